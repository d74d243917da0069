/*
 * Single-method click callback that takes one string argument.
 */
package com.bratetra.community.listener;

public interface NoPayOnClickLisner {
public void click(String onr_id);
}
