/*
 * Abstract base activity for the image-picking screens. It makes the window full screen, sets the
 * subclass layout, shows a bottom banner only while a network is connected, and routes the results
 * of the gallery, crop and other sub-activities back to onImageReady. Images pass between steps
 * through tempPhotoFile, a fixed pic.jpg at the external storage root, and adManager's currentPath
 * and resultPath, so adManager must exist before most result branches run. On Android M and later
 * a gallery pick first goes through the storage-permission check, and a granted permission
 * re-enters startGalleryPick with the same request code. The ad object is told about every resume,
 * pause and back press.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsaro.metal.BeautyPlus.R;
import com.melsaro.metal.BeautyPlus.activity.CropActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built with this activity during construction, before onCreate runs; onResume, onPause and
     * onBackPressed forward to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    public static final String TAG = "Of";
    public Activity activity = this;
    public Context context = this;
    /**
     * Null until the first back press that arms the exit; each such press creates a new Handler
     * for the delayed exitRunnable.
     */
    public Handler mHandler;
    public LinearLayout bannerView;
    public AdManager adManager;
    /**
     * Set by the first back press when isBackExitEnabled returns true; a second press while it is
     * still set finishes the activity. exitRunnable is posted 2000 ms after that first press.
     */
    public boolean backPressedOnce = false;
    /**
     * Set to true on every onActivityResult call; onStart sets it back to false on both of its
     * branches.
     */
    public boolean resultReceived = false;
    public Uri imageUri;
    /**
     * Chosen in onCreate: temp_photo.jpg at the external storage root when storage is mounted,
     * otherwise in the app's files directory. Gallery picks are copied here before cropping.
     */
    public File tempPhotoFile;
    public final Runnable exitRunnable = new ExitRunnable(this);
    /**
     * Records which request produced the current image. The result branches overwrite it before
     * calling onImageReady, and request 110 sets it to 106 even when that result is not OK.
     */
    public int pickMode = 0x66;
    public Activity permissionActivity = this;
    /**
     * Set by the results of requests 110 and 55.
     */
    public String imagePath;

    /**
     * Static entry point that lets code holding only a BaseActivity reference re-run loadImage on
     * it.
     */
    public static void reloadPhoto(BaseActivity activity) {
        activity.loadImage();
    }

    /**
     * Measures adManager.currentPath with decodeBounds, using the sample size from AppConfig, and
     * then calls onImageReady on every outcome, including the null returned for a missing file.
     * adManager must already be set, or the field access throws.
     */
    public final void loadImage() {
        Point size = decodeBounds(new File(adManager.currentPath), AppConfig.calculateMaxSize(context, 1, 1500f));

        if (size != null && size.x == -1) {
            onImageReady();

        } else {
            onImageReady();
        }
    }

    /**
     * Concatenates the external storage root, the directory string resource and the crop file name
     * resource without adding separators, so the resources must supply any slashes.
     */
    public final String getCropFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + context.getResources().getString(R.string.directory)
                + getString(R.string.crop_file_name);
    }

    /**
     * Always the same file URI, pic.jpg at the external storage root; the branches for request
     * codes 51 to 59 read the image back from this path.
     */
    public final Uri getPickUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg"));
    }


    public abstract void onImageReady();
    public abstract void myClickHandler(View view);

    public abstract int getLayoutId();

    /**
     * Must run after setContentView, because it looks the banner up in the layout. The banner's
     * visibility is fixed when this is called and does not follow later connectivity changes, and
     * a new AdManager replaces any existing one.
     */
    public void initBanner() {
        bannerView = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) bannerView.setVisibility(View.VISIBLE);
        else bannerView.setVisibility(View.GONE);
        adManager = new AdManager(this);
        adManager.setListener(new ImageAvailableListener(this));

    }

    /**
     * Returns true only when there is an active network that is connected or connecting; no active
     * network at all gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * Reads only the image header, then halves width and height while half the larger side still
     * exceeds sampleSize, doubling inSampleSize each time. Example: a 4000x3000 image with
     * sampleSize 1500 halves once to 2000x1500, since 2000/2 = 1000 is not above 1500, and (2000,
     * 1500) is returned. A missing file returns null.
     */
    public static Point decodeBounds(File file, int sampleSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();

            int width = opts.outWidth;
            int height = opts.outHeight;

            int inSampleSize = 1;
            while (Math.max(width, height) / 2 > sampleSize) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }

            // (-1, -1) means no halving was needed. An undecodable header reports -1 sizes, never
            // enters the loop and also ends up here.
            if (inSampleSize == 1) {
                return new Point(-1, -1);
            }

            return new Point(width, height);

        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Publishes the temp file path both in CropHolder.cropPath and as the image-path extra, then
     * starts CropActivity with request code 4. The cropped result comes back through
     * CropHolder.bitmap in onActivityResult.
     */
    public final void startCrop() {
        CropHolder.cropPath = tempPhotoFile.getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", tempPhotoFile.getAbsolutePath());
        startActivityForResult(intent, 4);

    }

    /**
     * Subclasses return false to skip the EDIT/SEND intent handling in onCreate.
     */
    public boolean shouldHandleIntent() {
        return true;
    }

    /**
     * On M and later this returns early while storage permission is missing.
     * checkStoragePermission has then either shown the explanation dialog or requested the
     * permission with this same request code, and onRequestPermissionsResult calls back here once
     * it is granted.
     */
    public void startGalleryPick(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = checkStoragePermission(requestCode);
            Log.e(TAG, "permission = " + hasPermission);
            if (!hasPermission) return;
        }

        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the request code. Apart from 4 and 110, every branch ignores results that are
     * not OK. adManager is created first if it is missing, because most branches write to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        resultReceived = true;
        if (adManager == null) {
            initBanner();

        }
        // A gallery pick: the chosen content is copied into tempPhotoFile and then sent to
        // cropping. Any exception, including a null data intent, shows the loading error, and in
        // that case no crop starts.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            try {
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    copyStream(inputStream, fileOutputStream);
                }
                startCrop();

            } catch (Exception e) {
                Toast.makeText(context, R.string.save_image_lib_loading_error_message, Toast.LENGTH_SHORT).show();
            }
        }
        // The crop result sits outside the else-if chain below and does not check resultCode. Only
        // a non-null CropHolder.bitmap counts as success, after which pickMode becomes 101.
        if (requestCode == 4) {

            Log.d("hello", String.valueOf(CropHolder.bitmap));

            if (CropHolder.bitmap != null) {
                Log.d("hello", String.valueOf(CropHolder.bitmap));
                pickMode = 101;
                this.onImageReady();
            }
        }
        // Codes 102 to 109 and 111 record the code in pickMode and hand the result intent to
        // adManager.handleIntent; onImageReady is not called from these branches.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 102;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 103;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 104;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 105;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 106;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 107) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 107;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 108) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 108;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 109;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 111;
                adManager.handleIntent(data);
            }
        } else if (requestCode == 110) {
            pickMode = 106;
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 110;
                String resultPath = null;
                if (data != null) {
                    Bundle extras = data.getExtras();
                    resultPath = extras.getString("result_path");
                }
                imagePath = getCropFilePath();
                if (resultPath != null) {
                    imagePath = resultPath;
                }
                if (!new File(imagePath).exists()) {
                    imagePath = getCropFilePath();
                    if (!new File(imagePath).exists()) {
                        return;
                    }
                }
                this.adManager.resultPath = imagePath;
            }
            this.onImageReady();
        } else if (requestCode == 51) {
            if (resultCode == Activity.RESULT_OK) {
                this.imageUri = this.getPickUri();
                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 56) {
            if (resultCode == Activity.RESULT_OK) {
                this.imageUri = this.getPickUri();
                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 55) {
            if (resultCode == Activity.RESULT_OK) {
                this.imagePath = getPickUri().getPath();
            }
        } else if (requestCode == 57) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 104;
                this.imageUri = this.getPickUri();

                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 54) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 54;
                this.imageUri = this.getPickUri();

                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 53) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 53;
                this.imageUri = this.getPickUri();

                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 52;
                this.imageUri = this.getPickUri();
                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 59) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 59;
                this.imageUri = this.getPickUri();

                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        } else if (requestCode == 58) {
            if (resultCode == Activity.RESULT_OK) {
                pickMode = 58;
                this.imageUri = this.getPickUri();
                this.adManager.currentPath = this.imageUri.getPath();

                String currentPath = this.adManager.currentPath;
                if (currentPath != null) {
                    File output = new File(currentPath);
                    Point size = decodeBounds(output, AppConfig.calculateMaxSize(this.context, 1, 1500f));
                    if (size != null)
                        this.onImageReady();
                }
            }
        }

    }


    /**
     * The ad object sees every back press first. With isBackExitEnabled false, which is the
     * default here, the activity finishes at once. Otherwise the first press shows a toast and
     * arms backPressedOnce, and a second press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        if (!isBackExitEnabled()) {
            finish();
        } else if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.save_image_lib_press_back, Toast.LENGTH_SHORT).show();
            mHandler = new Handler();
            mHandler.postDelayed(exitRunnable, 2000);
        }
    }

    /**
     * Subclasses override this to require a second back press before exiting.
     */
    public boolean isBackExitEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Falls back to internal app storage when external storage is not mounted, so
        // tempPhotoFile is never null after onCreate.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        // setContentView must precede initBanner, which finds the banner view in this layout and
        // assigns the adManager that takes the intent's image below.
        setContentView(getLayoutId());
        initBanner();
        if (shouldHandleIntent()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            // EDIT and SEND intents are handled only on a fresh start, not on recreation.
            if (savedInstanceState == null) {
                if (Intent.ACTION_EDIT.equals(action) || Intent.ACTION_SEND.equals(action)) {
                    adManager.handleIntent(intent);
                }
            }

        }

    }

    @Override
    public void onStart() {

        super.onStart();

        onStartHook();
        if (resultReceived) {
            resultReceived = false;
        } else {
            resultReceived = false;
        }
    }

    public final void onStartHook() {

    }

    @Override
    public void onStop() {
        onStopHook();
        super.onStop();
    }

    public final void onStopHook() {

    }

    /**
     * adManager can still be null if the activity is destroyed before initBanner ran.
     */
    @Override
    public void onDestroy() {
        if (adManager != null) {
            adManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
     * closes both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        while (true) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    /**
     * Retries the gallery pick only for request codes in [100, 200) whose first permission was
     * granted. A denial, or an empty result from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isPermissionRequest(requestCode) && grantResults.length > 0 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED) {
            startGalleryPick(requestCode);
        }
    }

    public boolean isPermissionRequest(int requestCode) {
        return 200 > requestCode && requestCode >= 100;
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows the
     * explanation dialog when the system says a rationale is due, or requests the permission with
     * requestCode, and returns false. The outcome arrives later in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(int requestCode) {
        int checkPermission = ContextCompat.checkSelfPermission(permissionActivity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        if (checkPermission == PackageManager.PERMISSION_GRANTED) return true;

        if (ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            Log.e(TAG, "shouldShowRequestPermissionRationale");
            showPermissionEducation(requestCode);
            return false;
        }

        ActivityCompat.requestPermissions(permissionActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through the positive button,
     * whose listener receives requestCode.
     */
    public void showPermissionEducation(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false)
                .setTitle(R.string.permission_education_title)
                .setMessage(R.string.permission_education_message)
                .setPositiveButton(android.R.string.ok, new PermissionDialogClickListener(this, requestCode)).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }



}
