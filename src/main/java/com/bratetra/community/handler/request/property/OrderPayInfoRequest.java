/*
 * Builds the property-fee billing calls: paged history and pending-bill lists, a month-filtered
 * bill list, single bill detail, paying one or several bills, and saving a prepaid fee. Most
 * methods post plain fields. payOrderAllOrSingle instead hand-writes a JSON object into a single
 * data field, and paySaveFee encrypts the amount with AESOperator. Page numbers are turned into
 * strings by concatenation.
 */
package com.bratetra.community.handler.request.property;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.Utils.AESOperator;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.KeyAndValueExt;

import java.util.HashMap;
import java.util.Map;

public class OrderPayInfoRequest implements BaseRequest {
    /*
* 缴费历史列表
* */
    public String getPayedHistoryList(int curPage) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // The history list uses the lowercase key pageNum, while the other list calls use PageNum.
        // A curPage of 3 is sent as "3".
        map.put("pageNum", ""+curPage);
        String URL = Constant.Url.HOST + "/PaymentCosts/GetPayBillHistory";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 根据房间id获取待缴账单
    * */
    public String getPaymentList(int curPage,String roomID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("PageNum", ""+curPage);
        map.put("RoomId", roomID);
        String URL = Constant.Url.HOST + "/PaymentCosts/PaymentOfCostsInfos";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
    /*
    * 根据房间id和月份获取本月待缴账单
    * */
    public String getPayBillMonthList(int curPage,String roomID,String month) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("PageNum", ""+curPage);
        map.put("RoomId", roomID);
        map.put("Month", month);
        String URL = Constant.Url.HOST + "/PaymentCosts/GetThisMonthBillFee";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
    /*
   * 缴费账单单笔或合并缴费
   * */
    public String payOrderAllOrSingle(String roomID,String[] billIds) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // Writes the JSON by hand. For example, roomID "R1" with billIds {"a","b"} gives {
        // "roomId":"R1","billIds":["a", "b"]}.
        StringBuilder sb = new StringBuilder("{ ");
        sb.append("\"roomId\":\""+roomID+"\"");
        sb.append(",\"billIds\":[");
        int count = billIds.length;
        for(int i=0;i<count;i++){

            // A comma follows every id except the last, so a single bill gives ["a"] and an empty
            // array gives [].
            if(i+1!=count){
                sb.append("\""+billIds[i]+"\", ");
            }else{
                sb.append("\""+billIds[i]+"\"");
            }
        }
        sb.append("]}");
        map.put("data", sb.toString());
        String URL = Constant.Url.HOST + "/PaymentCosts/PayBill";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
  *根据缴费id获取该缴费详情
  * */
    public String getOrderDetailById(String feeID) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("BillId", feeID);
        String URL = Constant.Url.HOST + "/PaymentCosts/FeeDetail";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 保存预缴费数据
    * */
    public String paySaveFee(KeyAndValueExt vo) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // Fields are copied one-to-one from the KeyAndValueExt, with getKey supplying the
        // PaymentId.
        map.put("PreId", vo.getPreId());//缴费id
        map.put("RoomId", vo.getRoomId());//房间id
        map.put("PaymentId", vo.getKey());//收费项id
        map.put("Cycle", ""+vo.getCicle());//周期
        map.put("FeeId", vo.getFeeId());//费用id
        // Only the amount is encrypted: the text form produced by "" + getSingleMoney() is passed
        // to AESOperator, and the resulting ciphertext is sent as Money.
        map.put("Money", AESOperator.getInstance().encrypt(""+vo.getSingleMoney()));//费用金额
        String URL = Constant.Url.HOST + "/Payment/PrepaidExpenses";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
}
