/*
 * Keeps one process-wide wrapper around the upload library's UploadManager for photo files and
 * forwards upload, resume, pause, cancel and command calls to it. init must run first: it builds
 * the manager with the current APPID and loads the saved "sign" preference into the static
 * PHOTO_SIGN, and the task methods call the manager without checking it. close and clear do
 * nothing while no manager exists.
 */
package com.bratetra.community.handler.service;

import android.content.Context;

import com.bratetra.community.Utils.PreferencesUtil;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.UploadTask;

public class BizService {
	
		private static final byte[] INSTANCE_LOCK = new byte[0];
	
		private static BizService sIntance = null;
		
		private UploadManager mUplondManager = null;
		
		private PreferencesUtil pref = null;
	
		private BizService() { }
	
		/**
		 * Lazily creates the single instance on the first call; later calls return the same
		 * object.
		 */
		public  static synchronized BizService getInstance() {
			if (sIntance == null) {
				synchronized (INSTANCE_LOCK) {
					if (sIntance == null) {
						sIntance = new BizService();
					}
				}
			}
			return sIntance;
		}
	
		public void init(Context appContext) {
			pref = new PreferencesUtil(appContext);
			PHOTO_SIGN = pref.getString("sign");
			// APPID is read here, so reassigning it after init does not reach this manager.
			mUplondManager = new UploadManager(appContext, APPID, Const.FileType.Photo, null);
		}
	
		/**
		 * A null task returns false without touching the manager; otherwise the manager's own
		 * result is returned.
		 */
		public boolean upload(UploadTask task) {
			boolean bOk = false;
			if (task != null) {
				bOk = mUplondManager.upload(task);;
			}
			return bOk;
		}

		/**
		 * Resume, pause and cancel identify the task to the manager only by its task ID.
		 */
		public boolean resume(UploadTask task) {
			boolean bOk = false;
			if (task != null) {
				bOk = mUplondManager.resume(task.getTaskId());;
			}
			return bOk;
		}
		
		public boolean pause(UploadTask task) {
			boolean bOk = false;
			if (task != null) {
				bOk = mUplondManager.pause(task.getTaskId());;
			}
			return bOk;
		}
		
		public boolean cacel(UploadTask task) {
			boolean bOk = false;
			if (task != null) {
				bOk = mUplondManager.cancel(task.getTaskId());;
			}
			return bOk;
		}
		
		public boolean sendCommand(CommandTask task) {
			boolean bOk = false;
			if (task != null) {
				bOk = mUplondManager.sendCommand(task);;
			}
			return bOk;
		}
		
		public void uploadManagerClose() {
			if (mUplondManager != null) {
				mUplondManager.close();
			}
		}
		
		public void uploadManagerClear() {
			if (mUplondManager != null) {
				mUplondManager.clear();
			}
		}
	
    private static class DefaultCfg {
		private static final String APPID         = "YOUR_APP_ID";
		private static final String PHOTO_BUCKET  = "app95";
	}
	
	public static  String APPID = DefaultCfg.APPID;
	
	public static   String PHOTO_SIGN = "";
	
	public static   String PHOTO_BUCKET = DefaultCfg.PHOTO_BUCKET;
	
}
