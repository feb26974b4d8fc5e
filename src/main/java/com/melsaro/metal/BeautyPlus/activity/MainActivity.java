/*
 * Home screen built on BaseActivity: when BaseActivity reports a ready image through onImageReady,
 * the activity opens the BeautyActivity editor on the path held in CropHolder.cropPath. The mirror
 * and collage buttons each show a StartApp ad with their own listener, and continueAfterAd passes
 * a request code on to startGalleryPick. Opening the creations screen is gated on storage
 * permission, through requestStoragePermission and onRequestPermissionsResult with the shared
 * request code 1111. Back must be pressed twice within two seconds to leave.
 */
package com.melsaro.metal.BeautyPlus.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import unnamed.RatingCountInitializer;
import unnamed.BaseActivity;
import unnamed.ShareUtil;
import unnamed.AppConfig;
import unnamed.MirrorAdListener;
import unnamed.CollageAdListener;
import unnamed.CropHolder;

public class MainActivity extends BaseActivity {


    /**
     * One ad object tied to this activity, used by myClickHandler for both the mirror and the
     * collage button.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * True only during the two seconds after a first back press.
     */
    public boolean backPressedOnce = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onImageReady() {
        openBeautyEditor();
    }

    public final void openBeautyEditor() {
        int maxImageSize = AppConfig.calculateMaxSize(context, 1, 650.0F);
        Intent beautyIntent = new Intent(getApplicationContext(), BeautyActivity.class);
        // The image path comes from the static CropHolder.cropPath, so it must hold the image to
        // edit before onImageReady runs.
        beautyIntent.putExtra("selectedImagePath", CropHolder.cropPath);
        beautyIntent.putExtra("isSession", false);
        beautyIntent.putExtra("MAX_SIZE", maxImageSize);
        startActivity(beautyIntent);
    }

    public void continueAfterAd(int requestCode) {
        startGalleryPick(requestCode);
    }

    /**
     * Does the same as share.
     */
    public void more(View view) {
        ShareUtil.shareApp(MainActivity.this);

    }

    @Override
    public void myClickHandler(View view) {

        // Clicks on any other view id are ignored.
        switch (view.getId()) {
            case R.id.colmir_mirror:

                startAppAd.showAd(new MirrorAdListener(this));


                break;
            case R.id.colmir_collage:
                startAppAd.showAd(new CollageAdListener(this));


                break;

        }



    }
    public void requestStoragePermission() {
        // Without storage permission it asks for AppConfig.PERMISSIONS under code 1111, which
        // onRequestPermissionsResult checks; with permission it opens the creations screen at
        // once.
        if(ContextCompat.checkSelfPermission(this, AppConfig.STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, AppConfig.PERMISSIONS, 1111);
        }
        else
        {

            openCreation();
        }

    }


    public final void openCreation() {

        startActivity(new Intent(getApplicationContext(), CreationActivity.class));
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window runs the normal back handling and leaves.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // Clears the flag after 2000 ms, so presses more than two seconds apart each show only
            // the toast.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        new RatingCountInitializer(this);
        super.onCreate(savedInstanceState);

        // The SDK is set up here, before myClickHandler can show any ad.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length <=0) return;

        // Only the first permission's result is checked.
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1111)
        {
            openCreation();
        }

    }

    public void rateus(View view) {
        ShareUtil.rateApp(MainActivity.this);
    }

    public void share(View view) {
        ShareUtil.shareApp(MainActivity.this);
    }
}
