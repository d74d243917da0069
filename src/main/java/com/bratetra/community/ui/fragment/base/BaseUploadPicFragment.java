/*
 * Photo upload base: tasks target BizService.PHOTO_BUCKET with PHOTO_SIGN auth and report back to
 * this fragment. The fragment keeps the FileInfo of a successful upload in mCurrentInfo.
 * onUploadDelete removes that stored file from the bucket and forwards the outcome to the listener
 * set with setOnDeleteListener. The progress, state and failure callbacks do nothing here.
 */
package com.bratetra.community.ui.fragment.base;

import com.bratetra.community.handler.service.BizService;
import com.tencent.upload.Const;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.UUID;

/**
 * 腾讯上传相片Fragment基类
 */
public abstract class BaseUploadPicFragment extends BaseUploadFragment implements IUploadTaskListener {

    /**
     * 上传的文件信息
     */
    protected FileInfo mCurrentInfo = null;
    private OnDeletePicListener onDeleteListener = null;

    /**
     * 创建上传任务
     */
    @Override
    protected UploadTask createUploadTask(String mFilePath) {
        PhotoUploadTask task = new PhotoUploadTask(mFilePath, this);
        task.setBucket(BizService.PHOTO_BUCKET);
        // A random UUID string such as 123e4567-e89b-12d3-a456-426614174000 becomes the file ID,
        // so each new task gets its own ID.
        task.setFileId("" + UUID.randomUUID());
        task.setAuth(BizService.PHOTO_SIGN);
        return task;
    }

    /**
     * 删除已上传文件
     */
    @Override
    protected void onUploadDelete() {
        // mCurrentInfo is set only in onUploadSucceed, so deleting before any upload has succeeded
        // just shows a toast.
        if (mCurrentInfo == null) {
            showToast("要删除的文件不能为空");
        } else {
            FileDeleteTask task = new FileDeleteTask(mCurrentInfo.fileId, Const.FileType.Photo, BizService.PHOTO_BUCKET,
                    new FileDeleteTask.IListener() {
                        @Override
                        public void onSuccess(Void result) {
                            // The listener is optional; with none set, the delete result is
                            // dropped.
                            if (onDeleteListener != null)
                                onDeleteListener.onSuccess();
                        }

                        @Override
                        public void onFailure(int ret, String msg) {
                            if (onDeleteListener != null)
                                onDeleteListener.onFailure(ret, msg);
                        }
                    });
            task.setAuth(BizService.PHOTO_SIGN);
            BizService.getInstance().sendCommand(task);
        }
    }

    @Override
    public void onUploadSucceed(FileInfo result) {
        result.url = result.url.replace("http:", "https:");
        this.mCurrentInfo = result;
    }

    @Override
    public void onUploadStateChange(ITask.TaskState state) {
    }

    @Override
    public void onUploadProgress(long totalSize, long sendSize) {
    }

    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
    }

    public interface OnDeletePicListener {
        void onSuccess();

        void onFailure(int ret, String msg);
    }

    public void setOnDeleteListener(OnDeletePicListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

}
