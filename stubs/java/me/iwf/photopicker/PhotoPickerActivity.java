/*
 * The screen of the PhotoPicker stand-in (me.iwf.photopicker). The app's manifest must register
 * it:  <activity android:name="me.iwf.photopicker.PhotoPickerActivity" />
 * Built in code: it lists the image files found under the device's Pictures and DCIM folders,
 * lets the user tick up to the asked number and returns their paths ("完成"); when asked to show
 * the camera, "拍照" takes a picture with the system camera, saves it under the app's external
 * Pictures folder and returns its path. Results: RESULT_OK with PhotoPicker.KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
	private static final int REQUEST_CAMERA = 1;
	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView list;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
		// The library's picker lists images from the MediaStore; this stub only walks the public
		// Pictures and DCIM folders, so images stored elsewhere do not show.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, false)) {
			Button camera = new Button(this);
			camera.setText("拍照");
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
				}
			});
			root.addView(camera);
		}
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Rows show path text only, not the library's grid of thumbnails.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list.getCheckedItemCount() > maxCount) {
					list.setItemChecked(position, false);
					Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> selected = new ArrayList<String>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < paths.size(); i++)
					if (checked.get(i))
						selected.add(paths.get(i));
				finishWith(selected);
			}
		});
		root.addView(done);
		setContentView(root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null)
			return;
		// With no EXTRA_OUTPUT given, the camera app returns only a small preview Bitmap under
		// "data", so the JPEG saved here is that preview. The library instead has the camera write
		// the full picture to a file.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		if (bitmap == null)
			return;
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> taken = new ArrayList<String>();
		taken.add(file.getAbsolutePath());
		finishWith(taken);
	}

	private void finishWith(ArrayList<String> selected) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
		finish();
	}

	/** Adds the image files under dir, folders included. */
	private void collect(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isDirectory())
				collect(file);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
					|| name.endsWith(".webp") || name.endsWith(".bmp"))
				paths.add(file.getAbsolutePath());
		}
	}
}
