// Stand-in for the support library's LocalBroadcastManager (served only as an AAR): delivers a
// broadcast in process, on the main thread, to each receiver registered for its action.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Each receiver keeps one filter here, so a second registration replaces the first,
        // whereas the library keeps both.
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadcast(final Intent intent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<BroadcastReceiver> targets = new ArrayList<>();
                synchronized (LocalBroadcastManager.this) {
                    for (Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet()) {
                        // Only the action is matched, unlike the library's full IntentFilter.match
                        // on type, data and categories.
                        if (e.getValue().hasAction(intent.getAction())) {
                            targets.add(e.getKey());
                        }
                    }
                }
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(appContext, intent);
                }
            }
        });
    }
}
