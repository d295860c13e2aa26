/*
 * Base activity for the app's screens. It hides the soft keyboard on taps that no view consumes,
 * applies slide animations to the starts and finishes it performs, and calls
 * NotificationUtil.showAlwayNotification on Home, which it cancels on resume. It registers itself
 * in SingleSocketService.list only between onResume and onPause. Its off_line hook asks whether to
 * log in again: yes replays the stored credentials through LoginUrl and restarts the socket on
 * status 200, and no logs off and kills the process. update and updatemust download an APK in
 * DownloadFileFromURL, show a progress dialog chosen by isMust, and pass the file to the installer
 * only when its signature matches the installed app.
 */
package com.hs.wellatra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.handler.HomeKeyHandler;
import com.hs.wellatra.json.LoginJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.socket.SingleSocketService;
import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.url.LoginUrl;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogOffUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.NotificationUtil;
import com.hs.wellatra.utils.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class WellatraBaseActivity extends Activity implements SingleSocketService.SocketMsgHandler {
	private InputMethodManager imm;
	private HomeKeyHandler homeKeyHandler;
	private Dialog dialog;
	/**
	 * Refreshed from UserCenter in every onResume. logOffCallback reads the credentials from here,
	 * so they are those cached at the most recent resume.
	 */
	private User user;
	private UserCenter userCenter;

	/**
	 * Home raises the notification that onResume cancels when this or another base screen comes
	 * back to the front.
	 */
	private HomeKeyHandler.OnHomePressedListener onHomePressedListener = new HomeKeyHandler.OnHomePressedListener() {

		@Override
		public void onHomePressed() {
			NotificationUtil.showAlwayNotification(WellatraBaseActivity.this);
		}

		@Override
		public void onHomeLongPressed() {
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
		// space hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				// Guards against getSystemService having returned null in onCreate.
				if (imm != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		homeKeyHandler = new HomeKeyHandler(this);
		homeKeyHandler.setOnHomePressedListener(onHomePressedListener);
		// One progress dialog is reused by the re-login flow: logOffCallback shows it and
		// httpCallback dismisses it.
		dialog = DialogUtil.getProgressDialog(WellatraBaseActivity.this, getResources().getString(R.string.login_process_message));
		userCenter = UserCenter.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		homeKeyHandler.startWatch();
		// Pairs with the removal in onPause, so this activity is in the shared list only while it
		// is resumed.
		SingleSocketService.list.add(this);
		NotificationUtil.cancelAlwayNotification(this);
		user = userCenter.getUser();
		LogUtil.d("WellatraBaseActivity -> onResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		homeKeyHandler.stopWatch();
		SingleSocketService.list.remove(this);
		LogUtil.d("WellatraBaseActivity -> onPause()");
		super.onPause();
	}

	/**
	 * Every iStartActivityForResult call uses this request code, so a subclass's onActivityResult
	 * sees 203.
	 */
	public static final int REQUEST_CODE = 203;

	/**
	 * A null intent is ignored. Otherwise the forward slide pair replaces the default transition;
	 * overridePendingTransition only takes effect when it is called right after startActivity or
	 * finish.
	 */
	public void iStartActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.anim_start_slide_enter,
					R.anim.anim_start_slide_exit);
		}
	}

	public void iStartActivityForResult(Intent intetn) {
		if (intetn != null) {
			startActivityForResult(intetn, REQUEST_CODE);
			overridePendingTransition(R.anim.anim_start_slide_enter,
					R.anim.anim_start_slide_exit);
		}
	}
	
	public static final int RESULT_CODE_1 = 2001;
	public static final int RESULT_CODE_2 = 2002;

	/**
	 * Same as iStartActivity, but the caller supplies the enter and exit animation resources.
	 */
	public void iStartActivity(Intent intent, int enter, int exit) {
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(enter, exit);
		}
	}

	public void ifinish() {
		finish();
		overridePendingTransition(R.anim.anim_finish_slide_enter,
				R.anim.anim_finish_slide_exit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same finish-and-slide-out path as ifinish, instead of the default
		// handling, and is reported as consumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			overridePendingTransition(R.anim.anim_finish_slide_enter,
					R.anim.anim_finish_slide_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The SocketMsgHandler hooks do nothing in this class, and a subclass overrides the ones it
	 * reacts to.
	 */
	@Override
	public void single_message(Chats chat) {
		
	}

	@Override
	public void wellatra_msg(WellatraMessage msg) {
		
	}

	@Override
	public void member_msg(WellatraMessage msg) {
		
	}

	@Override
	public void order_msg(WellatraMessage msg) {
		
	}

	@Override
	public void queue_changed() {
		
	}

	
	/**
	 * Handles the re-login request sent by logOffCallback.onClickYes. Both outcomes dismiss the
	 * progress dialog. Only status 200 from LoginJSON counts as success and restarts the socket;
	 * any other code, or a transport failure, shows the failure toast.
	 */
	private HttpCallback httpCallback = new HttpCallback() {
		
		@Override
		public void success(String response) {
			if(dialog != null) {
				dialog.dismiss();
			}
			
			if(LoginJSON.statusCode(response) == 200) {
				ToastUtil.showShort(WellatraBaseActivity.this, WellatraBaseActivity.this.getResources().getString(R.string.login_success_message));
				SocketCenter.getInstance(WellatraBaseActivity.this).startSocket();
			} else {
				ToastUtil.showShort(WellatraBaseActivity.this, WellatraBaseActivity.this.getResources().getString(R.string.login_failure_message));
			}
		}
		
		@Override
		public void failure() {
			if(dialog != null){
	            dialog.dismiss();
	        }
			
			ToastUtil.showShort(WellatraBaseActivity.this, WellatraBaseActivity.this.getResources().getString(R.string.login_failure_message));
		}
	};
	
	
	public LogOffUtil.LogOffCallback logOffCallback = new LogOffUtil.LogOffCallback() {
		
		@Override
		public void onClickYes() {
			if(dialog != null) {
				dialog.show();
			}
			
			// Builds the login URL from the cached user's aid, id, login name and password, with
			// "1" as the last argument.
			String url = LoginUrl.generate(user.getAid(), user.getId(), WellatraBaseActivity.this, user.getLoginname(), user.getLoginpwd(), "1");
			HttpRequest.get(url, httpCallback);
		}
		
		@Override
		public void onClickNo() {
			// Declining logs the user off and then ends the whole process, not just this activity.
			UserCenter.getInstance(WellatraBaseActivity.this).logoff();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};
	
	
	@Override
	public void off_line() {
		LogUtil.d(">>>>>>>>>>>>>>>>>>>>>>>>>>> baseActivity off_line()");
		// On this SocketMsgHandler hook, the dialog's two buttons drive logOffCallback.
		LogOffUtil.show(this, logOffCallback);
	}

	
	
	
	/**
	 * Dialog ids for showDialog and onCreateDialog. Id 1 builds a cancellable progress dialog; id
	 * 2 builds one that neither back nor an outside touch can dismiss.
	 */
	public static final int progress_bar_type_notmust = 1;
    public static final int progress_bar_type_must = 2;
	/**
	 * update and updatemust set this just before execute. onPreExecute reads it, and AsyncTask
	 * runs onPreExecute synchronously inside execute on the calling thread, so each download gets
	 * the dialog type chosen for it.
	 */
	private boolean isMust = false;
	
	public void updatemust(String file_url) {
		isMust = true;
		new DownloadFileFromURL().execute(file_url);
	}
	
	public void update(String file_url) {
		isMust = false;
		new DownloadFileFromURL().execute(file_url);
	}
	
	/**
	 * showDialog calls onCreateDialog only the first time for each id, so this field holds
	 * whichever progress dialog was created last. The download task updates and dismisses it.
	 */
	private ProgressDialog pDialog;

	/**
	 * Returns true only when all of these hold: the archive parses, it declares this app's package
	 * name, it carries at least one signature, and its signature array equals the installed one
	 * element by element, in order. Any exception, such as a lookup failure, yields false.
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type_notmust:
			pDialog = new ProgressDialog(this);
			pDialog.setTitle(getResources().getString(R.string.gengxin));
			pDialog.setCanceledOnTouchOutside(true);
			pDialog.setMessage(getResources().getString(R.string.wenjianxiazaizhong));
			pDialog.setIndeterminate(false);
			// A maximum of 100 matches the whole-percent values that the download task publishes.
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		case progress_bar_type_must:
			pDialog = new ProgressDialog(this);
			pDialog.setTitle(getResources().getString(R.string.gengxin));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage(getResources().getString(R.string.wenjianxiazaizhong));
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}
	
	/**
	 * Downloads to wellatra/download/update.apk on external storage and publishes percent progress.
	 * Returns the path only when the signature check passes; null means an error or a mismatch.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isMust) {
				showDialog(progress_bar_type_must);
			} else {
				showDialog(progress_bar_type_notmust);
			}
		}
		
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();
				input = new BufferedInputStream(conection.getInputStream(),8192);
				
				// Folder under the external storage root, created together with its parents when
				// it is missing.
				String filepath = Environment.getExternalStorageDirectory().toString() + "/wellatra/download/";
				File file = new File(filepath);
				if(!file.exists()){
					file.mkdirs();
					filepath += "update.apk";
					File file1 = new File(filepath);
					if(!file1.exists()){
						file1.createNewFile();
					}
				}
				// Opening the stream creates or truncates update.apk, so an earlier download is
				// overwritten.
				output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/wellatra/download/update.apk");
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// The total is a long, so total*100 cannot overflow an int on large files. For
					// example, 3,145,728 of 6,291,456 bytes gives 50.
					publishProgress(""+(int)((total*100)/lenghtOfFile));
					LogUtil.d("Max length:" + lenghtOfFile);
					LogUtil.d("while downloading..." + total);
					output.write(data, 0, count);
				}
				LogUtil.d("download over");
				output.flush();
				output.close();
				input.close();
				String apkPath = Environment.getExternalStorageDirectory().toString() + "/wellatra/download/update.apk";
				if (isSignedLikeThisApp(apkPath)) {
					return apkPath;
				}
				LogUtil.d("downloaded package does not match this app");
			} catch (Exception e) {
				LogUtil.d("downloading Exception");
				Log.e("Error: ", String.valueOf(e.getMessage()));
			} finally {
				// The streams may already be closed by this point; a second close or an error from
				// it is swallowed here.
				try {
					if (output != null) {
						output.close();
					}
				} catch (Exception e) {
				}
				try {
					if (input != null) {
						input.close();
					}
				} catch (Exception e) {
				}
			}
			return null;
		}
		
		protected void onProgressUpdate(String... progress) {
			int position = Integer.parseInt(progress[0]);
			LogUtil.d("onProgressUpdate position:" + position);
			// Reaching 100 dismisses the dialog here. onPostExecute then finds it not showing and
			// skips its own dismiss.
			if(position == 100) {
				LogUtil.d("onProgressUpdate over");
				pDialog.dismiss();
			} else {
				pDialog.setProgress(position);
			}
		}

		@Override
		protected void onPostExecute(String path) {
			super.onPostExecute(path);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// In the null case nothing is installed and no message is shown; only the dialog is
			// closed.
			if (path == null) {
				return;
			}
			Intent intent = new Intent();
			// NEW_TASK runs the installer in its own task. The VIEW intent with the
			// package-archive type hands the file to the system installer, which may read it.
			// Android 7+ refuses file:// uris in intents; the installer before it reads only those.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction("android.intent.action.VIEW");
			// FileProvider.getUriForFile throws when no provider registered under this authority
			// covers the file's path.
			Uri apk = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(WellatraBaseActivity.this, getPackageName() + ".fileprovider", new File(path)) : Uri.fromFile(new File(path));
			intent.setDataAndType(apk, "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
}
