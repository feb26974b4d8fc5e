/*
 * My creations: a grid of the PNGs the editor saves in <external storage>/<app_name>/, newest
 * first, each with a delete icon; the title shows their count and an empty state shows when there
 * are none. The mode buttons set the grid's column count, New runs the home screen's gallery pick,
 * crop and editor, and a tapped picture opens large with Save (a copy into the public Pictures
 * folder) and Discard (deleted like the delete icon does).
 */
package com.melsaro.metal.BeautyPlus.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BackButtonListener;
import unnamed.BaseActivity;
import unnamed.ConfirmDialogListener;
import unnamed.CreationClickListener;
import unnamed.DeleteClickListener;
import unnamed.DeleteImageRunnable;
import unnamed.DialogConfirmListener;
import unnamed.MediaScanListener;
import unnamed.OneColumnClickListener;
import unnamed.TwoColumnClickListener;
import unnamed.ThreeColumnClickListener;

public class CreationActivity extends BaseActivity {

    /**
     * The grid's adapter, which also saves a creation by its index.
     */
    public ImageAdapter imageAdapter;
    /**
     * The creation shown large: its position in the grid and its file name.
     */
    public int fileIndex;
    public String fileTitle;

    /**
     * The gallery pick (request 101) that goes on to the crop and, through onImageReady, the editor.
     */
    public static void startCreation(CreationActivity activity) {
        activity.startGalleryPick(101);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creation;
    }

    @Override
    public void onImageReady() {
        startActivity(new Intent(getApplicationContext(), BeautyActivity.class));
    }

    @Override
    public void myClickHandler(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageAdapter = new ImageAdapter(this, new ArrayList<String>());
        ((RecyclerView) findViewById(R.id.creation_grid)).setAdapter(imageAdapter);
        setMode(3);
        findViewById(R.id.creation_back).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.creation_new).setOnClickListener(new CreationClickListener(this));
        findViewById(R.id.creation_mode1).setOnClickListener(new OneColumnClickListener(this));
        findViewById(R.id.creation_mode2).setOnClickListener(new TwoColumnClickListener(this));
        findViewById(R.id.creation_mode3).setOnClickListener(new ThreeColumnClickListener(this));
        final ConfirmDialogListener saveListener = new ConfirmDialogListener(this);
        findViewById(R.id.creation_save).setOnClickListener(v -> new AlertDialog.Builder(this).setMessage(R.string.creation_save_ask)
                .setPositiveButton(R.string.yes, saveListener).setNegativeButton(R.string.no, saveListener).show());
        final DialogConfirmListener discardListener = new DialogConfirmListener(this);
        findViewById(R.id.creation_discard).setOnClickListener(v -> new AlertDialog.Builder(this).setMessage(R.string.creation_discard_ask)
                .setPositiveButton(R.string.yes, discardListener).setNegativeButton(R.string.no, discardListener).show());
    }

    /**
     * Lists the saved PNGs again on every return to the screen, so a creation made meanwhile shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles((dir, name) -> name.endsWith(".png"));
        imageAdapter.images.clear();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) imageAdapter.images.add(file.getAbsolutePath());
        }
        imageAdapter.notifyDataSetChanged();
        updateImageCount(imageAdapter.images.size());
        findViewById(R.id.creation_empty).setVisibility(View.GONE);
        if (imageAdapter.images.size() == 0) showEmptyState();
    }

    public void setMode(int mode) {
        ((RecyclerView) findViewById(R.id.creation_grid)).setLayoutManager(new GridLayoutManager(this, mode));
    }

    public void updateImageCount(int count) {
        ((TextView) findViewById(R.id.creation_title)).setText(getString(R.string.creation_count, count));
    }

    public void showEmptyState() {
        findViewById(R.id.creation_empty).setVisibility(View.VISIBLE);
    }

    public void closePreview() {
        findViewById(R.id.creation_preview).setVisibility(View.GONE);
    }

    public void discard() {
        imageAdapter.deleteCreation(imageAdapter.images.get(fileIndex), fileIndex);
        closePreview();
    }

    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final Context context;
        /**
         * Absolute paths of the saved PNGs, in grid order.
         */
        public final List<String> images;

        public ImageAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false)) {
            };
        }

        /**
         * The delete icon gets the path as a Uri, which ConfirmDeleteListener turns back into the
         * path; a tap on the picture makes it the current creation, shown large.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final String path = images.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.creation_image)).setImageURI(Uri.parse(path));
            holder.itemView.findViewById(R.id.creation_delete).setOnClickListener(new DeleteClickListener(this, Uri.parse(path), position));
            holder.itemView.setOnClickListener(v -> {
                fileIndex = position;
                fileTitle = new File(path).getName();
                ((ImageView) findViewById(R.id.creation_preview_image)).setImageURI(Uri.parse(path));
                findViewById(R.id.creation_preview).setVisibility(View.VISIBLE);
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public void deleteCreation(String path, int position) {
            runOnUiThread(new DeleteImageRunnable(this, path, position));
        }

        /**
         * Copies the creation at index (decimal text) into the public Pictures folder as title and
         * has the media scanner add it.
         */
        public void save(String index, String title) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File out = new File(dir, title);
            try {
                InputStream is = new FileInputStream(images.get(Integer.parseInt(index)));
                OutputStream os = new FileOutputStream(out);
                copyStream(is, os);
                os.close();
                is.close();
                MediaScannerConnection.scanFile(context, new String[]{out.getAbsolutePath()}, null, new MediaScanListener(CreationActivity.this));
            } catch (IOException e) {
                Toast.makeText(context, R.string.creation_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
