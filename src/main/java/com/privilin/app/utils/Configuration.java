/*
 * Holds the app's fixed network and message constants. Each request URL is the shared host prefix
 * joined with a path, so changing host retargets every endpoint at once. The int FLAG values are
 * codes naming a request or screen update. PUBLISH_CHANNEL is the only field that is not final.
 * Several names share one path: recommend/navlist backs the category list, category search and
 * search results URLs, and usercollect/cancel backs both the favorites deletion URL and the
 * player's cancel URL.
 */
package com.privilin.app.utils;

/**
 * Every member is static, so the class is only read through its name. The FLAG constants are plain
 * int codes numbered from 1001 that other code can compare to tell requests or updates apart, and
 * as compile-time constants they can serve as switch case labels.
 */
public class Configuration {

	/**
	 * As a static final boolean constant, TEST is inlined into the code that reads it, so changing
	 * it means recompiling those classes, not just this one.
	 */
	public final static boolean TEST = false;

	public static final double PIC_RATE = 1.35;

	/**
	 * Unlike the other fields this one is not final, so any code can reassign it at runtime and
	 * later readers see the new value; no URL here is built from it.
	 */
	public static String PUBLISH_CHANNEL = "SBSHJ0001";
	/**
	 * Each URL is host plus a path with no separator added, so host must keep its trailing slash:
	 * host + "navigate" relies on it to form ".../navigate". Since host is a compile-time
	 * constant, every concatenated URL is folded into a constant when compiled.
	 */
	public static final String host = "http://api.broadcast.example/";

	// >>>>>>>>>>>>>>>>>>首页<<<<<<<<<<<<<<<<<<<<<<<
	// 焦点图
	public static final String HOME_TOP_FOCUS_URL = host + "recommend/focus";
	// 中间推荐更新
	public static final String HOME_CENTER_UPDATE_URL = host
			+ "recommend/dayup";
	// 底部推荐
	public static final String HOME_BOTTOM_RECOMMEND_URL = host
			+ "recommend/index";
	// 导航类别列表
	public static final String CATEGORY_LIST_URL = host
			+ "recommend/navlist";

	// >>>>>>>>>>>>>>>>>>逻辑处理参数<<<<<<<<<<<<<<<<<<<<<<<
	// 导航出的频率
	public static final String CATEGORY_PARA_URL = host + "navigate";

	// 导航出的频率搜索
	public static final String CATEGORY_SEARCH_URL = host
			+ "recommend/navlist";

	// >>>>>>>>>>>>>>>>>>收藏<<<<<<<<<<<<<<<<<<<<<<<
	// 我的收藏删除列表
	public static final String MY_COLLECTIONS_DEL_URL = host
			+ "usercollect/cancel";
	// 我的收藏初始化列表
	public static final String MY_COLLECTIONS_INIT_URL = host
			+ "usercollect/myFav";

	// >>>>>>>>>>>>>>>>>>历史<<<<<<<<<<<<<<<<<<<<<<<
	// 我的历史记录删除列表
	public static final String MY_HISTORY_RECORDS_DEL_URL = host
			+ "viewhistory/delete";
	// 我的历史记录初始化列表
	public static final String MY_HISTORY_RECORDS_INIT_URL = host
			+ "viewhistory/myHistory";

	// >>>>>>>>>>>>>>>>>>联想提示<<<<<<<<<<<<<<<<<<<<<<<
	// 搜索联想提示的搜索项
	public static final String MY_SEARCH_SUGGEST_URL = host
			+ "recommend/hotkey";
	// 搜索页面的结果项
	public static final String MY_SEARCH_RESULTS_URL = host
			+ "recommend/navlist";

	// >>>>>>>>>>>>>>>>>>明星列表<<<<<<<<<<<<<<<<<<<<<<<
	public static final String STAR_LIST_URL = host + "starlist";

	// >>>>>>>>>>>>>>>>>>明星节目<<<<<<<<<<<<<<<<<<<<<<<
	public static final String STAR_PROGRAM_URL = host
			+ "plotrelated/pagerelate";

	// >>>>>>>>>>>>>>>>>>明星介绍<<<<<<<<<<<<<<<<<<<<<<
	public static final String STAR_INTRO_URL = host
			+ "starlist/starDetail";

	// >>>>>>>>>>>>>>>>>>明星相关<<<<<<<<<<<<<<<<<<<<<<
	public static final String STAR_RELATED_URL = host
			+ "plotrelated/starrelate";

	// >>>>>>>>>>>>>>>>>> 节目列表<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_PROGRAM_LIST_URL = host
			+ "recommend/proglist";

	// >>>>>>>>>>>>>>>>>> 节目简介<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_PROGRAM_INTRO_URL = host
			+ "recommend/binfolist";

	// >>>>>>>>>>>>>>>>>> 相关明星<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_CORRELATION_STAT_RUL = host
			+ "plotrelated/selectperson";

	// >>>>>>>>>>>>>>>>>> 相关节目<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_CORRELATION_PROGRAM_RUL = host
			+ "recommend/prelated";

	// >>>>>>>>>>>>>>>>>> note<<<<<<<<<<<<<<<<<<<<<<
	public static final String NOTE_URL = host + "recommend/pdnotelist";

	// >>>>>>>>>>>>>>>>>> 收藏<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_COLLECTION_URL = host
			+ "usercollect/save";

	// >>>>>>>>>>>>>>>>>> 历史<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_HISTORY_URL = host
			+ "viewhistory/save";

	// >>>>>>>>>>>>>>>>>> 取消收藏<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_COLLECTION_CANCLE_URL = host
			+ "usercollect/cancel";

	// >>>>>>>>>>>>>>>>>> 版本更新<<<<<<<<<<<<<<<<<<<<<<
	public static final String DETAIL_PLAYER_UPDATE_VERSION_URL = host
			+ "appupgrade";

	// >>>>>>>>>>>>>>>>>> 意见反馈<<<<<<<<<<<<<<<<<<<<<<
	public static final String MY_FEEDBACK_SUBMIT_URL = host
			+ "feedback/save";

	// >>>>>>>>>>>>>>>>>> 设备激活<<<<<<<<<<<<<<<<<<<<<<
	public static final String ACTIVATE_URL = host + "activeuser";

	// >>>>>>>>>>>>>>>>>> 广告界面<<<<<<<<<<<<<<<<<<<<<<
	public static final String SPLASH_AD_IMAGE_URL = host
			+ "recommend/startpage";

	// >>>>>>>>>>>>>>>>>> 设置广告列表页<<<<<<<<<<<<<<<<<<<<<<
	public static final String SETTING_AD_URL = host
			+ "recommend/adlist";

	// >>>>>>>>>>>>>>>>>> flag常量<<<<<<<<<<<<<<<<<<<<<<
	// 首页焦点图FLAG
	public static final int HOME_TOP_FOCUS_FLAG = 1001;
	// 中间更新推荐FLAG
	public static final int HOME_CENTER_UPDATE_FLAG = 1002;
	// 底部推荐FLAG
	public static final int HOME_BOTTOM_RECOMMEND_FLAG = 1003;
	// 类别信息FLAG
	public static final int CATEGOTY_INFO_FLAG = 1004;
	// 类别列表FLAG
	public static final int CATEGOTY_LIST_FLAG = 1005;
	// 类别搜索FLAG
	public static final int CATEGOTY_SEARCH_FLAG = 1006;
	// 明星列表FLAG
	public static final int STAR_LIST_FLAG = 1007;
	// 明星节目FLAG
	public static final int STAR_PROGRAM_FLAG = 1008;
	// 明星简介FLAG
	public static final int STAR_INTRO_FLAG = 1009;
	// 明星相关FLAG
	public static final int STAR_RELATED_FLAG = 1010;
	// 播放页面节目列表FLAG
	public static final int DETAIL_PLAYER_PROGRAM_LIST_FLAG = 1011;
	// 播放页面节目简介FLAG
	public static final int DETAIL_PLAYER_PROGRAM_INTRO_FLAG = 1012;
	// 播放页面相关节目FLAG
	public static final int DETAIL_PLAYER_CORRELATION_PROGRAM_FLAG = 1013;
	// 播放页面相关明星FLAG
	public static final int DETAIL_PLAYER_CORRELATION_STAR_FLAG = 1014;
	// 播放页面中专预告列表更新FLAG
	public static final int DETAIL_PLAYER_PROGRAM_ZY_LIST_FLAG = 1015;
	// 播放页面发送网络请求FLAG
	public static final int DETAIL_PLAYER_SEND_URL_FLAG = 1016;
	// 播放页面播放地址更新FLAG
	public static final int DETAIL_PLAYER_ITEM_URL_FLAG = 1017;
	// 播放页面底下关联内容更新FLAG
	public static final int DETAIL_PLAYER_REFRESH_BOTTOM_CONTENT_FLAG = 1018;
	// 明星列表加载更多FLAG
	public static final int STAR_LIST_LOAD_MORE_FLAG = 1019;
	// 节目列表加载更多FLAG
	public static final int PROGRAM_LIST_LOAD_MORE_FLAG = 1020;
	// 广告图片更新FLAG
	public static final int SPLASH_IMAGE_FLAG = 1021;
	// 广告地址更新FLAG
	public static final int SETTING_AD_URL_FLAG = 1022;
	// 类别列表加载更多FLAG
	public static final int CATEGORY_LIST_LOAD_MORE_FLAG = 1018;

}
