/*
 * Checks ImageSaveFinalActivity, the screen shown after a blend is saved, under Robolectric. It is
 * fed through the static MakeBlenderActivity.savedImagePath and savedBitmap, which are set before
 * each test. Sharing is checked through the intents each button starts. The rating prompt is
 * reached through ratePrompt, which sends a connectivity broadcast and runs the main looper one
 * second forward. Each fresh share screen sees the rating choice made on an earlier one in the
 * same test, so one answer decides whether later screens prompt again.
 */
package com.ralviria.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralviria.photoblender.activities.ImageSaveFinalActivity;
import com.ralviria.photoblender.activities.MakeBlenderActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

    @Before
    public void setSavedBlend() {
        // The path need not exist: the screen only shows it and builds a file URI from it.
        MakeBlenderActivity.savedImagePath = "/mnt/sdcard/PhotoBlender/blend_1.jpg";
        MakeBlenderActivity.savedBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    private ImageSaveFinalActivity openShare() {
        // Builds a new screen through setup(); screens opened earlier in the test are not
        // finished.
        return Robolectric.buildActivity(ImageSaveFinalActivity.class).setup().get();
    }

    /** The rating prompt that the connectivity broadcast brings a second later, or null. */
    private Dialog ratePrompt() {
        // Kept to tell a new dialog from one already shown, so a prompt left open is not counted
        // twice.
        Dialog before = ShadowDialog.getLatestDialog();
        sendConnectivityChange();
        // The prompt comes a second after the broadcast, so the looper is run one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog latest = ShadowDialog.getLatestDialog();
        // A new dialog without a ratingBar also gives null.
        return latest != before && latest.findViewById(R.id.ratingBar) != null ? latest : null;
    }

    /**
     * Sets the stars and presses confirm; in the tests below, 3.5 stars leads to the store and 3
     * stars to email feedback.
     */
    private static void rate(Dialog prompt, float stars) {
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(stars);
        prompt.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void shareScreenShowsTheBlendAndSendsItToEachApp() throws Exception {
        ImageSaveFinalActivity share = openShare();
        Uri file = Uri.fromFile(new File(MakeBlenderActivity.savedImagePath));
        assertEquals(MakeBlenderActivity.savedImagePath, ((TextView) share.findViewById(R.id.tv_Path)).getText().toString());
        assertSame(MakeBlenderActivity.savedBitmap,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_Show_Image)).getDrawable()).getBitmap());

        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // More goes through a chooser whose wrapped send intent carries the saved file.
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(app).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, sends);
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        // That share names the com.whatsapp package directly instead of going through a chooser.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(file, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.iv_Twitter).performClick();
        // None of these apps is registered, so each button only shows its toast.
        assertEquals("Twitter doesn't installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.iv_Back_Share).performClick();
        assertTrue(share.isFinishing());
        // Back finishes without setting a result, so the caller sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());

        // Even with no saved path the screen opens, and Home answers RESULT_OK.
        MakeBlenderActivity.savedImagePath = null;
        share = openShare();
        share.findViewById(R.id.iv_Home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void highRatingOpensTheStoreOnceAndForAll() {
        ImageSaveFinalActivity share = openShare();
        Dialog prompt = ratePrompt();
        assertNotNull(prompt);
        // While the first prompt is open, another broadcast brings no new one.
        assertNull(ratePrompt());
        rate(prompt, 3.5f);
        // 3.5 stars opens the store page of the app's own package.
        assertEquals(Uri.parse("market://details?id=" + share.getPackageName()), shadowOf(share).getNextStartedActivity().getData());

        openShare();
        // After that, later share screens never prompt again.
        assertNull(ratePrompt());
    }

    @Test
    public void lowRatingAsksForEmailFeedback() {
        ImageSaveFinalActivity share = openShare();
        // 3 stars leads to an email dialog instead of the store.
        rate(ratePrompt(), 3f);
        Dialog email = ShadowDialog.getLatestDialog();
        email.findViewById(R.id.emailYes).performClick();
        // Yes goes through a chooser wrapping a message/rfc822 intent addressed to the feedback
        // address.
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        openShare();
        assertNull(ratePrompt());
    }

    /** Each button's word on one line, on the default 320 dp screen. */
    private static void assertOneLine(Dialog prompt, int... buttons) {
        // Runs pending main-thread work so the buttons are laid out before their lines are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : buttons) {
            assertEquals(1, ((TextView) prompt.findViewById(id)).getLineCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingPromptsFitTheScreen() {
        openShare();
        Dialog prompt = ratePrompt();
        assertOneLine(prompt, R.id.askmelater, R.id.nosorry, R.id.confirm);
        View stars = prompt.findViewById(R.id.ratingBar);
        int shown = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The laid-out width must equal the unconstrained one, showing the stars are not squeezed
        // on this screen.
        assertEquals(stars.getMeasuredWidth(), shown);
        rate(prompt, 1f);
        // One star leads to the email dialog, whose buttons must each fit on one line too.
        assertOneLine(ShadowDialog.getLatestDialog(), R.id.emailYes, R.id.emailNo);
    }

    @Test
    public void askMeLaterBringsThePromptBackAndNoSorryEndsIt() {
        openShare();
        // Ask me later lets the prompt return on the next screen, while No sorry stops it for
        // good.
        ratePrompt().findViewById(R.id.askmelater).performClick();
        openShare();
        ratePrompt().findViewById(R.id.nosorry).performClick();
        openShare();
        assertNull(ratePrompt());
    }

    @Test
    public void noRatingPromptOffline() {
        goOffline();
        openShare();
        // Offline, the broadcast brings no prompt.
        assertNull(ratePrompt());
    }
}
