/*
 * Starts the app as a launcher would and checks its first screen under Robolectric with native
 * graphics, so drawing yields real pixels. The media store provider is registered, the launch
 * intent is resolved from the package manager, and its component class is loaded by name and
 * driven to resumed. Then five home buttons must be visible, and the window is drawn into a PNG.
 */
package com.melsaro.metal.BeautyPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.android.providers.media.MediaProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's media store registered, the launcher intent of the manifest, the activity
 * brought to resumed, a picture of its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherOpensTheHomeScreenWithItsButtons() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException when the launcher component is not an Activity,
        // failing the test before anything is built.
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();

        for (int id : new int[] {R.id.colmir_mirror, R.id.colmir_collage, R.id.share, R.id.rateus, R.id.more}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width, so this check fails first with a plainer message.
        assertTrue(screen.getWidth() > 0);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; the target folder must already exist or
        // the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
