/*
 * Turns the JSON replies of room-related server requests into value objects: each public method
 * builds a fresh request object, makes one call, parses the reply with org.json and hands back the
 * result. The two submit methods, roomCertiAdd and meterInfoAdd, just copy Code and Msg into a
 * GenReturnVo. Every other method treats only Code "0000" as success; any other code sends message
 * 10001 through the inherited mHandler with the server's Msg under the bundle key "message", then
 * returns null or false. Any exception is printed and passed to the inherited mExceptionListener.
 * getBuilding, getUnit, getFloor and getRoom form a drill-down in which each level's id is a
 * parameter of the next call.
 */
package com.bratetra.community.handler.parser.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.bratetra.community.handler.parser.BaseDataParser;
import com.bratetra.community.handler.request.RepairRequest;
import com.bratetra.community.handler.request.property.RoomRequest;
import com.bratetra.community.vo.GenReturnVo;
import com.bratetra.community.vo.property.BuildingVo;
import com.bratetra.community.vo.property.ChargeStandardsVo;
import com.bratetra.community.vo.property.FloorSimpleVo;
import com.bratetra.community.vo.property.LivingPeopleInfoVo;
import com.bratetra.community.vo.property.MeterInfoVo;
import com.bratetra.community.vo.property.PayMonthListVo;
import com.bratetra.community.vo.property.RoomCertificationVo;
import com.bratetra.community.vo.property.RoomForPay;
import com.bratetra.community.vo.property.RoomManageInfoVo;
import com.bratetra.community.vo.property.RoomPerson;
import com.bratetra.community.vo.property.RoomSimpleVo;
import com.bratetra.community.vo.property.UnitSimpleVo;
import com.bratetra.community.vo.room.GetBuildingVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房屋管理，房屋认证的解析类
 */
@SuppressLint("UseValueOf")
public class RoomParser extends BaseDataParser {

    /**
     * 获取楼栋数据
     *
     * @param communityID 小区id
     */
    public Map<String, BuildingVo> getBildDataFormat(String communityID) {
        RoomRequest request = new RoomRequest();
        Map<String, BuildingVo> list = null;
        try {
            // One reply holds the whole building tree of the community; the nested loops below
            // rebuild it as building, unit, floor and room maps, each level stored on its parent.
            String json = request.getBildDataFormat(communityID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            // Only "0000" counts as success; any other code goes to the else branch, which
            // forwards the server's Msg to mHandler.
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("BuidingList");
                int count = array.length();
                // An empty BuidingList skips this block and falls through to return null, the same
                // value the error paths give, so a caller cannot tell "no buildings" from a
                // failure.
                if (count > 0) {
                    // Buildings are keyed by Name, so two buildings with the same name leave only
                    // the last one in the map, and HashMap does not keep the reply's order.
                    list = new HashMap<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        BuildingVo vo = new BuildingVo();
                        vo.setName(subObj.getString("Name"));

                        JSONArray arrayUnits = subObj.getJSONArray("Units");
                        int countUnit = arrayUnits.length();
                        // When Units is empty, setUnits is never called, so the building keeps
                        // whatever units value a new BuildingVo starts with.
                        if (countUnit > 0) {
                            // Units are also keyed by Name, while floors and rooms below are keyed
                            // by Id.
                            Map<String, UnitSimpleVo> listUnits = new HashMap<>();
                            for (int u = 0; u < countUnit; u++) {
                                JSONObject jsonUnit = arrayUnits.getJSONObject(u);
                                UnitSimpleVo uVo = new UnitSimpleVo();
                                uVo.setName(jsonUnit.getString("Name"));

                                JSONArray arrayFloors = jsonUnit.getJSONArray("Floors");
                                int countFloors = arrayFloors.length();
                                // As with units, a unit whose Floors array is empty is still
                                // stored, but without setFloors being called.
                                if (countFloors > 0) {
                                    Map<String, FloorSimpleVo> listFloor = new HashMap<>();
                                    for (int f = 0; f < countFloors; f++) {
                                        JSONObject jsonFloor = arrayFloors.getJSONObject(f);
                                        FloorSimpleVo fVo = new FloorSimpleVo();
                                        fVo.setId(jsonFloor.getString("Id"));
                                        JSONArray arrayRoom = jsonFloor.getJSONArray("Rooms");
                                        int countRooms = arrayRoom.length();
                                        if (countRooms > 0) {
                                            Map<String, RoomSimpleVo> roomFloor = new HashMap<>();
                                            for (int r = 0; r < countRooms; r++) {
                                                JSONObject jsonRoom = arrayRoom.getJSONObject(r);
                                                RoomSimpleVo rVo = new RoomSimpleVo();
                                                // A room with no Id or Name makes getString throw,
                                                // which abandons the whole tree, not just this room.
                                                rVo.setId(jsonRoom.getString("Id"));
                                                rVo.setName(jsonRoom.getString("Name"));

                                                // Two rooms with the same Id on one floor collapse
                                                // into one entry, the later one winning.
                                                roomFloor.put(rVo.getId(), rVo);
                                            }
                                            fVo.setRooms(roomFloor);
                                        }

                                        // A floor with an empty Rooms array is still added, only
                                        // without setRooms being called.
                                        listFloor.put(fVo.getId(), fVo);
                                    }
                                    uVo.setFloors(listFloor);
                                }

                                // The unit is put into its building's map after its floors are
                                // attached, so the finished map always holds complete units.
                                listUnits.put(uVo.getName(), uVo);
                            }
                            vo.setUnits(listUnits);
                        }

                        list.put(vo.getName(), vo);
                    }
                    return list;
                }
            } else {
                // A reply without Msg makes getString throw here, so no handler message is sent
                // and the exception goes to mExceptionListener instead.
                String msg = obj.getString("Msg");
                // The message is obtained from mHandler with what-value 10001 and its data bundle
                // carries the text under the key "message"; afterwards the method falls through to
                // return null.
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any JSON error, including a missing key anywhere in the tree, discards the partly
            // built map and the method ends in return null.
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 房屋认证提交
     */
    public GenReturnVo roomCertiAdd(RoomCertificationVo bean) {
        RoomRequest request = new RoomRequest();
        GenReturnVo vo = null;
        try {
            // The reply is copied into the GenReturnVo whatever its Code is, so failure codes are
            // not sent to mHandler; it is left to the caller to read getCode().
            String json = request.roomCertiAdd(bean);
            JSONObject obj = new JSONObject(json);
            vo = new GenReturnVo();
            String code = obj.getString("Code");
            String msg = obj.getString("Msg");
            vo.setCode(code);
            vo.setMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
            // Null comes back only when the call or parsing throws, for example when Code or Msg
            // is missing from the reply.
            vo = null;
        }
        return vo;
    }

    /**
     * 获取房屋列表
     */
    public List<RoomForPay> getRoomList() {
        RoomRequest request = new RoomRequest();
        List<RoomForPay> list = null;
        try {
            // Each RoomForPay carries the RoomID that getRoomMonthList later reads from its input
            // list.
            String json = request.getRoomList();
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("RoomList");
                int count = array.length();
                // Entries keep the reply's order; an empty RoomList returns null, just as a
                // failure does.
                if (count > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        RoomForPay vo = new RoomForPay();
                        vo.setRoomID(subObj.getString("RoomID"));
                        vo.setRoomName(subObj.getString("RoomName"));
                        list.add(vo);
                    }
                    return list;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 根据房屋id获取未缴费月份列表
     *
     * @param roomList 房屋list
     */
    public Map<String, PayMonthListVo> getRoomMonthList(List<RoomForPay> roomList) {
        RoomRequest request = new RoomRequest();
        Map<String, PayMonthListVo> map = null;
        try {
            // The whole room list goes out in one request; the reply's CustomNameAndMonths object
            // is keyed by each room's RoomID.
            String json = request.getRoomMonthList(roomList);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONObject cusObj = jsonObject.getJSONObject("CustomNameAndMonths");
                // The loop walks the caller's roomList, not the reply: a RoomID missing from
                // CustomNameAndMonths makes getJSONObject throw and the whole call returns null,
                // and an empty roomList also returns null.
                int listCount = roomList.size();
                if (listCount > 0) {
                    map = new HashMap<>();
                    for (int i = 0; i < listCount; i++) {
                        // Duplicate ids in roomList give a single map entry, since the second put
                        // stores the same parsed data under the same key.
                        String roomID = roomList.get(i).getRoomID();
                        JSONObject subObj = cusObj.getJSONObject(roomID);
                        PayMonthListVo vo = new PayMonthListVo();
                        vo.setCustomerName(subObj.getString("CustomerName"));

                        JSONArray mthObj = subObj.getJSONArray("Months");
                        // Months of two entries gives a String[2] filled in reply order; an empty
                        // array gives a zero-length array, never null, so callers can read
                        // months.length directly.
                        if (mthObj.length() > 0) {
                            String[] months = new String[mthObj.length()];
                            for (int j = 0; j < months.length; j++) {
                                months[j] = mthObj.getString(j);
                            }
                            vo.setMonths(months);
                        } else {
                            vo.setMonths(new String[]{});
                        }

                        map.put(roomID, vo);
                    }
                    return map;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 根据房屋Id获取房屋管理信息
     *
     * @param roomID 房屋Id
     */
    public RoomManageInfoVo getRoomManageInfo(String roomID, String groupId) {
        RoomRequest request = new RoomRequest();
        RoomManageInfoVo vo = null;
        try {
            // groupId is only passed on to the request; the parser itself never reads it.
            String json = request.getRoomManageInfo(roomID, groupId);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONObject subObj = jsonObject.getJSONObject("RoomManageInfo");
                vo = new RoomManageInfoVo();
                vo.setFloor(subObj.getString("Floor"));
                vo.setConstructionArea(subObj.getString("ConstructionArea"));
                // getBoolean needs IsOwner to be a JSON boolean or a "true"/"false" string; any
                // other value throws and the method returns null.
                vo.setIsOwner(subObj.getBoolean("IsOwner"));

                JSONArray chargeArray = subObj.getJSONArray("ChargeStandards");
                int count = chargeArray.length();
                // Both ChargeStandards and Info always end up as non-null lists: an empty array
                // gives an empty ArrayList, so callers can iterate them without null checks.
                if (count > 0) {
                    List<ChargeStandardsVo> chVo = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        ChargeStandardsVo voItem = new ChargeStandardsVo();
                        JSONObject jsonCharge = chargeArray.getJSONObject(i);
                        // Price is kept as a string, so no number parsing can fail at this point.
                        voItem.setItemName(jsonCharge.getString("ItemName"));
                        voItem.setPrice(jsonCharge.getString("Price"));
                        voItem.setWorkUnit(jsonCharge.getString("WorkUnit"));
                        chVo.add(voItem);
                    }
                    vo.setChargeStandards(chVo);
                } else {
                    vo.setChargeStandards(new ArrayList<>());
                }

                JSONArray infoArray = subObj.getJSONArray("Info");
                // count is reused from the charge loop, so it has to be re-read from infoArray
                // before this loop starts.
                count = infoArray.length();
                if (count > 0) {
                    List<RoomPerson> infoVo = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        RoomPerson voItem = new RoomPerson();
                        JSONObject jsonInfo = infoArray.getJSONObject(i);
                        // Each resident keeps the Id that tzrDelById takes as its id argument.
                        voItem.setId(jsonInfo.getString("Id"));
                        voItem.setPhone(jsonInfo.getString("Phone"));
                        voItem.setName(jsonInfo.getString("Name"));
                        infoVo.add(voItem);
                    }
                    vo.setInfo(infoVo);
                } else {
                    vo.setInfo(new ArrayList<>());
                }
                // Only a fully parsed object is returned; any missing key above throws and the
                // catch block turns the result into null.
                return vo;
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 根据房屋id获取表信息
     */
    public List<MeterInfoVo> getMeterInfoList(String roomID) {
        RoomRequest request = new RoomRequest();
        List<MeterInfoVo> list = null;

        try {
            // The reply for one room lists all of its meters; an empty MeterInfoList returns null,
            // like a failure.
            String json = request.getMeterInfoList(roomID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("MeterInfoList");
                int count = array.length();
                if (count > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        MeterInfoVo vo = new MeterInfoVo();
                        vo.setMeterID(subObj.getString("MeterID"));
                        vo.setMeterName(subObj.getString("MeterName"));
                        // CBMonth and LastNum stay strings, while meterInfoAdd takes a reading as
                        // a double, so the caller converts between the two.
                        vo.setCBMonth(subObj.getString("CBMonth"));
                        vo.setUnit(subObj.getString("Unit"));
                        vo.setLastNum(subObj.getString("LastNum"));
                        list.add(vo);
                    }
                    return list;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 上传表信息
     */
    public GenReturnVo meterInfoAdd(String meterID, double meterNum, String cbMonth, String imgUrl) {
        RoomRequest request = new RoomRequest();
        GenReturnVo vo = null;
        try {
            // As in roomCertiAdd, the reply's Code and Msg come back as they are and nothing is
            // sent to mHandler, even for a failure code.
            String json = request.meterInfoAdd(meterID, meterNum, cbMonth, imgUrl);
            JSONObject obj = new JSONObject(json);
            vo = new GenReturnVo();
            String code = obj.getString("Code");
            String msg = obj.getString("Msg");
            vo.setCode(code);
            vo.setMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
            vo = null;
        }
        return vo;
    }

    /**
     * 删除住户信息
     */
    public Boolean tzrDelById(String id, String roomID) {
        RoomRequest request = new RoomRequest();
        // The result starts as false and becomes true only for Code "0000"; error codes and
        // exceptions both leave false and never null, so callers can unbox it safely.
        Boolean bl = new Boolean("false");
        try {
            // Both the resident id and its room id are sent; the reply is only checked for its
            // Code.
            String json = request.tzrDelById(id, roomID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                bl = true;
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return bl;
    }

    /**
     * 删除认证信息
     */
    public Boolean delPersonRoom(String roomID) {
        RoomRequest request = new RoomRequest();
        // Same false-by-default scheme as tzrDelById, but only the room id is sent.
        Boolean bl = new Boolean("false");
        try {
            String json = request.delPersonRoom(roomID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                bl = true;
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return bl;
    }

    /**
     * 获取申请时户主信息
     */
    public LivingPeopleInfoVo getLivingPeopleInfo(String roomApplyId) {
        // This lookup goes through RepairRequest instead of RoomRequest; its reply is parsed with
        // the same Code/Obj layout.
        RepairRequest request = new RepairRequest();
        LivingPeopleInfoVo vo = null;
        try {
            String json = request.getLivingPeopleInfo(roomApplyId);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONObject subObj = jsonObject.getJSONObject("LivingPeopleInfo");
                vo = new LivingPeopleInfoVo();
                vo.setBuildingName(subObj.getString("BuildingName"));
                vo.setFloor(subObj.getString("Floor"));
                vo.setLivName(subObj.getString("LivName"));
                vo.setProjectName(subObj.getString("ProjectName"));
                // roomApplyId is copied from the argument, not read from the reply, so the object
                // always carries the id the caller asked about.
                vo.setRoomApplyId(roomApplyId);
                vo.setRoomName(subObj.getString("RoomName"));
                vo.setUnitName(subObj.getString("UnitName"));
                vo.setIsOk(subObj.getBoolean("IsOk"));
                // The JSON key is IsAction while the setter is setAction; both sides must change
                // together to keep this mapping.
                vo.setAction(subObj.getBoolean("IsAction"));
                return vo;
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 审核住户申请
     *
     * @param roomApplyId 房屋申请id
     * @param yesOrNo     审核结果
     */
    public Boolean auditPeople(String roomApplyId, String yesOrNo) {
        RoomRequest request = new RoomRequest();
        // Like the two delete methods, false covers both a rejected audit and a failed call; true
        // means only that the server answered "0000".
        Boolean bl = new Boolean("false");
        try {
            // yesOrNo is passed through as a string without any check here.
            String json = request.auditPeople(roomApplyId, yesOrNo);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                bl = true;
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return bl;
    }

    /**
     * 获取楼栋数据
     *
     * @param communityID 小区id
     */
    public List<GetBuildingVo> getBuilding(String communityID) {
        // First level of the drill-down: each entry carries only BID and Name, and that BID is
        // what getUnit takes next.
        RoomRequest request = new RoomRequest();
        List<GetBuildingVo> list = null;
        try {
            String json = request.getBuildings(communityID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("ModelList");
                int count = array.length();
                if (count > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        GetBuildingVo vo = new GetBuildingVo();
                        // GetBuildingVo is shared by all four levels, and each level fills a
                        // different id setter (bID here, then uID, fID and rID), so the other ids
                        // stay unset.
                        vo.setbID(subObj.getString("BID"));
                        vo.setName(subObj.getString("Name"));
                        list.add(vo);
                    }
                    return list;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 获取单元数据
     *
     * @param communityID 小区Id
     * @param bID         楼栋id
     */
    public List<GetBuildingVo> getUnit(String communityID, String bID) {
        RoomRequest request = new RoomRequest();
        List<GetBuildingVo> list = null;
        try {
            // Needs communityID plus a bID from getBuilding; each entry carries UID and Name.
            String json = request.getUnits(communityID, bID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("ModelList");
                int count = array.length();
                if (count > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        GetBuildingVo vo = new GetBuildingVo();
                        vo.setuID(subObj.getString("UID"));
                        vo.setName(subObj.getString("Name"));
                        list.add(vo);
                    }
                    return list;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 获取楼层数据
     *
     * @param communityID 小区Id
     * @param bID         楼栋id
     * @param uID         单元id
     */
    public List<GetBuildingVo> getFloor(String communityID, String bID, String uID) {
        RoomRequest request = new RoomRequest();
        List<GetBuildingVo> list = null;
        try {
            // Needs the bID and uID picked at the two earlier levels; each entry carries FID.
            String json = request.getFloors(communityID, bID, uID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("ModelList");
                int count = array.length();
                if (count > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        GetBuildingVo vo = new GetBuildingVo();
                        vo.setfID(subObj.getString("FID"));
                        vo.setName(subObj.getString("Name"));
                        list.add(vo);
                    }
                    // The list keeps the reply's order, so floors are shown as the server sends
                    // them.
                    return list;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

    /**
     * 获取房屋数据
     *
     * @param communityID 小区Id
     * @param bID         楼栋id
     * @param uID         单元id
     * @param fID         楼层Id
     */
    public List<GetBuildingVo> getRoom(String communityID, String bID, String uID, String fID) {
        RoomRequest request = new RoomRequest();
        List<GetBuildingVo> list = null;
        try {
            // Last level: takes all three earlier ids and returns rooms identified by RID.
            String json = request.getRooms(communityID, bID, uID, fID);
            JSONObject obj = new JSONObject(json);
            String code = obj.getString("Code");
            if (code.equals("0000")) {
                JSONObject jsonObject = obj.getJSONObject("Obj");
                JSONArray array = jsonObject.getJSONArray("ModelList");
                int count = array.length();
                // As at the other levels, an empty ModelList returns null, the same as a failure.
                if (count > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject subObj = array.getJSONObject(i);
                        GetBuildingVo vo = new GetBuildingVo();
                        vo.setrID(subObj.getString("RID"));
                        vo.setName(subObj.getString("Name"));
                        list.add(vo);
                    }
                    return list;
                }
            } else {
                String msg = obj.getString("Msg");
                Message message = mHandler.obtainMessage(10001);
                Bundle bundle = message.getData();
                bundle.putString("message", msg);
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mExceptionListener.onError(e);
        }
        return null;
    }

}
