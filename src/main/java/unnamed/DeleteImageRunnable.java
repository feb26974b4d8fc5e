/*
 * Deletes one image from the device's media store and from the adapter's list. It finds the media
 * row whose _data column equals the path and deletes that row by its id. It then removes the item
 * at the given position, refreshes the adapter and updates the activity's image count, showing the
 * empty state once the list is empty.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class DeleteImageRunnable implements Runnable {
	public final CreationActivity.ImageAdapter adapter;
	public final String path;
	public final int position;

	public DeleteImageRunnable(CreationActivity.ImageAdapter adapter, String path, int position) {
		this.adapter = adapter;
		this.path = path;
		this.position = position;
	}

	@Override
	public void run() {
		String[] selectionArgs = new String[]{path};
		String selection = "_data = ?";
		String[] projection = new String[]{"_id"};
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = this.adapter.context.getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
		// When no row matches the path, nothing is deleted and the list stays as it was. The
		// cursor is still closed below.
		if (c.moveToFirst()) {
			long id = c.getLong(c.getColumnIndexOrThrow("_id"));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
			this.adapter.images.remove(this.position);
			this.adapter.notifyDataSetChanged();
			( (CreationActivity) this.adapter.context).updateImageCount(this.adapter.images.size());
			if (this.adapter.images.size() == 0) {
				( (CreationActivity) this.adapter.context).showEmptyState();
			}
		}

		c.close();
	}
}
