/*
 * Lets a tap on a layout open a handwriting pad dialog, then shows the drawn bitmap in an image
 * view and writes it to external storage. signature only wires the click listener; the dialog
 * callback later stores the bitmap and the file path in the static fields, and createSignFile does
 * the file writing.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.widget.WritePadDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignatureUtil {
	/**
	 * Static and shared by every call, so the latest signature from any caller replaces the
	 * earlier one.
	 */
	static Bitmap mSignBitmap;
	static String path;

	/**
	 * 点击后弹出签名板，签名完成后保存文件；返回调用时的文件路径
	 */
	public static String signature(final Context context, RelativeLayout parent,
			final ImageView img, final TextView tv) {
		path=null;
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WritePadDialog mWritePadDialog = new WritePadDialog(context, new WritePadDialog.WriteDialogListener() {
					@Override
					public void onPaintDone(Object object) {
						 mSignBitmap=(Bitmap) object;
						 // The path is stored before the image is shown, and it is null if the
						 // write failed.
						 path=createSignFile(mSignBitmap);
						img.setImageBitmap(mSignBitmap);
						// tv is optional; when it is given, it is hidden once a signature is
						// shown.
						if(tv!=null){
							tv.setVisibility(View.GONE);
						}
					}
				});
				mWritePadDialog.show();
			}
		});
		return path;
	}

	public static String createSignFile(Bitmap mSignBitmap){
		FileOutputStream fos = null;
		ByteArrayOutputStream baos=null;
		String pathl=null;
		try {        
			// The name comes from the current time in milliseconds, for example
			// HelpMarryImg/<millis>.jpg under the external storage root, so each call targets a
			// new name in the folder.
			pathl=Environment.getExternalStorageDirectory()+"/HelpMarryImg"+ File.separator+System.currentTimeMillis()+".jpg";
			File file = new File(pathl);          
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			baos = new ByteArrayOutputStream();
			// The whole image is first encoded into memory as PNG at quality 100, then written to
			// the file in one go.
			mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] buffer = baos.toByteArray();
			if (buffer != null) {
				fos.write(buffer);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// Any write or close failure turns the result into null, so callers must handle a null
			// path.
			pathl = null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				pathl = null;
			}
		}  	

		return pathl;
	}
}
