/*
 * Holds one picture for a selectable list: its file path, a checked flag and the path returned
 * after upload; each is a plain field stored as given, null included.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * Description 微照片管理使用的图片路径实体
 */
public class PicItemVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public PicItemVo() {
    }

    public PicItemVo(String pic) {
        // Only filePath is set here; isChecked keeps its false default and uploadPaht stays null
        // until its setter runs.
        filePath = pic;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 上传图片的路径
     *
     * @return
     */
    public String getUploadPaht() {
        return uploadPaht;
    }

    public void setUploadPaht(String uploadPaht) {

        this.uploadPaht = uploadPaht;
    }

    /**
     * 是否已经选择
     */
    private boolean isChecked = false;
    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 上传之后返回的图片路径
     */
    private String uploadPaht;

}
