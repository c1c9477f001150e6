/*
 * Collects the client's server configuration as public static final String constants: endpoint
 * URLs on one host, and short tag strings that label each kind of request. There are no methods
 * and no mutable state, so callers read the constants directly. They usually concatenate an id or
 * other value onto URLs that end in a parameter name and "=", or a file name onto base paths that
 * end in "/". Most endpoint constants sit next to a matching ...TAG constant, so an address and
 * its label are edited together. Every field is a compile-time constant initialized from a
 * literal, so Java inlines the values into the classes that read them, and editing one requires
 * recompiling those classes as well.
 */
package com.org.dexterlabs.helpmarry.tools;

/**
 * 
 * 该类用来配置服务器信息及一些数据请求服务器的TAG
 */

public class Confing {

	/**
	 * Held as text rather than a number; if it is ever compared with String ordering, "1.10" sorts
	 * before "1.9", so a numeric comparison has to split the parts first.
	 */
	public static final String VERSION = "1.0";

	/**
	 * Ends in a bare "?", so the caller appends query pairs directly without another question
	 * mark: appending "a=1&b=2" gives list.php?a=1&b=2.
	 */
	public static final String GETBANNER = "http://api.helpmarry.example/help/api/banner/list.php?";

	public static final String BANNERTAG = "banner_tag";

	/**
	 * Declared up here although LOGIN sits further down with the other account endpoints; the
	 * pairing exists only through the shared name.
	 */
	public static final String LOGINTAG = "log_tag";
	/**
	 * The list endpoint has no query suffix, so any paging or filter values must be added starting
	 * with "?".
	 */
	public static final String GETPLANLIST = "http://api.helpmarry.example/help/api/plan/plan.php";
	public static final String GETPLANLISTTAG = "get_plan_list_tag";

	/**
	 * Detail endpoints like this one end in "id=", so the id is concatenated as-is: for id 42 the
	 * address becomes planinfo.php?id=42. An id containing "&" or spaces would need URL encoding
	 * first.
	 */
	public static final String GETPLAN = "http://api.helpmarry.example/help/api/plan/planinfo.php?id=";
	public static final String GETPLANTAG = "get_plan_tag";

	/**
	 * Uses the same id suffix as GETPLAN but hits package.php under the plan path, so the same id
	 * value fetches the plan's package.
	 */
	public static final String GETPLANPACKGAGE = "http://api.helpmarry.example/help/api/plan/package.php?id=";
	public static final String GETPLANPACKGAGETAG = "get_planPackage_tag";

	/**
	 * Ends in a bare "?", like GETBANNER, so the budget fields are appended as name=value pairs
	 * joined by "&".
	 */
	public static final String ADDBUDGET = "http://api.helpmarry.example/help/api/wedding/budget.php?";

	public static final String ADDBUDGETTAG = "add_budget_tag";

	public static final String GETFILMLIST = "http://api.helpmarry.example/help/api/film/film.php";
	public static final String GETFILMLISTTAG = "get_film_list_tag";

	public static final String GETFILM = "http://api.helpmarry.example/help/api/film/filminfo.php?id=";
	public static final String GETFILMTAG = "get_film_tag";

	/**
	 * Same "id=" suffix pattern as the other package endpoints, under the film path.
	 */
	public static final String GETFILMPACKAGE = "http://api.helpmarry.example/help/api/film/package.php?id=";
	public static final String GETFILMPACKAGETAG = "get_film_package_tag";

	public static final String GETHOTELLIST = "http://api.helpmarry.example/help/api/hotel/hotel.php";
	public static final String GETHOTELLISTTAG = "get_hotel_list_tag";

	/**
	 * The hotel detail and hotel package endpoints both take a plain "id=" suffix.
	 */
	public static final String GETHOTEL = "http://api.helpmarry.example/help/api/hotel/hotelinfo.php?id=";
	public static final String GETHOTELTAG = "get_hotel_tag";

	public static final String GETHOTELPACKAGE = "http://api.helpmarry.example/help/api/hotel/package.php?id=";
	public static final String GETHOTELPACKAGETAG = "get_hotel_package_tag";

	/**
	 * The hall list takes its key as "id=", while GETHALL takes "hotel_id=", so the two are built
	 * differently: hotel 7 gives hall.php?id=7 here and hallinfo.php?hotel_id=7 there.
	 */
	public static final String GETHALLLIST = "http://api.helpmarry.example/help/api/hotel/hall.php?id=";
	public static final String GETHALLLISTTAG = "get_hall_list_tag";

	public static final String GETHALL = "http://api.helpmarry.example/help/api/hotel/hallinfo.php?hotel_id=";
	public static final String GETHALLTAG = "get_hall_tag";

	/**
	 * Card rooms follow the hall pattern: the list ends in "id=" and the single-room endpoint
	 * below ends in "hotel_id=".
	 */
	public static final String GETCARDROOMLIST = "http://api.helpmarry.example/help/api/hotel/cardroom.php?id=";
	public static final String GETCARDROOMLISTTAG = "get_cardRoom_list_tag";

	public static final String GETCARDROOM = "http://api.helpmarry.example/help/api/hotel/cardroominfo.php?hotel_id=";
	public static final String GETCARDROOMTAG = "get_hall_tag";

	/**
	 * The car list has no suffix, while the car detail and car package endpoints below end in
	 * "id=".
	 */
	public static final String MARRAYCARLIST = "http://api.helpmarry.example/help/api/car/car.php";
	public static final String MARRAYCARLISTTAG = "marray_car_list_tag";

	public static final String GETMARRAYCAR = "http://api.helpmarry.example/help/api/car/carinfo.php?id=";
	public static final String GETMARRAYCARTAG = "get_marray_car_tag";

	public static final String GETMARRYACRPKG = "http://api.helpmarry.example/help/api/car/package.php?id=";
	public static final String GETMARRYACRPKGTAG = "marry_car_pkg_tag";

	/**
	 * Ends in a directory slash rather than a script, so the caller must append a script name and
	 * any query; the base alone names no endpoint.
	 */
	public static final String HELPORDERLIST = "http://api.helpmarry.example/help/api/order/";
	public static final String HELPORDERLISTTAG = "help_order_tag";

	// 取消订单
	public static final String DELECTORDER = "http://api.helpmarry.example/help/api/order/cancel.php?id=";
	/**
	 * DELECTORDER, the cancel endpoint just above, ends in "id=", so the order id is appended
	 * directly.
	 */
	public static final String DELECTORDERTAG = "deletct_order_tag";

	/**
	 * The paging window start=0&end=100 is part of the literal. To fetch a different window,
	 * change the literal, because appending another start parameter would send it twice.
	 */
	public static final String PACKAGELIST = "http://api.helpmarry.example/help/api/package/package.php?start=0&end=100";
	public static final String PACKAGELISTTAG = "package_list_tag";

	/**
	 * One of the endpoints written with https. The scheme is part of each literal, so changing it
	 * means editing each constant rather than a shared base.
	 */
	public static final String CHARGE = "https://api.helpmarry.example/help/api/wallet/charge.php";
	public static final String CHARGETAG = "charge_tag";

	/**
	 * The honeymoon list, detail and package endpoints live under the travel path; the detail and
	 * package endpoints end in "id=".
	 */
	public static final String GETHONEYMOONLIST = "http://api.helpmarry.example/help/api/travel/travel.php";
	public static final String GETHONEYMOONLISTTAG = "honeymoon_list_tag";

	public static final String GETHONEYMOON = "http://api.helpmarry.example/help/api/travel/travelinfo.php?id=";
	public static final String GETHONEYMOONTAG = "honeymoon_tag";

	public static final String GETHONEYMOONPKG = "http://api.helpmarry.example/help/api/travel/package.php?id=";
	public static final String GETHONEYMOONPKGTAG = "honeymoon_pkg_tag";

	/**
	 * Product detail keyed by id; GOODSINFO further down calls package.php under the same product
	 * path with the same suffix.
	 */
	public static final String GETGOODSSHOP = "http://api.helpmarry.example/help/api/product/productinfo.php?id=";
	public static final String GETGOODSSHOPTAG = "get_goods_shop_tag";

	public static final String GETDRESSSHOP = "http://api.helpmarry.example/help/api/fashion/fashioninfo.php?id=";
	public static final String GETDRESSSHOPTAG = "get_dress_shop_tag";

	/**
	 * The group red-packet creation and claim endpoints carry no query suffix, so their parameters
	 * are supplied by the caller rather than concatenated onto the address.
	 */
	public static final String CREATEGROUPREDPACKAGE = "http://api.helpmarry.example/help/api/chat/chatroom/groupCreateBonus.php";
	public static final String CREATEGROUPREDPACKAGETAG = "create_group_redpackage_tag";

	public static final String GETGROUPREDPACKAGE = "http://api.helpmarry.example/help/api/chat/chatroom/bonusGo.php";
	public static final String GETGROUPREDPACKAGETAG = "get_group_redpackage_tag";

	/**
	 * The account endpoints from here to UPDATENICK mix https and http literals. Each constant
	 * carries its own full address, so none of them is built from SERVICENAME.
	 */
	public static final String LOGIN = "https://api.helpmarry.example/help/api/user/login.php";
	public static final String REGISTER = "https://api.helpmarry.example/help/api/user/re.php";
	/**
	 * SENDSMS, FORGETPWD and UPDATEPWD end in a parameter name and "=", so the value is appended
	 * directly; any further parameter must begin with "&".
	 */
	public static final String SENDSMS = "http://api.helpmarry.example/help/api/sms/sms.php?mobile=";
	public static final String FORGETPWD = "https://api.helpmarry.example/help/api/user/wj.php?mobile=";
	public static final String UPDATEPWD = "https://api.helpmarry.example/help/api/user/xg.php?user_id=";
	public static final String UPDATENICK = "https://api.helpmarry.example/help/api/user/nick.php";
	/**
	 * The version-check endpoint has no suffix; UPDATEADDRESS below is a separate directory base
	 * for downloaded files.
	 */
	public static final String VERSIONADDRESS = "http://api.helpmarry.example/help/api/update/ve.php";
	/**
	 * A directory base ending in "/", so a file name is appended directly: appending "a.apk"
	 * yields .../help/files/a.apk.
	 */
	public static final String UPDATEADDRESS = "http://api.helpmarry.example/help/files/";
	/**
	 * The image base also ends in "/"; banner images use IMGADDRESSBANNER instead, a different
	 * directory.
	 */
	public static final String IMGADDRESS = "http://api.helpmarry.example/help/uploads/";
	/**
	 * Has no trailing slash, so any path appended to it must start with "/". It covers only
	 * endpoints under /help.
	 */
	public static final String LIBRARYNAME = "http://api.helpmarry.example/help";
	/**
	 * SERVICENAME and NEWSERVERADDRESS hold the same host root, also without a trailing slash. The
	 * /Hongbao endpoints below sit under this root but outside /help.
	 */
	public static final String SERVICENAME = "http://api.helpmarry.example";
	public static final String IMGADDRESSBANNER = "http://api.helpmarry.example/help/banner/";
	public static final String NEWSERVERADDRESS = "http://api.helpmarry.example";

	/**
	 * Tags for the account endpoints are grouped here, apart from the URLs they pair with;
	 * LOGINTAG is declared near the top instead.
	 */
	public static final String REGISTERTAG = "register_tag";
	public static final String SENDSMSTAG = "send_sms_tag";
	public static final String FORGETPWDTAG = "forget_pwd_tag";
	public static final String UPDATEPWDTAG = "update_pwd_tag";
	public static final String VERSIONADDRESSTAG = "VERSIONADDRESS_tag";
	public static final String UPDATEADDRESSTAG = "UPDATEADDRESS_tag";
	/**
	 * Pairs with UPLOADAVATARIMAGE, which is declared much later, beside the story upload
	 * endpoints.
	 */
	public static final String UPLOADAVATARIMAGETAG = "upload_avatar_image_tag";
	public static final String UPDATENICKTAG = "update_nick_tag";

	/**
	 * None of these six order tags has a URL constant with the same base name in this class.
	 */
	public static final String HOTELORDERTAG = "hotel_order_tag";
	public static final String TRAVELORDERTAG = "trivel_order_tag";
	public static final String FILMORDERTAG = "film_order_tag";
	public static final String FASHIONORDERTAG = "fashion_order_tag";
	public static final String CARORDERTAG = "car_order_tag";
	public static final String PLANORDERTAG = "plan_order_tag";

	/**
	 * Ends in "user_id=", so the product order list is keyed by the user, not by an order id.
	 */
	public static final String PRODUCTORDERLIST = "http://api.helpmarry.example/help/api/order/product.php?user_id=";
	public static final String PRODUCTORDERLISTTAG = "product_order_tag";

	public static final String PRODUCTORDERTAG = "product_order_tag";
	public static final String MYCOUPONS = "http://api.helpmarry.example/help/api/coupon/coupon.php";
	public static final String MYCOUPONSTAG = "my_coupons_tag";

	// 支付宝支付工单提交地址；
	public static final String HELPPAY = "http://api.helpmarry.example/help/api/alipay/helpPay.php";
	/**
	 * Label for the Alipay work-order submission endpoint declared just above; MOREPAY below is
	 * the separate Alipay product-payment endpoint.
	 */
	public static final String HELPPAYTAG = "help_pay_tag";

	// 支付宝商品支付提交地址；
	public static final String MOREPAY = "http://api.helpmarry.example/help/api/alipay/productPay.php";
	public static final String MOREPAYTAG = "more_pay_tag";

	// 购物车提交地址；
	public static final String SHOPPINGCART = "http://api.helpmarry.example/help/api/shoppingCart/card.php?merchant_id=";
	/**
	 * SHOPPINGCART ends in "merchant_id=" and SHOPPINGCARTLIST in "user_id=", so adding to a cart
	 * is keyed by merchant while the list is keyed by user.
	 */
	public static final String SHOPPINGCARTLIST = "http://api.helpmarry.example/help/api/shoppingCart/list.php?user_id=";
	public static final String SHOPPINGCARTTAG = "shopping_cart_tag";
	public static final String SHOPPINGCARTLISTTAG = "shopping_cart_list_tag";

	// 商品支付提交地址；
	public static final String PRODUCTPAY = "http://api.helpmarry.example/help/api/yijifu/product.php?user_id=";
	/**
	 * PRODUCTPAY sits under a yijifu path, not the alipay path, and ends in "user_id=".
	 */
	public static final String PRODUCTPAYTAG = "product_pay_tag";

	// 营销是时间提交地址；
	public static final String GETSERVICETIME = "http://api.helpmarry.example/help/hongbao/start.php";
	/**
	 * GETSERVICETIME lives under /help/hongbao in lower case, while GETSERVICENOWTIME and the
	 * red-packet endpoints further down use /Hongbao at the host root; these are distinct paths.
	 */
	public static final String GETSERVICETIMETAG = "get_service_tag";

	// 获取营销时间
	public static final String GETSERVICENOWTIME = "http://api.helpmarry.example/Hongbao/systeminfo.php";
	public static final String GETSERVICENOWTIMETAG = "get_service_now_time_tag";

	// 筛选地区
	public static final String AREALIST = "http://api.helpmarry.example/help/api/screening/area.php";
	public static final String AREALISTTAG = "area_list_tag";

	// 获取包裹
	public static final String GOODSINFO = "http://api.helpmarry.example/help/api/product/package.php?id=";
	/**
	 * GOODSINFO calls the product package script and ends in "id=".
	 */
	public static final String GOODSINFOTAG = "goods_info_tag";

	public static final String DRESSLIST = "http://api.helpmarry.example/help/api/fashion/fashion.php";
	public static final String DRESSLISTTAG = "dress_list_tag";

	// 礼服套餐详情
	public static final String DRESSINFO = "http://api.helpmarry.example/help/api/fashion/package.php?id=";
	/**
	 * DRESSINFO calls the fashion package script with an "id=" suffix, while GETDRESSSHOP calls
	 * fashioninfo.php.
	 */
	public static final String DRESSINFOTAG = "dress_info_tag";

	// 添加好友接口
	public static final String ADDFRIEND = "https://api.helpmarry.example/help/api/chat/addContact.php";
	public static final String ADDFRIENDTAG = "add_friend_tag";
	/*************************** 分享相关地址 *********************************/
	// 分享静态地址
	public static final String SHAREURL = "http://api.helpmarry.example/help/share/";
	/**
	 * SHAREURL is a directory base ending in "/", while SHAREURL_PRODUCT names a script directly
	 * and sits outside the /api path.
	 */
	public static final String SHAREURL_PRODUCT = "http://api.helpmarry.example/help/product/product.php";

	// 我的分享列表
	public static final String MYHELP = "http://api.helpmarry.example/help/api/share/";
	/**
	 * MYHELP is a directory base under api/share/, so a script name is appended before any query.
	 */
	public static final String MYHELPTAG = "my_help_tag";

	/**
	 * A fixed window of start=0&end=20 is part of the literal, so only that range is requested
	 * unless the literal changes.
	 */
	public static final String CHATLIST = "http://api.helpmarry.example/help/api/activity/activity.php?start=0&end=20";
	public static final String CHATLISTTAG = "chatlist_tag";

	// 获取分享详情
	public static final String GETHELPDETAIL = "get_help_detail";
	/**
	 * GETHELPDETAIL just above holds a short identifier, not an address. The share-detail URLs
	 * starting here each end in "user_id=": user 5 gives filminfo.php?user_id=5.
	 */
	public static final String GETHELPDETAILFILM = "http://api.helpmarry.example/help/api/share/filminfo.php?user_id=";
	public static final String GETHELPDETAILTRAVEL = "http://api.helpmarry.example/help/api/share/travelinfo.php?user_id=";
	public static final String GETHELPDETAILCAR = "http://api.helpmarry.example/help/api/share/carinfo.php?user_id=";
	public static final String GETHELPDETAILFASHION = "http://api.helpmarry.example/help/api/share/fashioninfo.php?user_id=";
	/**
	 * Calls productsinfo.php, in the plural, a different script from the productinfo.php used by
	 * GETGOODSINFO.
	 */
	public static final String GETHELPDETAILPRODUCT = "http://api.helpmarry.example/help/api/share/productsinfo.php?user_id=";
	public static final String GETHELPDETAILPLAN = "http://api.helpmarry.example/help/api/share/planinfo.php?user_id=";
	public static final String GETHELPDETSILHOTEL = "http://api.helpmarry.example/help/api/share/hotelinfo.php?user_id=";

	/**
	 * Share tags exist here for travel, hotel, film and plan only; there are none for the car,
	 * fashion and product share-detail URLs.
	 */
	public static final String MYHELPTRAVELTAG = "help_travel_tag";
	public static final String MYHELPHOTELTAG = "help_hotel_tag";
	public static final String MYHELPFILMTAG = "help_film_tag";
	public static final String MYHELPPLANTAG = "help_plan_tag";

	// 获取分享商品
	public static final String GETGOODSINFO = "http://api.helpmarry.example/help/api/share/productinfo.php";
	/**
	 * GETGOODSINFO has no query suffix, so its parameters come from the caller; this tag is its
	 * label.
	 */
	public static final String PRODUCTINFOTAG = "product_info_tag";

	// 获取推荐列表
	public static final String HELPRECOMMENDLIST = "http://api.helpmarry.example/help/api/recommend/list.php?start=0&end=100";
	/**
	 * A fixed window of start=0&end=100 is part of the literal, the same range as PACKAGELIST.
	 */
	public static final String HELPRECOMMENDLISTTAG = "help_recommend_list_tag";

	// 搜索礼金侠
	public static final String SEARCHFRIEND = "https://api.helpmarry.example/help/api/chat/searchContact.php";
	/**
	 * Contact search is one of the https chat endpoints, alongside ADDFRIEND and ADDGROUPMEMBER.
	 */
	public static final String SEARCHFRIENDTAG = "search_friend_tag";

	// 我的好友列表API
	public static final String GETCONTACTS = "http://api.helpmarry.example/help/api/chat/contacts.php";
	/**
	 * The friend and group endpoints under /chat take no query suffix, so ids are passed by the
	 * caller rather than concatenated onto the address.
	 */
	public static final String GETCONTACTSTAG = "get_contacts_tag";

	// 同意添加好友请求接口
	public static final String AGREEADDFRIENDREQUEST = "http://api.helpmarry.example/help/api/chat/disposeFriendRequest.php";
	public static final String AGREEADDFRIENDREQUESTTAG = "agree_add_friend_request_tag";

	// 删除好友接口
	public static final String DELETEFRIEND = "http://api.helpmarry.example/help/api/chat/contactUserDel.php";
	public static final String DELETEFRIENDTAG = "delete_friend_tag";

	// 删除群聊接口
	public static final String DELETEGROUP = "http://api.helpmarry.example/help/api/chat/chatroom/chatRoomDismiss.php";
	/**
	 * Group deletion calls chatRoomDismiss.php under the chatroom path.
	 */
	public static final String DELETEGROUPTAG = "delete_group_tag";
	// 添加群成员接口
	public static final String ADDGROUPMEMBER = "https://api.helpmarry.example/help/api/chat/chatroom/addChatUser.php";
	public static final String ADDGROUPMEMBERTAG = "add_group_member_tag";
	// 删除群成员接口
	public static final String DELETEMEMBER = "http://api.helpmarry.example/help/api/chat/chatroom/delChatUser.php";
	public static final String DELETEMEMBERTAG = "delete_member_tag";
	// 查询群聊列表接口
	public static final String GROUPLIST = "http://api.helpmarry.example/help/api/chat/chatroom/queryChatRoom.php";
	public static final String GROUPLISTTAG = "group_list_tag";
	// 群聊明细查询接口
	public static final String GROUPINFO = "http://api.helpmarry.example/help/api/chat/chatroom/queryChatInfo.php";
	public static final String GROUPINFOTAG = "groupinfo_tag";
	// 群成员列表接口
	public static final String GROUPMEMBERLIST = "http://api.helpmarry.example/help/api/chat/chatroom/chatUser.php";
	public static final String GROUPMEMBERLISTTAG = "group_member_list_tag";

	// 创建群聊接口
	public static final String CREATEGROUP = "http://api.helpmarry.example/help/api/chat/chatroom/createChatRoom.php";
	public static final String CREATEGROUPTAG = "create_group_tag";

	// 查询红包明细接口
	public static final String REDPACKAGEDETILLIST = "http://api.helpmarry.example/help/api/chat/chatroom/queryBonus.php";
	/**
	 * Red-packet detail calls queryBonus.php, while the group claim detail below calls
	 * queryBonusGo.php; the names differ only by the "Go" suffix.
	 */
	public static final String REDPACKAGEDETILLISTTAG = "red_package_detil_list_tag";

	// 查询群红包领取明细接口
	public static final String GROUPREDPACKAGEDETILLIST = "http://api.helpmarry.example/help/api/chat/chatroom/queryBonusGo.php";
	public static final String GROUPREDPACKAGEDETILLISTTAG = "group_red_package_detil_list_tag";

	// 上传通讯录接口
	public static final String POSTPHONECONTACTS = "https://api.helpmarry.example/help/api/chat/contacts/catch.php";
	/**
	 * Uploads the phone contact list under chat/contacts and is written with https.
	 */
	public static final String POSTPHONECONTACTSTAG = "post_phonecontacts_tag";
	// 我的订单列表接口
	public static final String MYORDERLIST = "http://api.helpmarry.example/help/api/order/help.php";
	public static final String MYORDERLISTTAG = "my_order_list_tag";
	// 订单详情接口
	public static final String ORDERDETAIL = "http://api.helpmarry.example/help/api/order/orderInfo.php";
	/**
	 * The order list and order detail endpoints carry no suffix, so order ids are supplied by the
	 * caller.
	 */
	public static final String ORDERDETAILTAG = "order_detail_tag";

	// 退款接口
	public static final String REFUND = "http://api.helpmarry.example/help/api/refund/refund.php?access_token=";

	/**
	 * The refund URL just above ends in "access_token=", so the token value is concatenated onto
	 * it and becomes part of the address string.
	 */
	public static final String REFUNDTAG = "refund_tag";

	/**
	 * No URL constant shares this tag's base name in this class.
	 */
	public static final String GETSHOPTAG = "get_shop_tag";

	// 上传错误日志
	public static final String UPLOADLOG = "http://api.helpmarry.example/help/api/errorLog/upload.php?user_id=";

	// 查询红包情况
	public static final String GETREDPACKETLIST = "http://api.helpmarry.example/Hongbao/scene/resultStatistical.php?user_id=";
	/**
	 * UPLOADLOG just above has no paired tag. GETREDPACKETLIST, like it, ends in "user_id=", so
	 * the user id is appended directly.
	 */
	public static final String GETREDPACKETLISTTAG = "get_red_list_TAG";

	// 查询红包数量
	public static final String GETREDPACKETNOW = "http://api.helpmarry.example/Hongbao/scene/start.php";
	public static final String GETREDPACKETNOWTAG = "get_redpacket_now_TAG";

	// 领取红包
	public static final String GETREDPACKET = "http://api.helpmarry.example/Hongbao/go.php";
	/**
	 * GETREDPACKET sits directly under /Hongbao, not under /Hongbao/scene like the neighbouring
	 * red-packet endpoints.
	 */
	public static final String GETREDPACKETTAG = "get_red_packet_tag";

	// 确认红包选择的记录
	public static final String COMFIRMSEND = "http://api.helpmarry.example/Hongbao/scene/chooseRelease.php";
	public static final String COMFIRMSENDTAG = "comfirm_send_TAG";

	// 发送密码
	public static final String SENDPASSWORD = "http://api.helpmarry.example/Hongbao/scene/enterRoom.php";
	/**
	 * Password entry calls enterRoom.php under /Hongbao/scene.
	 */
	public static final String SENDPASSWORDTAG = "send_password_about_redpacket_TAG";

	// 发送红包
	public static final String SENDREDPACKET = "http://api.helpmarry.example/Hongbao/scene/release.php";
	public static final String SENDREDPACKETTAG = "send_redpacket_tag";

	// 发表故事
	public static final String WRITESTORYTAG = "upload_story_tag";

	// 上传故事图片
	public static final String UPLOADSTORYIMAGE = "http://api.helpmarry.example/help/api/story/run/write.php";
	/**
	 * UPLOADSTORYIMAGE and UPLOADSTORYIMAGES call separate scripts, write.php and write1.php,
	 * which differ by one character in both constant name and path.
	 */
	public static final String UPLOADSTORYIMAGES = "http://api.helpmarry.example/help/api/story/run/write1.php";
	public static final String UPLOADSTORYIMAGETAG = "upload_story_image_tag";
	/**
	 * The story list has no suffix; WRITESTORYTAG above has no URL constant of the same base name.
	 */
	public static final String GETOURSTORYLIST = "http://api.helpmarry.example/help/api/story/run/story.php";
	public static final String GETOURSTORYLISTTAG = "get_our_story_tag";
	// 上传头像
	public static final String UPLOADAVATARIMAGE = "http://api.helpmarry.example/help/api/user/avatar.php";

	/*************** 使用优惠券 *********************************/
	public static final String USECOUPON = "http://api.helpmarry.example/help/api/coupon/use_coupon.php";
	/**
	 * Coupon use calls use_coupon.php; MYCOUPONS calls coupon.php in the same directory.
	 */
	public static final String USECOUPONTAG = "use_coupon_tag";

	// 查询余额
	public static final String GETBALANCE = "http://api.helpmarry.example/help/api/wallet/balance.php";
	public static final String GETBALANCETAG = "get_balancetag_tag";

	// 余额记录
	public static final String WITHDRAWDEPOSITLIST = "http://api.helpmarry.example/help/api/wallet/balanceRecord.php";
	/**
	 * The balance-record endpoint is under the wallet path, like GETBALANCE and BALANCEWITHDRAWAL.
	 */
	public static final String WITHDRAWDEPOSITLISTTAG = "withdraw_deposit_list_tag";

	// 提现申请
	public static final String BALANCEWITHDRAWAL = "http://api.helpmarry.example/help/api/wallet/balancewithdrawal.php";
	public static final String BALANCEWITHDRAWALTAG = "balance_withdrawal_tag";

	// 删除故事
	public static final String DELECTSTORY = "http://api.helpmarry.example/help/api/story/run/storydel.php";
	public static final String DELECTSTORYTAG = "delete_story_tag";
	// 提交评论
	public static final String COMMENTSTORY = "http://api.helpmarry.example/help/api/comment/write.php";
	/**
	 * Comment submission lives under /api/comment, while DELETCOMMENT below lives under story/run,
	 * so the two are on different paths.
	 */
	public static final String COMMENTSTORYTAG = "comment_story";
	// 删除评论
	public static final String DELETCOMMENT = "http://api.helpmarry.example/help/api/story/run/storycommentdel.php";
	public static final String DELETCOMMENTTAG = "delet_comment_tag";
	// 故事详情
	public static final String STORYIMAGES = "http://api.helpmarry.example/help/api/story/run/storyinfo.php?id=";
	/**
	 * STORYIMAGES ends in "id=". STORYIMAGEADDRESS below is a directory base ending in "/" under
	 * story/run/data, to which an image file name is appended.
	 */
	public static final String STORYIMAGESTAG = "get_story_images_tag";
	// 故事图片地址
	public static final String STORYIMAGEADDRESS = "http://api.helpmarry.example/help/api/story/run/data/";

	/**
	 * PRAISE calls praise.php, while STORYPRISE below calls status.php; they are separate scripts
	 * in the same directory.
	 */
	public static final String PRAISE = "http://api.helpmarry.example/help/api/story/run/praise.php";
	public static final String PRAISETAG = "praise_tag";

	// 点赞，提交
	public static final String STORYPRISE = "http://api.helpmarry.example/help/api/story/run/status.php";
	public static final String STORYPRISETAG = "story_prise_tag";

	// 获取评论
	public static final String COMMENTSTORYLIST = "http://api.helpmarry.example/help/api/comment/comment.php";
	/**
	 * The comment list shares the /api/comment path with COMMENTSTORY.
	 */
	public static final String COMMENTSTORYLISTTAG = "comment_story_list";

	// 设置名字和婚期
	public static final String SETNAMEANDDAY = "http://api.helpmarry.example/help/api/wedding/wedding.php";
	/**
	 * The wedding names and date endpoint is on the wedding path shared with ADDBUDGET.
	 */
	public static final String SETNAMEANDDAYTAG = "set_name_and_day_tag";

	// 商品列表
	public static final String MARRAYGOODS = "http://api.helpmarry.example/help/api/product/product.php";
	public static final String MARRAYGOODSTAG = "goods_list_tag";

	// 开通信用
	public static final String OPENCREDIT = "http://api.helpmarry.example/help/api/credit/credit.php?user_id=";

	/**
	 * OPENCREDIT ends in "user_id=", while UPLOADREPAYMENT below calls credit1.php with no suffix.
	 */
	public static final String OPENCREDITTAG = "open_credit_tag";

	// 提交还款信息
	public static final String UPLOADREPAYMENT = "http://api.helpmarry.example/help/api/credit/credit1.php";
	public static final String UPLOADREPAYMENTTAG = "upload_repayment_tag";

	// 评论
	public static final String COMMENTORDER = "http://api.helpmarry.example/help/api/order/comment.php";
	public static final String COMMENTORDERTAG = "comment_order_tag";
	/**
	 * The merchant comment list is under the order path, next to COMMENTORDER.
	 */
	public static final String MERCHANTCOMMENTLIST = "http://api.helpmarry.example/help/api/order/commentList.php";
	public static final String MERCHANTCOMMENTLISTTAG = "merchant_comment_list_tag";
	//收藏
	public static final String COLLECT="http://api.helpmarry.example/help/api/collect/collect.php?merchant_id=";
	/**
	 * Ends in "merchant_id=", so the merchant id is appended directly.
	 */
	public static final String COLLECTTAG="collect_tag";
	//收藏列表
	public static final String COLLECTLIST="http://api.helpmarry.example/help/api/collect/list.php?start=";
	/**
	 * COLLECTLIST ends in "start=", so the first appended value is the start offset: appending "0"
	 * gives list.php?start=0, and any further parameter must begin with "&".
	 */
	public static final String COLLECTLISTTAG="collect_list_tag";

}
