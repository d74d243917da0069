/*
 * Holds one flash-sale group: the remaining time as text and the goods on sale as a list of
 * GoodsTwoVo.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 秒杀的基本主题
 */
public class RushModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getDiffTime() {
        return DiffTime;
    }

    public void setDiffTime(String diffTime) {
        DiffTime = diffTime;
    }

    public List<GoodsTwoVo> getGoodsTwoVos() {
        return goodsTwoVos;
    }

    /**
     * The list starts empty, so the getter returns non-null unless this setter is passed null; the
     * given list is kept, not copied.
     */
    public void setGoodsTwoVos(List<GoodsTwoVo> goodsTwoVos) {
        this.goodsTwoVos = goodsTwoVos;
    }

    /**
     * 剩余时间
     */
    private String DiffTime;
    /**
     * 商品的基本集合
     */
    private List<GoodsTwoVo> goodsTwoVos = new ArrayList<>();
}
