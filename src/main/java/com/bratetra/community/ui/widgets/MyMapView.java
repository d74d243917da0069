package com.bratetra.community.ui.widgets;

/**
 * 地图
 * 
 */
public class MyMapView {
}
