/*
 * Pairs a picture URL with its title; both are unchecked strings that start as null.
 */
package com.bratetra.community.vo;

public class PicList {

    private String PicURL;
    private String PicTitle;

    public String getPicURL() {
        return PicURL;
    }

    public void setPicURL(String picURL) {
        PicURL = picURL;
    }

    public String getPicTitle() {
        return PicTitle;
    }

    public void setPicTitle(String picTitle) {
        PicTitle = picTitle;
    }
}
