/*
 * Holds one shop entry with typed values: distance as an int and the online-order flag as a
 * boolean, alongside a string id, popularity, description, name, image and a tag array.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class StoreCollVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mainId;
    /**
     * distance is a primitive int, so an unset distance reads as 0, the same as a real distance of
     * 0.
     */
    private int distance;
    private String hot;
    /**
     * onlineOrder defaults to false; its getter is isOnlineOrder, following the boolean getter
     * form.
     */
    private boolean onlineOrder;
    private String info;
    private String name;
    private String storeImg;
    private String[] tip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreImg() {
        return storeImg;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }


    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public boolean isOnlineOrder() {
        return onlineOrder;
    }

    public void setOnlineOrder(boolean onlineOrder) {
        this.onlineOrder = onlineOrder;
    }

    public String[] getTip() {
        return tip;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setTip(String[] tip) {
        this.tip = tip;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
