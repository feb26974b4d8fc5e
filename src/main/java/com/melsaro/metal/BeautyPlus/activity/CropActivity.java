package com.melsaro.metal.BeautyPlus.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.melsaro.metal.BeautyPlus.R;
import com.melsaro.metal.BeautyPlus.util.CropView;

import java.io.FileInputStream;

import unnamed.AppConfig;
import unnamed.CropHolder;

/**
 * Crop step between the gallery pick and the editor. Started by BaseActivity.startCrop with the
 * photo's path in the "image-path" extra (request code 4). Done leaves the part inside the frame,
 * no larger than the editor's size, in CropHolder.bitmap and returns RESULT_OK; Back or a photo
 * that cannot be read returns with CropHolder.bitmap null.
 */
public class CropActivity extends AppCompatActivity {
    public CropView cropView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CropHolder.bitmap = null;
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.cropView);
        Bitmap photo = decode(getIntent().getStringExtra("image-path"), AppConfig.calculateMaxSize(this, 1, 1500f));
        if (photo == null) {
            Toast.makeText(this, R.string.save_image_lib_loading_error_message, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView.setImageBitmap(photo);
    }

    /** Decodes path halving its sides until the larger one is at most maxSide; null if unreadable. */
    public static Bitmap decode(String path, int maxSide) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(path);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide) sample *= 2;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public void onCropDone(View view) {
        Bitmap cropped = cropView.getCroppedBitmap();
        int maxSide = AppConfig.calculateMaxSize(this, 1, 650f);
        int side = Math.max(cropped.getWidth(), cropped.getHeight());
        if (side > maxSide) {
            float f = maxSide / (float) side;
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * f)),
                    Math.max(1, Math.round(cropped.getHeight() * f)), true);
        }
        CropHolder.bitmap = cropped;
        setResult(RESULT_OK);
        finish();
    }

    public void onCropBack(View view) {
        finish();
    }
}
