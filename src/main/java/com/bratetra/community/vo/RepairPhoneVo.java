/*
 * Pairs a RuhPhoneVo list, which starts empty, with a publicSev string.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairPhoneVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public RepairPhoneVo() {
    }

    public List<RuhPhoneVo> getInfo() {
        return Info;
    }

    /**
     * The given list is stored as is, not copied, so later changes by the caller show up here, and
     * passing null makes getInfo return null.
     */
    public void setInfo(List<RuhPhoneVo> info) {
        Info = info;
    }

    public String getPublicSev() {
        return publicSev;
    }

    public void setPublicSev(String publicSev) {
        this.publicSev = publicSev;
    }

    private List<RuhPhoneVo> Info = new ArrayList<>();
    private String publicSev;
}
