/*
 * Final screen after editing: it shows the saved image over a blurred copy of the cached bitmap
 * and shares the file to chosen apps. onCreate shows the banner only when a network is up, then
 * runs setupViews, which reads the static BeautyActivity.savedPath and BeautyActivity.cachedBitmap
 * and wires the buttons, then runs checkRatingDialog. shareTo maps a target number to a package.
 * shareIfInstalled confirms the package is installed before shareWith sends the file as a
 * FileProvider content URI. A rating prompt is scheduled from a counter saved under
 * "dialog_count", and it cycles only while "isRated" is true.
 */
package com.melsaro.metal.BeautyPlus.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.R;

import java.io.File;

import lal.adhish.gifprogressbar.GifView;

import unnamed.RatingPromptRunnable;
import unnamed.RateClickListener;
import unnamed.AppConfig;
import unnamed.RemindLaterClickListener;
import unnamed.HomeClickListener;
import unnamed.BackClickListener;
import unnamed.WhatsappClickListener;
import unnamed.InstagramClickListener;
import unnamed.FacebookClickListener;
import unnamed.TwitterClickListener;
import unnamed.MoreClickListener;

public class ShareActivity extends AppCompatActivity {


    public ImageView shareImage, blurImage;
    public String imagePath;
    public GifView rategif;
    /**
     * Working copy of the saved "dialog_count" value.
     */
    public int dialogCount;
    public LinearLayout bannerlayout;

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public final void setupViews() {
        // shareWith also reads imagePath, so setupViews must run before any share.
        imagePath = BeautyActivity.savedPath;
        shareImage = findViewById(R.id.shareImg);
        blurImage = findViewById(R.id.blurImg);

        Bitmap cachedSelectedBitmap = BeautyActivity.cachedBitmap;
        // With no cached bitmap the blurred background keeps whatever the layout gives it.
        if (cachedSelectedBitmap != null) {
            blurImage.setImageBitmap(blurBitmap(cachedSelectedBitmap, 24));
        }
        shareImage.setImageURI(Uri.parse(imagePath));

        // Each listener is handed this activity.
        findViewById(R.id.imgHome).setOnClickListener(new HomeClickListener(this));
        findViewById(R.id.imgBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.lyWhatsapp).setOnClickListener(new WhatsappClickListener(this));
        findViewById(R.id.lyInsta).setOnClickListener(new InstagramClickListener(this));
        findViewById(R.id.lyFb).setOnClickListener(new FacebookClickListener(this));
        findViewById(R.id.lyTwitter).setOnClickListener(new TwitterClickListener(this));
        findViewById(R.id.lyMore).setOnClickListener(new MoreClickListener(this));
    }


    public final void shareWith(String packageName) {
        File imageFile = new File(imagePath);
        // A Play Store link built from this app's package id, added to the shared text.
        String sharedBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under that provider's paths, or getUriForFile throws IllegalArgumentException.
        Uri imageURI = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // A wildcard type lets any app that accepts ACTION_SEND receive the stream.
        shareIntent.setType("*/*");
        // an empty package name leaves the choice of target app to the system
        if (!packageName.equals(""))
            shareIntent.setPackage(packageName);

        // Lets the receiving app read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by :- " + getResources().getString(R.string.app_name) + "\n" + sharedBody);
        startActivity(shareIntent);
    }


    public final void checkRatingDialog() {

        int  pr = AppConfig.getInt(this, "dialog_count");
        Log.d("rrb", "onCreate: pref" + pr);
        dialogCount = pr;
        // The prompt is posted three seconds later, only when the counter is 1 and the activity is
        // not finishing.
        if (dialogCount == 1 && !isFinishing()) {
            Log.d("rrb", "onCreate: pref");
            new Handler().postDelayed(new RatingPromptRunnable(this), 3000);
        }


        // The counter moves only when "isRated" is true and wraps from 6 back to 1. Starting from
        // 1, the saved values run 2, 3, 4, 5, 1, so the prompt comes once every five visits. A
        // false flag freezes the counter.
        if (AppConfig.getBoolean(this, "isRated")) {
            dialogCount = dialogCount + 1;
            if (dialogCount == 6)
                dialogCount = 1;


            AppConfig.putInt(this, "dialog_count", dialogCount);


        }
    }



    /**
     * Builds a dialog that back presses and outside touches cannot close. Both buttons' listeners
     * receive the dialog, and it appears only when AppConfig.rateDialogEnabled is set.
     */
    public void showRateDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(ShareActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_rate);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        rategif = dialog.findViewById(R.id.gifView);
        rategif.setImageResource(R.mipmap.ad);

        dialog.findViewById(R.id.rate).setOnClickListener(new RateClickListener(ShareActivity.this, dialog));

        dialog.findViewById(R.id.remindlater).setOnClickListener(new RemindLaterClickListener(ShareActivity.this, dialog));

        if (AppConfig.rateDialogEnabled) {

            dialog.show();
        }
    }




    @Override
    public void onBackPressed() {


        super.onBackPressed();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        bannerlayout = findViewById(R.id.baannnerbottom);


        // Network state is checked once at creation and is not updated later.
        if (isOnline()) {
            bannerlayout.setVisibility(View.VISIBLE);

        } else {
            bannerlayout.setVisibility(View.GONE);


        }

        // The views must be set up before the rating check, which may post a prompt for this
        // activity.
        setupViews();
        checkRatingDialog();
    }






    /**
     * Target numbers: 1 WhatsApp, 2 Instagram, 3 Facebook, 4 Messenger, 5 Hike, 6 any app, 7
     * Twitter. Any other value does nothing. For example, 3 with Facebook missing shows "Install
     * Facebook first".
     */
    public void shareTo(int target) {

        switch (target) {
            case 1:
                if (!shareIfInstalled("com.whatsapp")) {
                    Toast.makeText(this, "Install WhatsApp first", Toast.LENGTH_SHORT).show();
                }

                break;
            case 2:
                if (!shareIfInstalled("com.instagram.android")) {
                    Toast.makeText(this, "Install Instagram first", Toast.LENGTH_SHORT).show();
                }

                break;
            case 3:
                if (!shareIfInstalled("com.facebook.katana")) {
                    Toast.makeText(this, "Install Facebook first", Toast.LENGTH_SHORT).show();
                }

                break;
            case 4:
                if (!shareIfInstalled("com.facebook.orca")) {
                    Toast.makeText(this, "Install Facebook Messenger first", Toast.LENGTH_SHORT).show();
                }

                break;
            case 5:
                if (!shareIfInstalled("com.bsb.hike")) {
                    Toast.makeText(this, "Install Hike first", Toast.LENGTH_SHORT).show();
                }

                break;
            case 6:
                // No install check here, because no package is forced.
                shareWith("");

                break;
            case 7:
                if (!shareIfInstalled("com.twitter.android")) {
                    Toast.makeText(this, "Install Twitter first", Toast.LENGTH_SHORT).show();
                }

                break;


        }


    }


    public boolean shareIfInstalled(String pkgName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that exception is the test used here.
            this.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0);
            shareWith(pkgName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the source to ARGB_8888 so it matches the U8_4 element, and falls back to the
     * original if the copy throws. It blurs into a new bitmap of the same size with the
     * RenderScript intrinsic, whose radius must lie in (0, 25].
     */
    @SuppressLint("NewApi")
    public final Bitmap blurBitmap(Bitmap bmp, int radius) {
        try {
            bmp = copyBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(getApplicationContext());
        Allocation input = Allocation.createFromBitmap(rs, bmp);
        Allocation output = Allocation.createFromBitmap(rs, bitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(input);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(output);
        output.copyTo(bitmap);
        // Releases the RenderScript context, since a new one is created on each call.
        rs.destroy();
        return bitmap;
    }

    /**
     * Holds all pixels at once as an int array of width times height. A 1080 x 1920 image needs
     * 2,073,600 ints, about 8 MB, on top of both bitmaps.
     */
    public final Bitmap copyBitmap(Bitmap source) throws Exception {
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(pixels, 0, newBitmap.getWidth(), 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        return newBitmap;
    }

}
