/*
 * Full-screen image viewer with two modes, chosen by the intent. With "intent_path" it shows one
 * PhotoView, loaded through ImageLoaderProxy behind a progress bar, and a long press offers to
 * save the image. Otherwise it pages through the "intent_paths" list with SamplePagerAdapter,
 * which inflates a separate PhotoView for each page. Tapping a photo finishes the activity. Saving
 * loads the image again, unwraps it to a Bitmap and writes it on an AsyncTask, then shows the
 * saved path or a failure message.
 */
package com.wellatra.mcs.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.common.utils.BitmapUtils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.photoview.PhotoViewPager;
import com.wellatra.network.ImageLoadOverListener;
import com.wellatra.network.ImageLoaderProxy;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
    private PhotoView photoView;
    private String path;
    private ViewPager viewPager;
    private ArrayList<String> paths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags are set before setContentView, so the layout is sized without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        // The mode depends only on whether the key is present; a present key with a null value
        // still takes the single-image branch.
        if (getIntent().hasExtra("intent_path")) {
            photoView = (PhotoView) findViewById(R.id.photoView);
            final ProgressBar prsbar = (ProgressBar) findViewById(R.id.prsbar);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            View.OnClickListener clickFinishListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
            // Taps on the content container or on the spinner close the viewer too, not only taps
            // on the photo.
            mFlContent.setOnClickListener(clickFinishListener);
            prsbar.setOnClickListener(clickFinishListener);
            photoView.setVisibility(View.VISIBLE);
            // The save started by this listener loads the outer path field, which is read from the
            // intent on the next line.
            photoView.setOnLongClickListener(new PhotoViewLongClickListener(this, "intent_path"));
            path = getIntent().getStringExtra("intent_path");
            prsbar.setVisibility(View.VISIBLE);
            LogUtils.logInfo("PhotoViewActivity", "path:" + path);
            try {
                // The spinner is hidden when the loader reports that loading is over.
                ImageLoaderProxy.withContext(PhotoViewActivity.this)
                        .load(path)
                        .setSkipMemoryCache(false)
                        .listener(new ImageLoadOverListener() {
                            @Override
                            public boolean onLoadOver(Object resource) {
                                prsbar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            } catch (OutOfMemoryError e) {
                LogUtils.logInfo("PhotoViewActivity", "OutOfMemoryError:path:" + path);
                e.printStackTrace();
            }
        } else {
            // Paged mode: if "intent_paths" is missing, the list is null and getCount gives zero
            // pages.
            viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
            viewPager.setVisibility(View.VISIBLE);
            paths = getIntent().getStringArrayListExtra("intent_paths");
            viewPager.setAdapter(new SamplePagerAdapter(this, paths));
        }


    }

    /**
     * Each page is a freshly inflated view that is added to the container and returned as its own
     * key. isViewFromObject matches by identity and destroyItem removes the view, so the pager
     * keeps no pool of pages.
     */
    static class SamplePagerAdapter extends PagerAdapter {

        private ArrayList<String> paths;
        private Context context;

        public SamplePagerAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // A null list means no pages rather than a NullPointerException.
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        public View createItemView(ViewGroup container, int position) {
            // The view is inflated without a parent and then attached at full size further down,
            // before it is returned.
            View v = View.inflate(context, R.layout.item_photo_view, null);

            PhotoView photoView = (PhotoView) v.findViewById(R.id.photoView);
            final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.prsbar);
            progressBar.setVisibility(View.VISIBLE);
            // The cast needs context to be an Activity; PhotoViewActivity passes itself.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    ((Activity)context).finish();
                }
            });
            try {
                ImageLoaderProxy.withContext(context)
                        .load(paths.get(position))
                        .listener(new ImageLoadOverListener() {
                            @Override
                            public boolean onLoadOver(Object resource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            } catch (OutOfMemoryError e) {
                // A failed load is only logged; the page is still added, with its spinner showing.
                LogUtils.logInfo("PhotoViewActivity", "OutOfMemoryError:path:" + paths.get(position));
                e.printStackTrace();
            }
            // The view must be in the container before it is returned, or the pager has nothing to
            // show for this position.
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * An inner class rather than a static one, so it can read the outer path field and call the
     * outer showToast.
     */
    class PhotoViewLongClickListener implements View.OnLongClickListener {
        private BaseActivity activity;
        private String path;

        public PhotoViewLongClickListener(BaseActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public boolean onLongClick(View v) {
            // Offers a single "save" item, so itemIndex 0 is the only case handled.
            com.wellatra.base.utils.DialogUtils.showContextMenu(activity, new int[]{R.string.save}, -1, new com.wellatra.base.utils.DialogUtils.OnDialogItemClickListener() {
                @Override
                public void onItemClick(int itemIndex) {
                    switch (itemIndex) {
                        case 0:
                            // Saving needs mounted external storage; without it only a toast is
                            // shown.
                            if (PathUtils.isExternalStorageMounted()) {
                                try {
                                    // The image is loaded again into the long-pressed view, so
                                    // that the listener receives the decoded resource to save.
                                    ImageLoaderProxy.withContext(PhotoViewLongClickListener.this.activity)
                                            .load(PhotoViewActivity.this.path)
                                            .setSkipMemoryCache(false)
                                            .listener(new ImageLoadOverListener() {
                                                @Override
                                                public boolean onLoadOver(Object resource) {
                                                    // A GlideBitmapDrawable is unwrapped to its Bitmap;
                                                    // any other resource type fails the next check and
                                                    // nothing is saved.
                                                    if (resource instanceof GlideBitmapDrawable) {
                                                        resource = ((GlideBitmapDrawable) resource).getBitmap();
                                                    }
                                                    if (resource != null && resource instanceof Bitmap) {
                                                        // The file is written off the main thread; the
                                                        // returned path string comes back to onPostExecute
                                                        // on the main thread.
                                                        new AsyncTask() {
                                                            @Override
                                                            protected Object doInBackground(Object[] params) {
                                                                return saveInBackground((Bitmap[]) params);
                                                            }

                                                            @Override
                                                            protected void onPostExecute(Object o) {
                                                                showSaveResult((String) o);
                                                            }

                                                            protected String saveInBackground(Bitmap... bitmaps) {
                                                                // The file name comes from the current time in
                                                                // milliseconds; an empty or null return is treated
                                                                // as a failure below.
                                                                return BitmapUtils.saveBitmapToFile(PathUtils.createImageFile(""+System.currentTimeMillis()),bitmaps[0],""+System.currentTimeMillis());
                                                            }

                                                            // Shows the saved path on success, but only while
                                                            // the activity is still alive; otherwise shows the
                                                            // failure text.
                                                            protected void showSaveResult(String path) {
                                                                super.onPostExecute(path);
                                                                if (!TextUtils.isEmpty(path)) {
                                                                    if (activity != null && !activity.isFinishing()) {
                                                                        activity.showToast("图片已保存至" + path, Toast.LENGTH_LONG);
                                                                    }
                                                                } else {
                                                                    activity.showToast("保存失败");
                                                                }
                                                            }
                                                        }.execute(new Bitmap[]{(Bitmap) resource});
                                                    }

                                                    return false;
                                                }
                                            })
                                            .into(v);
                                } catch (OutOfMemoryError e) {
                                    LogUtils.logInfo("PhotoViewActivity", "OutOfMemoryError:path:" + PhotoViewActivity.this.path);
                                    e.printStackTrace();
                                }
                            } else {
                                showToast("sdcard不可用!");
                            }
                            break;
                    }

                }
            });
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
