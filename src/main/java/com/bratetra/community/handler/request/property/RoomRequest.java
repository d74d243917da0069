/*
 * Wraps the room certification and management endpoints. The building, unit, floor and room
 * lookups form a cascade in which each level needs the community id plus the ids picked at the
 * levels above, so data flows getBuildings, then getUnits, then getFloors, then getRooms. Other
 * methods list rooms, fetch occupant and meter data, add meter readings, delete occupants or
 * rooms, and review certification requests. getRoomMonthList sends a hand-built JSON array of room
 * ids. Every method returns the server's raw text.
 */
package com.bratetra.community.handler.request.property;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;
import com.bratetra.community.vo.property.RoomCertificationVo;
import com.bratetra.community.vo.property.RoomForPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomRequest implements BaseRequest {
    /*
* 楼盘资料格式
* */
    public String getBildDataFormat(String communityID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("CommunityId",communityID);

        String URL = Constant.Url.HOST + "/CertifiedRoom/GetRoomInfos";
        // Fetches the building data format for a whole community in one call, separately from the
        // step-by-step GetBuilding, GetUnit, GetFloor and GetRoom lookups below.
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 添加房间认证
    * */
    public String roomCertiAdd(RoomCertificationVo bean) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        // The four fields are read from the bean through its getters with no checks here, so a
        // null getter result reaches the map as a null value.
        map.put("RoomId",bean.getRoomId());
        map.put("Name",bean.getName());
        map.put("Identity",bean.getIdentity());
        map.put("Phone",bean.getPhone());

        String URL = Constant.Url.HOST + "/CertifiedRoom/CertifiedRoom?v=1.0.3";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
    /*
* 获取房间列表信息
* */
    public String getRoomList() throws Exception {
        String URL = Constant.Url.HOST + "/RoomManagement/RoomList";
        // The room list takes no parameters and passes null as the map.
        String strJson = GetResResult.getResForPostSimple(URL, null,true);
        return strJson;
    }
    /*
   * 根据房间id获取房间账单月份列表
   * */
    public String getRoomMonthList(List<RoomForPay> roomList) throws Exception {
        /*{"data": "[
        "9837EBF0-2828-4780-9477-4E6344AD9C7A",
                "9837EBF0-2828-4780-9477-4E6344AD9C7B",
                "9837EBF0-2828-4780-9477-4E6344AD9C7D"
        ]" }*/
        Map<String,String> map = new HashMap<String, String>();
        // Builds a JSON array of room ids as text, putting the comma after every element except
        // the last. For example, rooms A and B give ["A", "B"].
        StringBuilder sb = new StringBuilder("[");
        // An empty list skips the loop and sends [], while a null list throws before any request
        // is made.
        for (int i=0;i<roomList.size();i++){
            if (roomList.size()==i+1){
                sb.append("\""+roomList.get(i).getRoomID()+"\"");
            }else{
                sb.append("\""+roomList.get(i).getRoomID()+"\", ");
            }
        }
        sb.append("]");
        // The whole array string is sent as the value of one data form field, not as one field per
        // room.
        map.put("data", sb.toString());
        String URL = Constant.Url.HOST + "/PaymentCosts/GetMonths";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 获取房间入住人信息
    * */
    public String getRoomManageInfo(String roomID,String groupId) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("RoomId", roomID);
        map.put("GroupID", groupId);

        String URL = Constant.Url.HOST + "/RoomManagement/Index";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取房间抄表信息
* */
    public String getMeterInfoList(String roomID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("RoomId", roomID);

        String URL = Constant.Url.HOST + "/Meter/InfoExt";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
    /*
* 添加抄表记录
* */
    public String meterInfoAdd(String meterID, double meterNum, String cbMonth, String imgUrl) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("meterID", meterID);
        // Concatenation uses Java's double text form, so a reading of 100 is sent as "100.0" and
        // 12.5 as "12.5".
        map.put("meterNum", "" + meterNum);
        map.put("cbMonth", cbMonth);
        map.put("imgUrl", imgUrl);

        String URL = Constant.Url.HOST + "/Meter/MeterRecord";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 删除房间内入住人信息
* */
    public String tzrDelById(String id, String roomID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        // The occupant id is sent under LivingPeopleId, with the room id alongside it under
        // RoomId.
        map.put("RoomId", roomID);
        map.put("LivingPeopleId", id);

        String URL = Constant.Url.HOST + "/RoomManagement/DeleteLivingPeople";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
   * 删除房间
   * */
    public String delPersonRoom(String roomID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("RoomId", roomID);

        String URL = Constant.Url.HOST + "/RoomManagement/DeleteRoom";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 审核房间认证申请
* */
    public String auditPeople(String roomApplyId, String yesOrNo) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("RoomApplyId", roomApplyId);
        // yesOrNo is passed through as a string, and this method defines no accepted values, so
        // their meaning is left to the server.
        map.put("YesOrNo", yesOrNo);

        String URL = Constant.Url.HOST + "/CertifiedRoom/YesOrNoCertification";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取楼号
* */
    public String getBuildings(String communityID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("CommunityId", communityID);

        String URL = Constant.Url.HOST + "/CertifiedRoom/GetBuilding";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
    * 获取单元
    * */
    public String getUnits(String communityID, String bID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("CommunityId", communityID);
        // BID carries the building picked at the level above, and the community id is repeated at
        // every level of the cascade.
        map.put("BID", bID);

        String URL = Constant.Url.HOST + "/CertifiedRoom/GetUnit";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }

    /*
* 获取楼层
* */
    public String getFloors(String communityID, String bID, String uID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("CommunityId", communityID);
        map.put("BID", bID);
        // Floors are looked up by both the building id and the unit id.
        map.put("UID", uID);

        String URL = Constant.Url.HOST + "/CertifiedRoom/GetFloor";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
    /*
* 获取房号
* */
    public String getRooms(String communityID, String bID, String uID, String fID) throws Exception {
        Map<String,String> map = new HashMap<String, String>();
        map.put("CommunityId", communityID);
        map.put("BID", bID);
        map.put("UID", uID);
        // The deepest level needs all three ids from the earlier picks plus the community id.
        map.put("FID", fID);

        String URL = Constant.Url.HOST + "/CertifiedRoom/GetRoom";
        String strJson = GetResResult.getResForPostSimple(URL, map,true);
        return strJson;
    }
}
