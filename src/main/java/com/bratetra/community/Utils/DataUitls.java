/*
 * Builds fresh lists of code/label pairs for option pickers: three sort orders keyed "0" to "2",
 * and one delete entry keyed "0".
 */
package com.bratetra.community.Utils;

import com.bratetra.community.vo.KeyAndValue;

import java.util.ArrayList;

public class DataUitls {
    /**
     * 排序规则
     */
    public static ArrayList<KeyAndValue> getSortList() {
        ArrayList<KeyAndValue> list = new ArrayList<>();
        list.add(new KeyAndValue("0", "智能排序"));
        list.add(new KeyAndValue("1", "距离由近及远"));
        list.add(new KeyAndValue("2", "好评率由高到低"));
        return list;
    }

    /**
     * Each call returns a new list, so callers may change it freely.
     */
    public static ArrayList<KeyAndValue> getDelList() {
        ArrayList<KeyAndValue> list = new ArrayList<>();
        list.add(new KeyAndValue("0", "删除"));
        return list;
    }

}
