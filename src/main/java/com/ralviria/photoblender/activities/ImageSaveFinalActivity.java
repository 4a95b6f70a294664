/*
 * Shows the blend just saved, reading the bitmap and file path from static fields of
 * MakeBlenderActivity, and offers buttons that send that file through ACTION_SEND, either to one
 * named app package or through a chooser. A rating prompt, started here only from
 * showRateIfOnline, runs as one or two full-screen dialogs and stores the user's answer in the
 * "SetRateUs" preference through PrefsHelper, which decides whether it is offered again. While the
 * screen is resumed, a NetworkChangeReceiver built with this activity listens for connectivity
 * broadcasts.
 */
package com.ralviria.photoblender.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.photoblender.R;
import com.ralviria.photoblender.Utility.AppConfig;
import com.ralviria.photoblender.parser.NetworkChangeReceiver;

import java.io.File;

public class ImageSaveFinalActivity extends Activity implements View.OnClickListener {


    /**
     * Built anew in each onResume and unregistered in onPause, so every registration is paired
     * with one unregister.
     */
    BroadcastReceiver networkReceiver;
    private TextView shareTitle;
    private ImageView backButton;
    private ImageView homeButton;
    private ImageView shareMoreButton;
    private boolean ready = false;
    private ImageView showImage;
    private ImageView instagramButton;
    private ImageView whatsappButton;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private Bitmap image;
    /**
     * Holds the last value read from "SetRateUs"; true is stored by the no-thanks button, the
     * email-yes button, or a rating above 3.
     */
    private boolean rateUsSet;
    private int counter = 0;
    private TextView pathView;
    private String savedPath = null;
    /**
     * Once set, later calls on this instance post nothing, even while the preference is still
     * false.
     */
    private boolean rateDialogShown = false;

    private void initViews() {

        pathView = (TextView) findViewById(R.id.tv_Path);
        // The text comes from a static field, so it shows whatever MakeBlenderActivity last
        // stored; setText with null shows no text.
        pathView.setText(MakeBlenderActivity.savedImagePath);

        shareTitle = (TextView) findViewById(R.id.tv_Title_Share);
        backButton = (ImageView) findViewById(R.id.iv_Back_Share);
        backButton.setOnClickListener(this);
        homeButton = (ImageView) findViewById(R.id.iv_Home);
        homeButton.setOnClickListener(this);

        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        twitterButton = (ImageView) findViewById(R.id.iv_Twitter);
        twitterButton.setOnClickListener(this);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);

        // loadImage runs last, so if any lookup or listener call above throws, the image is never
        // set; onCreate drops that exception.
        loadImage();

    }

    // Shows the rating dialog one second later, unless the user already answered it
    private void showRateDialog() {

        // Re-read on each call, so an answer stored on an earlier visit is seen here.
        rateUsSet = PrefsHelper.getBoolean(this, "SetRateUs", false);

        if (!rateUsSet && !rateDialogShown) {

            // new Handler() binds to the calling thread's looper and the runnable runs after 1000
            // ms; the preference is not checked again when it fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Fullscreen theme with a transparent window background, so rate_dialog1 draws
                    // over the activity; touching outside cancels it without writing the
                    // preference.
                    final Dialog rateDialog1 = new Dialog(ImageSaveFinalActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    rateDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog1.setContentView(R.layout.rate_dialog1);
                    rateDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    rateDialog1.setCanceledOnTouchOutside(true);

                    final RatingBar ratingBar = (RatingBar) rateDialog1.findViewById(R.id.ratingBar);

                    TextView askMeLater = (TextView) rateDialog1.findViewById(R.id.askmelater);
                    TextView noSorry = (TextView) rateDialog1.findViewById(R.id.nosorry);
                    TextView confirm = (TextView) rateDialog1.findViewById(R.id.confirm);

                    askMeLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores false, so the prompt can be offered again on a later visit.
                            PrefsHelper.putBoolean(ImageSaveFinalActivity.this.getApplicationContext(), "SetRateUs", false);
                            rateDialog1.cancel();

                        }
                    });

                    noSorry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores true, so later calls skip the prompt.
                            PrefsHelper.putBoolean(ImageSaveFinalActivity.this.getApplicationContext(), "SetRateUs", true);
                            rateDialog1.cancel();
                        }
                    });


                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Ratings of 3 or below open a second dialog asking for email
                            // feedback; for example 3.0 takes this branch, while 3.5 goes to the
                            // store page.
                            if (ratingBar.getRating() <= 3) {
                                rateDialog1.dismiss();

                                final Dialog rateDialog2 = new Dialog(ImageSaveFinalActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                rateDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                rateDialog2.setContentView(R.layout.rate_dialog2);
                                rateDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                rateDialog2.setCanceledOnTouchOutside(true);

                                TextView emailNo = (TextView) rateDialog2.findViewById(R.id.emailNo);
                                TextView emailYes = (TextView) rateDialog2.findViewById(R.id.emailYes);

                                emailNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PrefsHelper.putBoolean(ImageSaveFinalActivity.this.getApplicationContext(), "SetRateUs", false);
                                        rateDialog2.dismiss();
                                    }
                                });

                                emailYes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PrefsHelper.putBoolean(ImageSaveFinalActivity.this.getApplicationContext(), "SetRateUs", true);
                                        rateDialog2.dismiss();

                                        // message/rfc822 narrows the chooser to apps that handle
                                        // mail, and EXTRA_EMAIL presets the recipient.
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("message/rfc822");
                                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

                                        try {
                                            startActivity(Intent.createChooser(i, "Send mail..."));
                                        } catch (android.content.ActivityNotFoundException ex) {
                                            Toast.makeText(ImageSaveFinalActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                                rateDialog2.show();

                            } else {
                                // Stores true before leaving, so the prompt is not offered again
                                // even if the store page cannot be opened.
                                PrefsHelper.putBoolean(ImageSaveFinalActivity.this.getApplicationContext(), "SetRateUs", true);
                                rateDialog1.cancel();
                                openPlayStore();
                            }

                            // Runs on both branches; by this point rateDialog1 has already been
                            // dismissed or cancelled above.
                            rateDialog1.cancel();

                        }
                    });
                    rateDialog1.show();
                    // Set inside the delayed runnable, after the check at the top, so two calls
                    // within the 1000 ms window each post a dialog.
                    rateDialogShown = true;

                }
            }, 1000);
        }
    }

    /**
     * The rating prompt is offered only when AppConfig.hasInternet reports a connection.
     */
    public void showRateIfOnline() {
        if (AppConfig.hasInternet(this)) {
            showRateDialog();
        }
    }

    void loadImage() {
        showImage = (ImageView) findViewById(R.id.iv_Show_Image);
        // Uses the bitmap object held in MakeBlenderActivity's static field; FIT_XY stretches it
        // to the view bounds without keeping its aspect ratio.
        image = MakeBlenderActivity.savedBitmap;
        showImage.setImageBitmap(image);
        showImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void openPlayStore() {
        try {
            // market: URI for this app's own package; if no app handles it,
            // ActivityNotFoundException shows a toast, and any other exception is dropped by the
            // outer catch.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    // Back is disabled on this screen; leaving goes through the back and home buttons
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {

        Intent sharingIntent = null;

        // The file intent is built before the switch, even for Back and Home, so it takes the
        // file only when savedImagePath is set; Back and Home work without it.
        try {
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            // With a null path the intent carries no EXTRA_STREAM, so a targeted share then sends
            // only the type.
            if (MakeBlenderActivity.savedImagePath != null)
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(MakeBlenderActivity.savedImagePath)));


            switch (v.getId()) {

                case R.id.iv_Share_More: {

                    // A separate intent with no package, shown through a chooser with a fixed text
                    // extra; it reads savedImagePath without the null check, so a null path makes
                    // new File throw and the outer catch ends the click silently.
                    Intent shareMoreIntent = new Intent(Intent.ACTION_SEND);
                    shareMoreIntent.setType("image/*");
                    shareMoreIntent.putExtra(Intent.EXTRA_TEXT, "2131165261 Create By : 2131165288");
                    shareMoreIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MakeBlenderActivity.savedImagePath)));
                    startActivity(Intent.createChooser(shareMoreIntent, "Share Image using"));
                    break;
                }

                case R.id.iv_Back_Share:
                    finish();
                    break;
                case R.id.iv_Home:

                    // RESULT_OK lets the caller tell Home apart from the back button, which
                    // finishes with the default RESULT_CANCELED.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                case R.id.iv_whatsapp:
                    try {
                        // setPackage limits the intent to that one app; if it is not installed,
                        // startActivity throws and the toast below appears. The other three
                        // targeted buttons follow the same pattern.
                        sharingIntent.setPackage("com.whatsapp");
                        startActivity(sharingIntent);
                    } catch (Exception e) {


                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();


                    }
                    break;


                case R.id.iv_Twitter:

                    try {
                        sharingIntent.setPackage("com.twitter.android");
                        startActivity(sharingIntent);
                    } catch (Exception e) {


                        Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();

                    }
                    break;


                case R.id.iv_facebook:
                    try {

                        sharingIntent.setPackage("com.facebook.katana");
                        startActivity(sharingIntent);
                    } catch (Exception e) {


                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();




                    }
                    break;

                case R.id.iv_instagram:
                    try {
                        sharingIntent.setPackage("com.instagram.android");
                        startActivity(sharingIntent);
                    } catch (Exception e) {


                        Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();

                    }
                    break;


            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_splash1);
        // initViews runs in a try whose catch drops the exception, so a failure there leaves the
        // screen partly set up with no message.
        try {
            initViews();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver registered in onResume; the two must stay paired, or
        // unregisterReceiver throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on every resume, and it holds this activity.
        networkReceiver = new NetworkChangeReceiver(ImageSaveFinalActivity.this);
        registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
