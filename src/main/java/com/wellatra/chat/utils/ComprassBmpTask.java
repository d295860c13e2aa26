/*
 * Runs an image pipeline in the background. It decodes a sampled bitmap from path, applies its
 * EXIF rotation and saves it as a JPEG. That JPEG is compressed toward sizeKB, and the final file
 * path goes to onCompressFinished on the UI thread.
 */
package com.wellatra.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

import com.wellatra.base.MCSApplication;
import com.wellatra.common.utils.BitmapUtils;

public abstract class ComprassBmpTask extends AsyncTask<Void, Void, String>{
	
	private String path;
	private int width;
	private int height;
	private int sizeKB;
	
	private Context context;
	public ComprassBmpTask(Context context, String path,int sizeKB,int width,int height){
		this.context = context;
		this.path = path;
		this.width = width;
		this.height = height;
		this.sizeKB = sizeKB;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String savePath;
		try{
			Bitmap bmpSrc = BitmapUtils.decodeSampledBitmap(path, width, height);
			bmpSrc = BitmapUtils.rotateBitmap(BitmapUtils.getExifRotation(path),bmpSrc);
			// path is overwritten with the intermediate JPEG. That file is deleted once
			// compressToFile returns a different path.
			path = BitmapUtils.saveBitmapToJpg(MCSApplication.getInstance(), bmpSrc, "" + System.currentTimeMillis());
			savePath = BitmapUtils.compressToFile(context, BitmapFactory.decodeFile(path), sizeKB);
			if (path != null && !path.equals(savePath)) new File(path).delete();
		}catch(OutOfMemoryError e){
			// Only OutOfMemoryError is caught. In that case null is returned and
			// onCompressFinished is not called.
			e.printStackTrace();
			savePath = null;
		}
		return savePath;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty result skips the callback, so subclasses get no notice of failure.
		if(!TextUtils.isEmpty(result))onCompressFinished(result);
	}

	public abstract void onCompressFinished(String savePath);
		
}
