package com.bratetra.community.Utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：execute(url, fileName)把url的文件下载到下载目录(FileUtils.getDownLoadDir())下的fileName，
 * 经回调报告开始、进度(百分比)和结果。
 */
public class DownloadApkTask extends AsyncTask<String, Integer, Boolean> {

	private DownloadFileCallback callback;

	public DownloadApkTask(DownloadFileCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.beforeDownload();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File file = new File(FileUtils.getDownLoadDir(), params[1]);
		// 先写临时文件，下载完整后再改名，中断的下载不会被当作安装包
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					if (total > 0) {
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							publishProgress(percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.downloadProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.afterDownload(result);
	}

	/** 下载过程的回调，都在主线程调用 */
	public interface DownloadFileCallback {
		void beforeDownload();

		void downloadProgress(int process);

		void afterDownload(Boolean result);
	}
}
