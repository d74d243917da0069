/*
 * Fetches a page of collected goods and deletes a collected item, turning each GoodsCollRequest
 * JSON reply into a result. Both methods treat Code "0000" as success. Any other code sends its
 * Msg text to the inherited mHandler as message 10001 under the key "message". Any exception,
 * including a missing JSON key, goes to mExceptionListener.
 */
package com.bratetra.community.handler.parser;

import android.os.Message;

import com.bratetra.community.handler.request.GoodsCollRequest;
import com.bratetra.community.vo.GoodsCollVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: 功能描述:商品收藏网络请求参数结果获取
 */
public class GoodsCollParser extends BaseDataParser{

	/**
	 *  获得商品收藏的商品图片信息，商品名称和价格，参数curPage表示获得第几页的数据
	 * @param curPage
	 * @return 商品图片信息，商品名称和价格的链表
	 */
	public List<GoodsCollVo> getGoodsColl(int curPage) {
		// 网络请求初始化
		GoodsCollRequest request = new GoodsCollRequest();
		// Null is returned for a non-"0000" code, for an empty GoodColl array, or for any
		// exception, so callers cannot tell these cases apart by the result alone.
		try {	
			String json = request.getGoodsColl(curPage);
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("Code");
			if (code.equals("0000")) {			
				JSONObject jsonObject = obj.getJSONObject("Obj");
				// 获得存放数据的Json数组
				JSONArray array = jsonObject.getJSONArray("GoodColl");
				int count = array.length();
				if (count > 0) {
					// 商品收藏服务信息列表
					List<GoodsCollVo> list = new ArrayList<GoodsCollVo>();
					// Items keep the array's order: a GoodColl of three entries yields a
					// three-element list with entry 0 first. If any entry lacks one of the four
					// fields, getString throws and the whole page is discarded.
					for (int i = 0; i < count; i++) {
						JSONObject subObj = array.getJSONObject(i);
						// 商品收藏服务实体类
						GoodsCollVo vo = new GoodsCollVo();
						// 添加商品图片信息，商品名称和价格
						vo.setGoodsImgs(subObj.getString("GoodsImgs"));
						vo.setGoodsName(subObj.getString("GoodsName"));
						vo.setMainId(subObj.getString("MainId"));
						vo.setPrice(subObj.getString("Price"));
						// 向链表中添加商品
						list.add(vo);
					}
					// 返回商品收藏的列表
					return list;
				}
			} else {
				// 错误信息提示
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return null;
	}
	
	
	/**
	 * 根据收藏的MainId删除收藏
	 * @param mainID
	 * @return 是否删除成功
	 */
	public Boolean delGoodsColl(String mainID) {
		// 网络请求初始化
		GoodsCollRequest request = new GoodsCollRequest();
		// Starts false and becomes true only when the reply code is "0000"; every other path,
		// including an exception, returns false.
		Boolean result = new Boolean("false");
		try {
			String json = request.delStoreColl(mainID);
			// 将提交返回结果转换为Json
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("Code");
			if (code.equals("0000")) {
				// code = "0000"表示提交成功，返回提交结果
				result = true;
				return result;
			} else {
				// 错误信息提示
				String msg = obj.getString("Msg");
				Message message = mHandler.obtainMessage(10001);
				message.getData().putString("message", msg);
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mExceptionListener.onError(e);
		}
		return result;
	}
	
}
