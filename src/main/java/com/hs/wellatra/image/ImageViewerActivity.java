/*
 * Full-screen image viewer that takes its source from the "type" extra: 1 is a drawable resource
 * id, 2 is a URL shown through Universal Image Loader, and 3 is a URI string set straight on the
 * ImageView. PhotoViewAttacher wraps the ImageView, and a tap on the photo closes the screen. In
 * the top bar the left button closes the viewer and the right one saves the image to the
 * MediaStore gallery. To save, it loads a fresh bitmap from the same source and shows a toast for
 * success or failure. The ConfirmDialog callback's second() repeats those save steps.
 */
package com.hs.wellatra.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.ConfirmCallback;
import com.hs.wellatra.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewerActivity extends Activity implements View.OnClickListener{

	private ImageView imageView;
	private String imageUri ;
	private String imageUrl ;
	private PhotoViewAttacher mAttacher;
	private int type;
	private int resource;
	
	private ConfirmDialog confirmDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageviewer_layout);
		imageView = (ImageView) findViewById(R.id.imageviewer_image);
		
        ((TextView)findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
        ((TextView)findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.baocun));
        ((TextView)findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.chakandatu));
        findViewById(R.id.common_toplayout_left).setOnClickListener(this);
        findViewById(R.id.common_toplayout_right).setOnClickListener(this);
        
        confirmDialog = new ConfirmDialog(this, 1, callback);
        confirmDialog.setText(getResources().getString(R.string.baocunzhixiangc), getResources()
				.getString(R.string.baocun), getResources()
				.getString(R.string.quxiao));
		// Defaults to -1 when the extra is absent; any type other than 1, 2 or 3 leaves the view
		// empty, and saving then finds no bitmap and shows the failure toast.
		type = getIntent().getIntExtra("type", -1);
		
		if(type == 1){
			resource = getIntent().getIntExtra("resource", -1);
			// -1 marks a missing resource extra; it is skipped because getDrawable throws for an
			// id that does not exist.
			if(resource != -1){
				Drawable drawable = getResources().getDrawable(resource);
				imageView.setImageDrawable(drawable);
			}
		}
		
		if (type == 2) {
			imageUrl = getIntent().getStringExtra("imageUrl");
			if (!Util.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
			}
		}
		if (type == 3) {
			imageUri = getIntent().getStringExtra("imageUri");
			if (!Util.isEmpty(imageUri)) {
				imageView.setImageURI(Uri.parse(imageUri));
			}
		}
		// The attacher is created for every type, including an empty view, and its tap listener is
		// the only close action besides the back button.
		mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
		
	}

	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{

		@Override
		public void onPhotoTap(View view, float x, float y) {
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.common_toplayout_left:
			finish();
			break;
		case R.id.common_toplayout_right:
			// The bitmap is loaded again from its source, not taken from the ImageView.
			// loadImageSync returns only when loading has finished, and gives null if it fails.
			Bitmap bitmap = null;
			if (type == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(), resource);
			}
			if (type == 2) {
				bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
			}
			if (type == 3) {
				bitmap = ImageLoader.getInstance().loadImageSync(
						Uri.parse(imageUri).toString());
			}
			if (bitmap != null) {
				// Inserts with an empty title and description; the result is the new entry's URI
				// string, or null if the insert failed.
				String saved = MediaStore.Images.Media.insertImage(getContentResolver(),
						bitmap, "", "");
				// A null result shows the failure toast, and break leaves the switch so the
				// success toast is skipped.
				if (saved == null) {
					ToastUtil.showShort(ImageViewerActivity.this, getResources()
							.getString(R.string.baocunshibai));
					break;
				}
				ToastUtil.showShort(ImageViewerActivity.this,
						getResources().getString(R.string.yibaochun));
				// Before Android 4.4, announces external storage as mounted so gallery apps rescan
				// and list the new image.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.parse("file://" + Environment.getExternalStorageDirectory())));
				}
			} else {
				ToastUtil.showShort(ImageViewerActivity.this, getResources()
						.getString(R.string.baocunshibai));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * second() runs the same save as the right button, using return where onClick uses break;
	 * frist() and dismiss() do nothing.
	 */
	private ConfirmCallback callback = new ConfirmCallback() {

		@Override
		public void second() {
			Bitmap bitmap = null;

			if (type == 1) {
				bitmap = BitmapFactory.decodeResource(getResources(), resource);
			}
			if (type == 2) {
				bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
			}
			if (type == 3) {
				bitmap = ImageLoader.getInstance().loadImageSync(
						Uri.parse(imageUri).toString());
			}
			if (bitmap != null) {
				String saved = MediaStore.Images.Media.insertImage(getContentResolver(),
						bitmap, "", "");
				if (saved == null) {
					ToastUtil.showShort(ImageViewerActivity.this, getResources()
							.getString(R.string.baocunshibai));
					return;
				}
				ToastUtil.showShort(ImageViewerActivity.this,
						getResources().getString(R.string.yibaochun));
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.parse("file://" + Environment.getExternalStorageDirectory())));
				}
			} else {
				ToastUtil.showShort(ImageViewerActivity.this, getResources()
						.getString(R.string.baocunshibai));
			}

		}

		@Override
		public void frist() {

		}

		@Override
		public void dismiss() {
		}

	};
	
}
