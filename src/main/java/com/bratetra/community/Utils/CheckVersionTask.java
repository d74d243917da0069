/*
 * Checks a server for a newer app build on a worker thread, then compares it on the UI thread with
 * the running version and shows a non-cancellable update dialog when they differ. Confirming the
 * dialog either installs an APK that is already downloaded, or downloads it behind a progress
 * dialog and then opens the package installer. Declining a forced update finishes the activity.
 * The mutable fileName field links these steps: onPostExecute formats it once, and both the
 * cached-file check and the download target then use it. Outcomes go to CheckUpdateListener and to
 * shared flags in HXSDKHelper.
 */
package com.bratetra.community.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.community.R;
import com.bratetra.community.conf.Constant;
import com.bratetra.community.handler.parser.home.UpdateParser;
import com.bratetra.community.hxlib.controller.HXSDKHelper;
import com.bratetra.community.hxlib.controller.VersionHolder;
import com.bratetra.community.vo.home.UpdateInfo;

import java.io.File;

public class CheckVersionTask extends AsyncTask<Void, Void, UpdateInfo> {
    /**
     * Format pattern whose %s is replaced by the server version once a different version is found,
     * so "2.1.0" becomes "wlife_2.1.0.apk".
     */
    public String fileName = "wlife_%s.apk";

    /**
     * When true, the user gets a toast saying the app is already current; otherwise an up-to-date
     * result is silent.
     */
    private boolean isToast = false;
    private Activity mContext;

    /**
     * Package identifier passed to the parser to choose which app's update record to fetch.
     */
    private String apkPageName = "com.wlife.community.android";

    private CheckUpdateListener listener;

    public CheckVersionTask(Activity context) {
        mContext = context;
    }

    public CheckVersionTask(Activity context, boolean isToast) {
        mContext = context;
        this.isToast = isToast;
    }

    public CheckVersionTask(Activity context, boolean isToast, CheckUpdateListener listener) {
        mContext = context;
        this.isToast = isToast;
        this.listener = listener;
    }

    /**
     * Runs off the UI thread; a null result makes onPostExecute do nothing, so neither the
     * listener nor the flags are updated.
     */
    @Override
    protected UpdateInfo doInBackground(Void... params) {
        UpdateParser parser = new UpdateParser();
        return parser.getUpdateInfo(apkPageName);
    }

    @Override
    protected void onPostExecute(UpdateInfo result) {
        if (result != null) {
            String versionName = result.getVersionID();
            String versionLog = result.getUpdateInfo();
            String versionImpose = result.getIsForceUpdate();
            final String versionUrl = result.getResourceUrl();

            // Any string difference, ignoring case, counts as a new version, so a server version
            // older than the installed one also opens the dialog.
            if (!versionName.equalsIgnoreCase(VersionHolder.getVersionName(mContext))) {
                HXSDKHelper.getInstance().getModel().setNewVersion(true);
                // Only the exact string "1" forces the update; "0" or any other value lets cancel
                // simply dismiss.
                boolean isForseUpdate = versionImpose.equals("1");
                // Must run before the dialog is built, because both the existing-file check and
                // the download rely on this versioned name.
                fileName = String.format(fileName, versionName);
                //显示版本更新
                builder(versionName, versionLog, versionUrl, isForseUpdate).show();
                HXSDKHelper.getInstance().setShowUpdateDialog(true);
                if (listener != null) {
                    listener.onCheck(true);
                }

            } else {
                if (listener != null) {
                    listener.onCheck(false);
                }
                HXSDKHelper.getInstance().getModel().setNewVersion(false);
                if (isToast) {
                    Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }


            }
        }
    }


    /**
     * Builds the dialog but does not show it, so the caller must call show(). Unused views are
     * hidden, the changelog is rendered as HTML, and back or outside taps are disabled so the two
     * buttons are the only way out.
     */
    public Dialog builder(final String versionName, final String versionLog, final String versionUrl, final boolean isForseUpdate) {
        final Dialog dialog = new Dialog(mContext, R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.umeng_update_dialog);
        View umeng_update_wifi_indicator = dialog.findViewById(R.id.umeng_update_wifi_indicator);
        View umeng_update_id_close = dialog.findViewById(R.id.umeng_update_id_close);
        View umeng_update_id_check = dialog.findViewById(R.id.umeng_update_id_check);
        umeng_update_wifi_indicator.setVisibility(View.INVISIBLE);
        umeng_update_id_close.setVisibility(View.INVISIBLE);
        umeng_update_id_check.setVisibility(View.GONE);
        TextView umeng_update_content = (TextView) dialog.findViewById(R.id.umeng_update_content);
        Button umeng_update_id_ok = (Button) dialog.findViewById(R.id.umeng_update_id_ok);
        Button umeng_update_id_cancel = (Button) dialog.findViewById(R.id.umeng_update_id_cancel);


        umeng_update_content.setText(Html.fromHtml(versionLog));
        umeng_update_id_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HXSDKHelper.getInstance().setShowUpdateDialog(false);
                // A file already present under the versioned name is installed straight away
                // without downloading again.
                File file = new File(FileUtils.getDownLoadDir(), fileName);
                if (file.exists()) {
                    //存在文件，直接安装
                    installApk(mContext, file);
                } else {
                    //不存在文件的时候，先去下载，然后在安装
                    handlerDownload(versionUrl);
                }
            }
        });
        /**
         * 用户取消更新的时候，强制更新则退出当前界面
         */
        umeng_update_id_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HXSDKHelper.getInstance().setShowUpdateDialog(false);
                if (isForseUpdate) {
                    Toast.makeText(mContext, "需要更新" + versionName + "版本才能使用", Toast.LENGTH_SHORT).show();
                    mContext.finish();
                } else {
                    // Records in the shared constant that the user declined this non-forced
                    // update.
                    Constant.Paramaters.isUpdate = false;
                }

            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a non-cancellable progress dialog and starts DownloadApkTask with the URL and the
     * versioned name. On success the callbacks install the file from the download directory; on
     * failure they dismiss the dialog.
     */
    protected void handlerDownload(final String versionUrl) {
        final Dialog dialog = new Dialog(mContext, R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.dialog_download_progressbar_v2);


        final ProgressBar progerssBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        final TextView textView = (TextView) dialog.findViewById(R.id.textView);
        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
        ok.setVisibility(View.GONE);

        DownloadApkTask download = new DownloadApkTask(new DownloadApkTask.DownloadFileCallback() {
            @Override
            public void downloadProgress(int process) {
                // Progress arrives as a percentage, so 45 shows "45%" and fills 45 of the bar's
                // 100 steps.
                textView.setText("正在下载文件 " + process + "%");
                progerssBar.setMax(100);
                progerssBar.setProgress(process);
            }

            @Override
            public void beforeDownload() {
                progerssBar.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            public void afterDownload(Boolean result) {
                File apkFile = new File(FileUtils.getDownLoadDir(), fileName);
                // A null result counts as a failure, the same as false. The partial file is
                // deleted so a later confirm does not install it through the exists() check.
                if (!Boolean.TRUE.equals(result)) {
                    dialog.dismiss();
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                textView.setText("下载完成");
                dialog.dismiss();
                installApk(mContext, apkFile);

            }
        });
        download.execute(versionUrl, fileName);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    public void installApk(Context context, File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
            Uri uri = FileProvider.getUriForFile(context, "com.wlife.community.android.fileProvider", file);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(i);
    }

    /**
     * Receives true when the update dialog was shown and false when the version already matches;
     * it is never called when the fetch returned null.
     */
    public interface CheckUpdateListener {
        void onCheck(boolean value);
    }
}
