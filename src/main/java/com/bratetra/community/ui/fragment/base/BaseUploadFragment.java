/*
 * Base for fragments that upload one file through BizService. onUploadStart either starts a fresh
 * task from createUploadTask or resumes the current one, and onUploadPause pauses it. mUploadTask
 * holds the single task across these calls.
 */
package com.bratetra.community.ui.fragment.base;

import com.bratetra.community.handler.service.BizService;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.UploadTask;

/**
 * 腾讯云上传Fragment基类
 *
 */
public abstract class BaseUploadFragment extends BaseAbsFragment {

    /** 要上传的文件路径 */
    protected String mFilePath;
    /** 上传任务  */
    protected UploadTask mUploadTask;

    /**
     * 创建上传任务
     */
    protected abstract UploadTask createUploadTask(String mFilePath);

    /**
     * 开始上传
     */
    protected void onUploadStart(String mFilePath) {
        // A new task is built when there is none or the last one succeeded or was cancelled; any
        // other state, such as paused, resumes the same task. The path parameter is passed on, not
        // the mFilePath field.
        if (mUploadTask == null || mUploadTask.getTaskState() == ITask.TaskState.SUCCEED
                || mUploadTask.getTaskState() == ITask.TaskState.CANCEL) {
            mUploadTask = createUploadTask(mFilePath);
            BizService.getInstance().upload(mUploadTask);
        } else {
            BizService.getInstance().resume(mUploadTask);
        }
    }

    /**
     * 暂停上传任务
     */
    protected void onUploadPause() {
        if (mUploadTask == null || mUploadTask.getTaskState() == ITask.TaskState.SUCCEED) {
            showToast("上传任务为空或已经完成");
        } else {
            BizService.getInstance().pause(mUploadTask);
        }
    }

    /**
     * 删除已上传文件
     */
    protected abstract void onUploadDelete();

}
