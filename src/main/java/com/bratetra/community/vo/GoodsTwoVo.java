/*
 * Describes one goods item by id, name, long and short descriptions and a URL, plus one SpfVo
 * reference.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class GoodsTwoVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ItemID;
	private String GoodsName;
	private String GoodsDes;
	private String GoodsShortDes;
	private String URL;
	/**
	 * Holds a single SpfVo, not a collection, and starts null; setSpfVos stores the given
	 * reference as it is.
	 */
	private SpfVo spfVos;
	
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsDes() {
		return GoodsDes;
	}
	public void setGoodsDes(String goodsDes) {
		GoodsDes = goodsDes;
	}
	public String getGoodsShortDes() {
		return GoodsShortDes;
	}
	public void setGoodsShortDes(String goodsShortDes) {
		GoodsShortDes = goodsShortDes;
	}
	public String getURL() {
		return URL;
	}
	/**
	 * The parameter is named uRL, and the assignment goes to the URL field because the two names
	 * differ only in case.
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}
	public SpfVo getSpfVos() {
		return spfVos;
	}
	public void setSpfVos(SpfVo spfVos) {
		this.spfVos = spfVos;
	}
	
}
