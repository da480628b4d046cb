/*
 * Drives in-app updating. checkVersion posts the installed version name to the server. When the
 * reply asks for an update, VersionResponseListener stores the download URL and calls
 * showUpdateDialog. Its confirm button opens a progress dialog and starts DownloadTask on a new
 * thread, and when the download completes UpdateHandler calls installApk. The download and the
 * handler share this object's package-private fields: downloadUrl, progress, cancelled,
 * progressBar and progressDialog.
 */
package com.milevia.tytb.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.milevia.tytb.BApplication;
import com.milevia.tytb.R;
import com.milevia.tytb.common.RetryJsonRequest;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	Dialog progressDialog;
	ProgressBar progressBar;
	String downloadUrl = "";
	int progress;
	Context context;
	/**
	 * Set by the download dialog's cancel button and read by DownloadTask between chunks.
	 */
	boolean cancelled;
	
	/**
	 * Built during construction, so the manager must be created on a thread with a Looper, such as
	 * the UI thread.
	 */
	Handler handler = new UpdateHandler(this);
	
	/**
	 * Evaluated once per process from the external storage root.
	 */
	static final String updateDir = Environment.getExternalStorageDirectory() + 
												File.separator + "XingBeiB" + File.separator + "update";

	public UpdateManager(Context context) {
		this.context = context;
		File file = new File(updateDir);
		if (!file.exists()) {
			// A failed mkdirs is not checked here; the write then fails in DownloadTask, which
			// sends message 3.
			file.mkdirs();
		}
	}

	final void showUpdateDialog(final String appName) {
		
		BApplication.getInstance().setInitialized(false);
		final UpdateDialog dialog = new UpdateDialog(context, 
												"下载并更新", 
												"以后再说", 
												"发现新版本，建议更新");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Setting the callback after show still works, because clicks read the callback only when
		// pressed.
		dialog.setCallback(new UpdateDialogCallback() {
			
			@Override
			public void onConfirm() {
				// 执行更新
				showDownloadDialog(appName);
				dialog.dismiss();
			}
			
			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});

	}

	final void showDownloadDialog(String fileName) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_download, null);
		progressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setView(view)
					.setNegativeButton("取消", new DismissClickListener(this));
		dialogBuilder.setCancelable(false);
		progressDialog = dialogBuilder.create();
		progressDialog.show();
		// progressBar and progressDialog are assigned before the thread starts, so DownloadTask
		// and UpdateHandler find them set.
		startDownload(fileName);
		
	}

	private void startDownload(String fileName) {
		new Thread(new DownloadTask(this, fileName)).start();
	}

	final void installApk(String fileName) {
		File apkFile = new File(updateDir, fileName);
		// Repeats DownloadTask's canonical-path check on the name carried by the message; a file
		// outside the directory, or a missing file, is skipped without notice.
		if (!isInUpdateDir(apkFile) || !apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI of the path with the APK MIME type asks the system to open the package
		// installer.
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private static boolean isInUpdateDir(File file) {
		try {
			String baseDir = new File(updateDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(baseDir);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void checkVersion(RequestQueue queue, final boolean notifyIfLatest) {
		// Fallback sent when the package lookup fails.
		String version = "v1.1";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			Log.i("current version", version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		JSONObject postJson = new JSONObject();
		try {
			postJson.put("source", "android");
			postJson.put("version", version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = BApplication.apiUrl + "BEndVersion/v1_2/bEndVersion.do";
		Request<JSONObject> versionRequest = new RetryJsonRequest(Request.Method.POST, 
										url, 
										postJson, 
										new VersionResponseListener(this, notifyIfLatest), 
										new VersionErrorListener(this));
		// Volley delivers the reply on the main thread, so the listeners can show dialogs and
		// toasts directly.
		queue.add(versionRequest);
		
	}


}
