/*
 * Groups three strings about a community's property service: the company, a contact person and a
 * contact phone; ShopBaseInfoVo holds one of these in its mBean field.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class PropertyVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public PropertyVo() {
    }

    public String getCommunityTel() {
        return communityTel;
    }

    public void setCommunityTel(String communityTel) {
        this.communityTel = communityTel;
    }

    public String getCommunityPeople() {
        return communityPeople;
    }

    public void setCommunityPeople(String communityPeople) {
        this.communityPeople = communityPeople;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    /**
     * All three fields start null and change only through the setters, since the only constructor
     * takes no arguments.
     */
    private String propertyCompany;
    private String communityPeople;
    private String communityTel;
}
