/*
 * Gives each test a fresh HTTP server on a loopback port that answers from the replies map, points
 * the app's static config at it, and resets every static field the app keeps across screens.
 * Helpers start the home screen, take the network away or announce a change, and run the main
 * looper while replies come back on Volley threads. started takes the next intent an activity
 * launched, checks its target and sets that activity up.
 */
package com.ralviria.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralviria.photoblender.Utility.AppConfig;
import com.ralviria.photoblender.Utility.AppConstants;
import com.ralviria.photoblender.activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local server for the app's replies, the app's static state reset, and the host's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Reply bodies by path; a path without one answers 404. */
    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Paths in the order they were answered; the list is thread-safe because the server's thread
     * adds to it while the test reads.
     */
    protected final List<String> served = new CopyOnWriteArrayList<>();
    protected Application app;
    private HttpServer server;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back below to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = replies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which covers both a 404 and an
            // empty 200 reply.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // Recorded after close, so a path appears here only once its reply has been fully
            // sent.
            served.add(exchange.getRequestURI().getPath());
        });
        server.start();
        // imageBaseUrl has to be rebuilt too, because AppConfig derives it only once.
        AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        AppConfig.imageBaseUrl = AppConfig.baseUrl + "/images/";
        // Statics outlive each test in the same JVM, so values left by an earlier test are cleared
        // here.
        AppConfig.AC_LINK = null;
        AppConfig.PRIVACY_LINK = null;
        AppConfig.adStatus = null;
        AppConfig.device_token = null;
        AppConfig.adItems.clear();
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        AppConstants.creations.clear();
        SplashActivity.adIndex = 0;
        SplashActivity.adClickState = 0;
        SplashActivity.selectedImageUris = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected void goOffline() {
        // With no active network, AppConfig.hasInternet returns false.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Android's connectivity broadcast, as sent when a receiver registers or the network changes. */
    protected void sendConnectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receivers' onReceive on the main looper before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SplashActivity startHome() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        sendConnectivityChange();
        return home;
    }

    /** Runs the main looper until the condition holds, while replies arrive on other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 20 ms give about six seconds before the test fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the server has answered path count times, then lets the reply be delivered. */
    protected void waitServed(String path, int count) throws InterruptedException {
        waitFor(() -> served.stream().filter(path::equals).count() >= count);
        // The 200 ms pause lets Volley's thread parse the reply and post it before the looper is
        // idled.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that from started, checked to be of the given type, then set up. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call moves on to the next launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
