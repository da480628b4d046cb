/*
 * Runs on a worker thread and fetches UpdateManager.downloadUrl into the update directory. It
 * reports through the manager's handler: message 1 after each chunk once progress is updated, 2
 * carrying the file name when the download completes, and 3 on any exception. Reading stops at end
 * of stream, on cancellation, or once the declared length is reached.
 */
package com.milevia.tytb.update;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {

	private final UpdateManager updater;
	private final String fileName;
	
	DownloadTask(UpdateManager updater, String fileName) {
		this.updater = updater;
		this.fileName = fileName;
	}
	
	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			connection = (HttpURLConnection) new URL(updater.downloadUrl).openConnection();
			connection.connect();
			// Holds -1 when the server sends no Content-Length.
			long total = connection.getContentLength();
			is = connection.getInputStream();
			// The trailing separator makes the prefix test match only paths inside the directory,
			// not a sibling such as update2.
			String baseDir = new File(UpdateManager.updateDir).getCanonicalPath() + File.separator;
			File target = new File(UpdateManager.updateDir, this.fileName);
			// A name like ../x.apk resolves outside the directory and is rejected before any file
			// is opened; the catch then sends message 3.
			if (!target.getCanonicalPath().startsWith(baseDir)) {
				throw new IOException("File name outside update directory: " + this.fileName);
			}
			fos = new FileOutputStream(target);
			byte[] bytes = new byte[1024];
			long currentLength = 0;
			int len;
			while ((len = is.read(bytes))!=-1 && !updater.cancelled) {
				fos.write(bytes, 0, len);
				currentLength += len;
				// Percent of the declared length: 512 of 2048 bytes gives 25.
				updater.progress = (int) (currentLength * 1f / total * 100);
				updater.handler.sendEmptyMessage(1);
				if (total > 0 && currentLength >= total) {
					break;
				}
			}
			// A length of -1 means the server sent none: then the download ends with the stream.
			if (total > 0 ? currentLength >= total : len == -1 && !updater.cancelled) {
				updater.progressDialog.dismiss();
				Message msg = new Message();
				msg.what = 2;
				msg.obj = this.fileName;
				updater.handler.sendMessage(msg);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			updater.handler.sendEmptyMessage(3);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
