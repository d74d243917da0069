/*
 * Gathers the app's fixed values into nested holder classes: request parameter names, backend
 * endpoint addresses, storage directories and sizes, error codes, preference keys and chat names.
 * The only work done at run time is reading one system property, asking Android for the external
 * storage root, and joining strings while each nested class initializes. Each nested class
 * computes its values once, the first time it is touched. Url builds each endpoint by appending a
 * path to HOST, and Default chains its folders onto the storage root. Changing a base value
 * therefore moves every path built on it.
 */
package com.bratetra.community.conf;

import android.os.Environment;

import java.io.File;

/**
 * Constant and its nested classes only hold static members. Code reaches them through the nested
 * class name, as in Constant.Url.LOGIN, and never through an instance.
 */
public class Constant {

	/**
	 * These values are string literals, so Java treats them as compile-time constants and copies
	 * them into each class that reads them. After editing one, every caller must be recompiled, or
	 * it keeps the old text.
	 */
	public static final class Paramaters {

		/**
		 * Request parameter names are matched as exact, case-sensitive text. "Phone" and
		 * "UserPhone" below are separate keys, and neither can stand in for the other.
		 */
		public static final String UserPhone = "UserPhone"; // 用户名
		public static final String Password = "Password"; // 密码
		public static final String CheckCode = "CheckCode"; // 验证码
		public static final String RegisterOS = "RegisterOS"; // 注册系统
		public static final String Phone = "phone";
		public static final String NoType = "noType";
		public static final String WeChatOpenID = "WeChatOpenID"; //微信uid

		/**
		 * Unlike every other member of Constant, this flag is not final. It is one mutable value
		 * shared by the whole process, so a write from any class is seen by all later reads.
		 */
		public static boolean isUpdate=true;
	}

	/**
	 * HOST is read from a system property, so these fields are not compile-time constants and are
	 * resolved when Url first initializes. A property set after that point has no effect until the
	 * process restarts.
	 */
	public static final class Url {

		// One setting, the system property "community.host", points every backend address at
		// another server (runs and tests set it); unset, each keeps its own address.
		public static final String HOST = System.getProperty("community.host", "http://203.0.113.10:84");
		/**
		 * All three hosts read the same property key. Once community.host is set, HOST, HOST2 and
		 * HOST3 all hold that one value, and the differences between their built-in addresses
		 * disappear.
		 */
		public static final String HOST2 = System.getProperty("community.host", "http://203.0.113.1:84");
		public static final String HOST3 = System.getProperty("community.host", "http://203.0.113.8:3852");

		/**
		 * Each field is HOST plus a fixed path. For example, with community.host set to a server
		 * X, LOGIN becomes X followed by "/Login/Index". No trailing slash is added, so the path
		 * must keep its leading slash.
		 */
		public static final String IsCheckStore = HOST
				+ "/MyInfo/IsCheckStore";
		public static final String GetStoreByUser = HOST
				+ "/Store/GetStoreByUser"; // 查询用户的商家信息

		public static final String Home_Index = HOST + "/Home/Index"; // 首页
		public static final String Home_IndexLogin = HOST + "/Home/IndexLogined"; // 首页
		public static final String Wikis = HOST + "/RepairNew/IsMaintenance"; // 省心-配置化判断
		public static final String IndexExt = HOST + "/Home/IndexExt"; // 底部更新接口

		/**
		 * This endpoint already ends in a query string. Any extra parameter a caller appends here
		 * must start with "&" rather than "?".
		 */
		public static final String RoomCerti = HOST
				+ "/CertifiedRoom/CertifiedRoom?v=1.0.3"; // 认证房屋

		public static final String LivingPeopleInfo = HOST
				+ "/CertifiedRoom/LivingPeopleInfoShow";

		public static final String GetBuilding = HOST
				+ "/CertifiedRoom/GetBuilding"; // 获取楼栋
		public static final String GetUnit = HOST + "/CertifiedRoom/GetUnit"; // 获取单元
		public static final String GetFloor = HOST + "/CertifiedRoom/GetFloor"; // 获取楼层
		public static final String GetRoom = HOST + "/CertifiedRoom/GetRoom"; // 获取房间号
		public static final String AuditLivingPeople = HOST+"/CertifiedRoom/YesOrNoCertification"; // 审核通过不通过

		public static final String GetCityList = HOST
				+ "/DistrictTree/GetAllPcaByIsOpen"; // 获取城市

		public static final String StoreInfo2 = HOST + "/Store/StoreInfo";
		public static final String StoreInfo = HOST + "/Store/Index";

		public static final String GETCOMMUNITY = HOST
				+ "/CommunityInfo/GetCommunityInfoForCityAndCom";
		public static final String GETCOMMUNITY_KT = HOST
				+ "/CommunityInfo/GetCommunityInfoForCityExt";// 开通的小区

		public static final String MyInfoTrueName = HOST
				+ "/MyInfo/GetTrueName";

		public static final String LOGIN = HOST + "/Login/Index"; // 登录

		public static final String Register = HOST + "/Login/Register"; // 注册

		public static final String EditPwd = HOST + "/Login/EditPwd"; // 重置密码

		public static final String CheckCode = HOST + "/Login/CheckCode"; // 获取验证码


		public static final String IsCheckCode = HOST + "/Login/IsCheckCode"; // 校验验证码

		public static final String ChangePwd = HOST + "/Login/ReChangePwd"; // 修改密码

		public static final String SelectCity = HOST
				+ "/DistrictTree/GetCityByName"; // 查询城市名称

		
		public static final String UpCityAndCom = HOST
				+ "/MyInfo/UpCityAndCom"; 
		
		
		/**注销账户*/
		public static final String OutRegister = HOST
				+ "/Login/OutRegister";

		public static final String IntermissionStore = HOST
				+ "/Store/IntermissionStore"; // 休市开市

		public static final String GetAllCityName = HOST
				+ "/DistrictTree/GetAllCity"; // 查询所有的城市名称

		public static final String SelecCity = HOST + "/DistrictTree/SelecCity"; // 模糊查询城市

		public static final String RepairList = HOST + "/Repair/RepairList"; // 查询我的报修信息列表

		public static final String RepairAdd = HOST + "/Repair/RepairAdd"; // 添加我的报修信息

		public static final String RepairNew = HOST + "/RepairNew/MaintenanceAdd"; // 省心-我要报修

		public static final String RepairTel = HOST + "/Repair/RepairTel"; // 获取报修客服电话

		public static final String RepairType = HOST + "/Repair/RepairType"; // 获取报修类型

		public static final String RepairSayYes = HOST + "/Repair/RepairEval"; // 好评

		public static final String RepairDatail = HOST + "/Repair/RepairInfo"; // 报修详情

		public static final String ComplaintAdd = HOST
				+ "/ComplaintAndOpinions/Complaint"; // 添加投诉

		public static final String ComplaintOK = HOST
				+ "/ComplaintAndOpinions/PraiseByComplaint"; // 赞同投诉

		public static final String ComplainInfo = HOST
				+ "/ComplaintAndOpinions/GetComplaintInfo"; // 查询投诉详情

		public static final String OpinionAdd = HOST
				+ "/ComplaintAndOpinions/Opinions"; // 添加意见

		public static final String ComplaintList = HOST
				+ "/ComplaintAndOpinions/GetComplaintInfos"; // 查询我的投诉信息列表

		public static final String PROTCAL = HOST
				+ "/Content/OpenStore.html"; // 开店协议

		public static final String PROTCAL1 = HOST
				+ "/Content/Common.html"; // 注册协议

		public static final String PROTCAL2 = HOST
				+ "/Content/StoreName.html"; // 商家名称协议

		public static final String PROTCAL3 = HOST
				+ "/Content/GoodsManage.html"; // 商品协议

		public static final String PROTCAL4 = HOST
				+ "/Content/FalseTrade.html"; // 协议

		// ===========社区通====================================
		public static final String ShareStore = HOST
				+ "/Home/StoreInfo?id="; // 分享商家

		/**
		 * Both share addresses end in "?id=", and the caller appends the raw id. An id of 42 turns
		 * ShareGoods into HOST followed by "/Home/GoodsInfo?id=42", so the id must already be safe
		 * to place in a URL.
		 */
		public static final String ShareGoods = HOST
				+ "/Home/GoodsInfo?id="; // 分享商品

		public static final String GetStoreInfoByUserCen = HOST
				+ "/Store/GetStoreInfoByUserCen"; // 个人中心查询商家信息

		public static final String GetOrderBySell = HOST
				+ "/OrderBaseInfo/GetOrderBySell"; // 商户查询订单

		public static final String GetOrderbyBuy = HOST
				+ "/OrderBaseInfo/GetOrderByBuy"; // 用户查询订单

		public static final String OrderConfirm = HOST
				+ "/OrderBaseInfo/OrderConfirm"; // 订单确认

		public static final String ChangOrderTypeBySell = HOST
				+ "/OrderBaseInfo/ChangOrderTypeBySell"; // 商家修改订单状态

		public static final String ChangOrderByBuy = HOST
				+ "/OrderBaseInfo/ChangOrderByBuy"; // 用户修改订单状态

		public static final String OrderCreate = HOST
				+ "/OrderBaseInfo/OrderCreate"; // 商品详情确认按钮提交订单页

		/**
		 * This field holds the same address as OrderCreate. Editing one string leaves the other
		 * pointing at the old path.
		 */
		public static final String OrderBaseInfoAdd = HOST
				+ "/OrderBaseInfo/OrderCreate"; // 保存订单

		/**
		 * The trailing comment lines belong to this one field. All three listed states are served
		 * by the same address.
		 */
		public static final String GoodInfoSale = HOST + "/GoodInfo/GoodInfoSale"; // 商家在售
																	// 仓库
																	// 沽清

		public static final String ResetNickName = HOST
				+ "/Login/ResetNickName";

		public static final String AddGoodInfo = HOST
				+ "/GoodInfo/GoodInfoAdd"; // 发布商品信息

		public static final String GoodInfoShowLogined = HOST
				+ "/GoodInfo/GoodInfoShowLogined"; // 查询商品信息

		public static final String GoodsInfoShow = HOST
				+ "/GoodInfo/GoodInfoShow"; // 查询商品信息

		public static final String AddressDefault = HOST
				+ "/Store/AddressDefault"; // 获取默认地址

		public static final String NoticeList = HOST + "/AppMsg/MsgInfoList"; // 公告列表

		public static final String NoticeDetail = HOST + "/AppMsg/MsgRead"; // 公告详情

		public static final String GetStorePreview = HOST
				+ "/Store/GetStoreInfoPreview"; // 商家主页预览接口

		public static final String GoodsColl = HOST
				+ "/GoodCollection/GoodCollectionForList"; // 我的收藏商品列表

		public static final String GoodsCollDel = HOST
				+ "/GoodCollection/GoodCollAddOrDel"; // 删除收藏商品

		public static final String StoreColl = HOST
				+ "/StoreCollection/StoreCollectionForList"; // 我的收藏商家列表

		public static final String StoreCollDel = HOST
				+ "/StoreCollection/StoreCollAddOrDel"; // 删除收藏商家

		public static final String StoreEditAdd = HOST
				+ "/Store/StoreEditAdd"; // 保存商家信息

		public static final String GetGoodsInfoByPage = HOST
				+ "/Store/GetGoodsInfoByPage";

		public static final String GetGoodsInfoByPageLogin = HOST
				+ "/Store/GetGoodsInfoByPageLogin";

		public static final String GoodsInfoList = HOST
				+ "/GoodInfo/GoodsInfoList"; // 商家主页获取商品列表

		public static final String StoreSeach = HOST + "/Store/StoreSeachExt"; // 搜索接口

		public static final String GoodInfoEdit = HOST+"/GoodInfo/GoodInfoEdit"; // 保存编辑后的商品信息

		public static final String StoreEditChange = HOST + "/Store/StoreEditChange"; // 修改商家信息

		public static final String StoreType = HOST + "/Store/StoreType"; // 固定的业态集合

		public static final String StoreList = HOST + "/Store/StoreListByConditions"; // 按条件查询商家列表

		/**
		 * This is a String.format pattern with one %s, which becomes the communityID value.
		 * Passing no argument makes String.format throw MissingFormatArgumentException.
		 */
		public static final String HOME_PLUG_WEBVIEW= HOST + "/AppDoor/Index?communityID=%s"; //住宅 打开 html5 路径

		/**
		 * This pattern has two %s slots, filled in argument order. The first becomes the toekn
		 * parameter and the second the id, so swapping the arguments swaps the two values.
		 */
		public static final String HOME_STOR_DETAIL= HOST + "/APPH5/store/list/001?toekn=%s&id=%s"; // 商家详情 html5 路径

		public static final String PropertyEval=HOST + "/PropertyInfo/PropertyEval"; // 满意度
	
		public static final String PropertyInfo=HOST + "/PropertyInfo/Info"; // 满意度信息

		public static final String VersionNew=HOST + "/Home/VersionNew"; // 版本更新

		public static final String PayOrderAllOrSingle=HOST + "/PaymentCosts/PayBill"; // 缴费

		public static final String RoomsAll=HOST+"/CertifiedRoom/GetRoomInfos"; // 获取房间信息

		/** 到家网 */
		public static final String family = HOST + "/Family/Index"; // 到家网首页
		public static final String familyConfirm = HOST
				+ "/AiPay/FamilyConfirm"; // 到家网我确认
		public static final String familyOrderDetail = HOST
				+ "/Family/OrderDetail"; // 到家网详情
		public static final String familyMyOrder = HOST + "/Family/MyOrder"; // 到家网我的订单

		public static final String WxPayInfo = HOST
				+ "/WxPay/OrderConfirm"; // 社区通微信支付

		public static final String WxInfo = HOST + "/WxPay/PayOrder"; // 微信支付信息验证
		/** 微信uid是否绑定 */
		public static final String isLogined = HOST + "/Login/IsLogined";
		/** 绑定用户 */
		public static final String bindUser = HOST + "/Login/BindUser";

		public static final String AdminSign = HOST + "/Admin/Sign"; // 微信分享到朋友圈时加密
		public static final String StoreUnitType = HOST + "/Store/UnitType"; // 单位类型

		public static final String CommunityApplyCreate = HOST + "/CommunityApply/CommunityApplyCreate"; //提交申请开通小区

		public static final String MsgReturnAdd = HOST + "/MsgReturn/MsgReturnAdd"; //APP完成推送回执

		/**
		 * The address is identical to StoreCollDel, and GoodCollectionCreateOrDel below matches
		 * GoodsCollDel. Each pair is two separate strings that must be kept equal by hand.
		 */
		public static final String StoreCollAddOrDel = HOST
				+ "/StoreCollection/StoreCollAddOrDel"; //商家收藏
		public static final String GoodCollectionCreateOrDel = HOST
				+ "/GoodCollection/GoodCollAddOrDel"; //商品收藏

		public static final String MyPublishInfo = HOST + "/House/MyPublishInfo";
		public static final String MyInfoShow = HOST + "/MyInfo/MyInfoShow"; //我的个人信息
		/**
		 * PersonalInfo and MyInfoShow resolve to the same address.
		 */
		public static final String PersonalInfo = HOST + "/MyInfo/MyInfoShow";

		public static final String EditHeadImgForUser = HOST + "/MyInfo/EditUserLog"; //修改用户头像

		/****************我的便民界面****************/
		/****************缴水电********************/
		public static final String MeterInfoList = HOST + "/Meter/InfoExt";
		public static final String MeterInfoAdd = HOST + "/Meter/MeterRecord";
		public static final String MeterDataList = HOST + "/Meter/NumList"; //抄表记录查询

        /**购物车部分*/
		public static final String CarList = HOST + "/Car/CarList";
		public static final String CarGoodsCount= HOST + "/Car/CarGoodsCount";
		public static final String CarGoodAddOrRemove= HOST + "/Car/CarGoodAddOrRemove";
		public static final String CarGooddel= HOST + "/Car/CarGoodsDel";

		/***************缴物业费********************/
		public static final String PaymentList = HOST + "/PaymentCosts/PaymentOfCostsInfos";
		public static final String FeeDetail = HOST + "/PaymentCosts/FeeDetail";
		public static final String PayInfo = HOST + "/PayInfo/PayInfo";

		public static final String SaveFeePay = HOST + "/Payment/PrepaidExpenses";
		public static final String SaveFeeDetailInfo = HOST + "/Payment/GetPrepaidExpensesType";
        /*************智能缴费*************/
		public static final String PayBillMonthList = HOST + "/PaymentCosts/GetThisMonthBillFee";
		public static final String RoomMonthList = HOST + "/PaymentCosts/GetMonths";
		public static final String PayHistoryList = HOST + "/PaymentCosts/GetPayBillHistory";
    /****************房间管理***************/

		public static final String RoomManage = HOST + "/RoomManagement/Index";
		public static final String PersonDelRoom = HOST + "/RoomManagement/DeleteRoom";
		public static final String RoomList = HOST + "/RoomManagement/RoomList";
		public static final String RoomTzrDel = HOST + "/RoomManagement/DeleteLivingPeople";


	    /*******************电影界面********************/
	    public static final String cinema = HOST + "/Cinema/Index";
	    public static final String filmDetail = HOST + "/Cinema/FilmDetail";
	    public static final String cinemaConfirm = HOST + "/AiPay/CinemaConfirm"; // 电影我确认
	    public static final String myOrder = HOST + "/Cinema/MyOrder"; // 电影我的订单
	    public static final String orderDetail = HOST + "/Cinema/OrderDetail"; // 电影详情

		public static final String ABOUTUS = HOST + "/Content/AboutUs.html"; // 关于我们

	}

	/**
	 * ROOT comes from Environment at class initialization, so loading Default needs the Android
	 * runtime. Each directory nests inside the one above it: IMAGE_CACHE_DIR is the storage root
	 * followed by "WLoveLife/cache/img/". Every directory constant ends in "/", so a file name can
	 * be appended directly.
	 */
	public static final class Default {
		// 根目录，默认为外部存储根目录
		private static final String ROOT = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;

		// 下载目录根目
		public static final String ROOT_DIR = ROOT + "WLoveLife/";

		// http缓存目录根目录
		public static final String CACHE_DIR = ROOT_DIR + "cache/";
		// http缓存中imgage缓存目录
		public static final String IMAGE_CACHE_DIR = CACHE_DIR + "img/";

		// 上传文件根目录
		public static final String UPLOAD_DIR = ROOT_DIR + "upload/";
		// 上传文件中的图片文件目录
		public static final String IMG_UPLOAD_DIR = UPLOAD_DIR + "img/";

		public static final String HX_PASSWORD = "UMKP6TLHx+avzs9fTnECvM==";// 环信密码
		/**
		 * 默认imageCache最大容量 40M
		 */
		public static final int DEFALT_IMG_CACHE_MAX_SIZE = 40;

		/**
		 * 启动页面启动activity延迟时间
		 */
		public static final int DEFAULT_IMGS_SWITCH_ACTIVITY = 3000;

		/** 分页大小 */
		public static final int pageSize = 20;
		/**
		 * goodspageSize and pageSize are independent values. Changing one does not change the
		 * other.
		 */
		public static final int goodspageSize = 10;

	}

	/**
	 * Inside Constant, the simple name Exception means this nested class and hides
	 * java.lang.Exception. Code written within Constant must spell out java.lang.Exception to
	 * catch the standard type. Every code here is distinct, which lets them serve as switch
	 * labels. The codes are not declared in numeric order, and 10002, 10004 and 10005 are not
	 * defined.
	 */
	public static final class Exception {

		/**
		 * 未连接
		 */
		public static final int CODE_CONNECTED_ERROR = 10000;

		/**
		 * 未连接请求超时
		 */
		public static final int CODE_CONNECTED_TIME = 10001;

		/**
		 * 数据处理时不支持的编码
		 */
		public static final int CODE_UNSUPPORTED_ENCORDER = 10003;

		/**
		 * 网络超时
		 */
		public static final int CODE_NET_ERROR = 10008;

		/**
		 * 服务器数据异常
		 */
		public static final int CODE_SERVER_DATA_ERROR = 10007;

		/**
		 * 服务器连接异常
		 */
		public static final int CODE_CONNECT_ERROR = 10006;

	}

	/**
	 * Each constant is the string under which a value is saved or looked up, and the lookup goes
	 * by that string, not by the field name. Renaming a field is harmless. Changing a string means
	 * values saved under the old text are no longer found.
	 */
	public static final class Preference {

		public static final String VERSION = "1.1";

		/**
		 * key显示v标志的标志位
		 */
		public final static String KEY_NEW_VERSION = "key_new_version";

		public final static String KEY_SYNC_CONTACT = "key_sync_contact";

		public static final String KEY_SETING_NOTIFICATION = "key_seting_notification";
		public static final String KEY_SETING_SOUND = "key_seting_sound";
		public static final String KEY_SETING_VIBRATE = "key_seting_vibrate";
		public static final String KEY_SETING_MSGSPEAKER = "key_seting_msgspeaker";

		public static final String TOKEN = "token";
		public static final String SIGN = "sign";
		/**
		 * This key is lower-case "password", while Paramaters.Password is "Password". Because
		 * matching is case-sensitive, the two cannot replace each other.
		 */
		public static final String PWD = "password";
		public static final String xQName = "Name";
		public static final String NiChen = "userName";
		public static final String GetHasRoom = "getHasRoom";
		public static final String ISWUYE = "mywuye";
		public static final String COOPERATIONPHONE = "cooperationPhone";
		public static final String CUSTOMERPHONE = "customerPhone";
		public static final String ISOPEN = "isOpen";
		/**
		 * The stored key is "DistrictName", and xQName and NiChen likewise use strings unlike
		 * their field names. Code that reads stored data by the literal text must use these
		 * strings.
		 */
		public static final String CityName = "DistrictName";
		public static final String PinYin = "PinYin";
		public static final String USERPHONE = "userphone";
		public static final String TrueName = "trueName";
		public static final String APP_ID = "YOUR_WECHAT_APP_ID";
		public static final String CityMainId = "cityMainId";
		public static final String XQID = "xqID";

		
		public static final String ReceiveUser = "receive_user";
		public static final String ReceiveAddress = "receive_address";
	}

	/**
	 * These are plain string tags compared by exact text. A change here must be made on both the
	 * side that sets a tag and the side that checks it.
	 */
	public static final class HXMsg {

		/**
		 * 账号被移除
		 */
		public static final String ACCOUNT_REMOVED = "account_removed";
		public static final String CHAT_ROBOT = "item_robots";
		/**
		 * 群聊
		 */
		public static final String GROUP_USERNAME = "item_groups";

		/**
		 * 新朋友
		 */
		public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

		/**
		 * The MESSAGE_ATTR_ names are attribute keys attached to a message, unlike the item_
		 * values above. Changing one leaves earlier messages keyed by the old text.
		 */
		public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

		/**
		 * 语音通话
		 */
		public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
		/**
		 * 视频通话
		 */
		public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	}

}
