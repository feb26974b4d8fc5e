/*
 * The filter panel's fragment. Filter n (a thumbnail position, 0 = the original picture) is the
 * HdrLightHelper preset effectData[n]; applyEffect renders it into a bitmap in place. The host
 * previews a filter itself with applyEffect; the fragment keeps the selected filter index and the
 * kept one: OK (button_lib_ok) keeps the selected filter, Cancel (button_lib_cancel), Back and
 * finishEditing drop it and render the kept filter over the host's bitmap off the UI thread, handing
 * the result to the OnBitmapReadyListener. Its layout holds only the OK and Cancel buttons.
 */
package com.elvalia.lyrebirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsaro.metal.BeautyPlus.R;

public class EffectFragment extends Fragment {

    static {
        // HdrLightHelper's natives.
        System.loadLibrary("lyrebird");
    }

    /**
     * Filter position -> HdrLightHelper preset number; -1 for position 0, the original.
     */
    public static int[] effectData;
    public static HdrLightHelper hdrLightHelper;

    public Bitmap bitmap;
    public int selectedIndex, keptIndex;
    public boolean active;
    public OnBitmapReadyListener listener;
    public final Parameter parameter = new Parameter();
    public final EffectState effectState = new EffectState();
    public final FilterSettings filterSettings = new FilterSettings();

    public static void initEffectData() {
        effectData = new int[]{-1, 0, 1, 4, 5, 6, 7, 8, 9, 10, 12, 13, 17, 18, 19, 20, 21,
                22, 23, 24, 26, 28, 29, 31, 33, 34, 35, 38, 41, 43, 44, 45, 47};
    }

    /**
     * Applies filter index to the (mutable) bitmap in place; 0 leaves it as it is.
     */
    public static void applyEffect(int index, Bitmap bitmap) {
        if (index == 0) return;
        if (hdrLightHelper == null) throw new IllegalStateException("EffectFragment not attached yet");
        if (effectData == null) initEffectData();
        hdrLightHelper.applyPreset(bitmap, effectData[index]);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hdrLightHelper == null) hdrLightHelper = new HdrLightHelper(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect, container, false);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The host's picture the kept filter is rendered over.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setListener(OnBitmapReadyListener listener) {
        this.listener = listener;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public EffectState getEffectState() {
        return effectState;
    }

    public FilterSettings getFilterSettings() {
        return filterSettings;
    }

    /**
     * Ends the edit: drops a filter selected but not kept and delivers the kept one.
     */
    public void finishEditing() {
        selectedIndex = keptIndex;
        scheduleRefresh();
    }

    public void handleClick(int viewId) {
        if (viewId == R.id.button_lib_ok) {
            keptIndex = selectedIndex;
        } else if (viewId == R.id.button_lib_cancel) {
            finishEditing();
        }
    }

    /**
     * Drops the selection like Cancel; true (Back consumed) only while the fragment is active.
     */
    public boolean handleBackPress() {
        finishEditing();
        return active;
    }

    /**
     * Renders the kept filter over a copy of the bitmap and delivers it; while a render runs, another
     * follows it.
     */
    public void scheduleRefresh() {
        if (effectState.running) {
            effectState.refreshPending = true;
            return;
        }
        if (bitmap == null || listener == null) return;
        effectState.running = true;
        new RenderTask(bitmap.copy(Bitmap.Config.ARGB_8888, true), keptIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface OnBitmapReadyListener {
        void onBitmapReady(Bitmap bitmap);
    }

    public class Parameter {
        /**
         * True while a filter is kept.
         */
        public boolean isChanged() {
            return keptIndex != 0;
        }

        public void reset() {
            keptIndex = selectedIndex = 0;
        }
    }

    public class EffectState {
        public boolean running, refreshPending;

        public boolean isRunning() {
            return running;
        }
    }

    public class FilterSettings {
        public boolean isOriginal() {
            return selectedIndex == 0;
        }
    }

    public class RenderTask extends AsyncTask<Void, Void, Bitmap> {
        public final Bitmap target;
        public final int index;

        public RenderTask(Bitmap target, int index) {
            this.target = target;
            this.index = index;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            applyEffect(index, target);
            return target;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            effectState.running = false;
            listener.onBitmapReady(result);
            if (effectState.refreshPending) {
                effectState.refreshPending = false;
                scheduleRefresh();
            }
        }
    }
}
