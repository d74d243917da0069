/*
 * Holds two prices as strings, the old one in OdlPriceStr and the current one, and does no
 * arithmetic on them.
 */
package com.bratetra.community.vo;

public class SpfVo {
    public String getOdlPriceStr() {
        return OdlPriceStr;
    }

    public void setOdlPriceStr(String odlPriceStr) {
        OdlPriceStr = odlPriceStr;
    }

    public String getCurrentPriceStr() {
        return CurrentPriceStr;
    }

    public void setCurrentPriceStr(String currentPriceStr) {
        CurrentPriceStr = currentPriceStr;
    }

    private String OdlPriceStr;
    private String CurrentPriceStr;
}
