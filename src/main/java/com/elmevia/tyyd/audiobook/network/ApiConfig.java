/*
 * Holds the server addresses, path segments, suffixes, paging defaults and action names that the
 * request classes combine when they build calls. For example, AddThirdShareRequest passes
 * addThirdShareAction with userPath to the HttpRequest constructor, and SubClassListRequest points
 * its host at dataUrl. Two boolean switches, useTestServer and useDevServer, choose among three
 * private server addresses. From them baseUrl, dataUrl, apiUrl, logUrl and channelId are derived
 * in declaration order while the class initializes, and channelCode is fetched from AppConfig at
 * that same moment. Every field except defaultPageSize and retryCount is a non-final static,
 * shared by all callers.
 */
package com.elmevia.tyyd.audiobook.network;

import com.elmevia.tyyd.dz.j1bd1.config.AppConfig;
import com.elmevia.tyyd.audiobook.settings.AppDefaults;

/**
 * The request classes shown read these values in their constructors and putParams methods. Any
 * code can reassign a public non-final field here at run time, and the new value is seen by
 * requests built after that.
 */
public final class ApiConfig {
	/**
	 * 测试用，为true时使用测试服务器，否则使用正式服务器。
	 */
	public static boolean useTestServer = false;

	/**
	 * 测试用，为true时使用开发服务器。
	 */
	public static boolean useDevServer = false;

	/**
	 * This must stay declared above baseUrl and apiUrl. Static initializers run in textual order,
	 * and Java rejects a simple-name forward reference inside a field initializer, so moving it
	 * lower would stop the class from compiling.
	 */
	private static String testServerUrl = "http://test.api.example/";

	/**
	 * This is the address baseUrl takes when useTestServer is false, which is the flag's initial
	 * value. In that case dataUrl and apiUrl also fall back to it unless useDevServer is set.
	 */
	private static String serverUrl = "http://api.example/";

	/**
	 * Because it is private, this is read only by dataUrl, and only when useDevServer is true.
	 * Example with useDevServer true and useTestServer false: baseUrl is serverUrl, dataUrl is
	 * devServerUrl, and apiUrl is testServerUrl, so data and API calls go to different hosts.
	 */
	private static String devServerUrl = "http://dev.api.example/";

	/**
	 * 请求地址。
	 */
	public static String baseUrl = useTestServer ? testServerUrl : serverUrl;

	/**
	 * 数据接口地址，开发模式下为开发服务器。
	 */
	public static String dataUrl = useDevServer ? devServerUrl : baseUrl;

	/**
	 * 接口地址，开发模式下为测试服务器。
	 */
	public static String apiUrl = useDevServer ? testServerUrl : baseUrl;

	/**
	 * 上传日志地址。
	 */
	private static String logTestServerUrl = "http://log.example:8000/";

	/**
	 * Both log addresses hold the same string, so logUrl comes out identical whichever way
	 * useTestServer is set.
	 */
	private static String logServerUrl = "http://log.example:8000/";

	/**
	 * Like baseUrl, dataUrl, apiUrl and channelId, this is evaluated once when ApiConfig is
	 * initialized. Assigning useTestServer or useDevServer afterwards leaves all five derived
	 * values unchanged, so the switches only take effect through their initializers.
	 */
	public static String logUrl = useTestServer ? logTestServerUrl : logServerUrl;

	/**
	 * 语音搜索apk下载地址。
	 */
	public static String voiceSearchApkUrl = "http://download.example:8080/clientfile/voice_search.apk";

	/* 客户端下载地址 */
	public static String clientUrl = "http://m.example/client.aspx";

	/**
	 * apiV1Path and apiV2Path are the two version segments defined here. UserInfoRequest selects
	 * apiV2Path through setVersionPath.
	 */
	public static String apiV1Path = "api/v1/";

	public static String apiV2Path = "api/v2/";

	/**
	 * This is the path passed with an action to the HttpRequest constructor by SubClassListRequest
	 * and TopicActivityRequest.
	 */
	public static String audioPath = "Audio/";

	/**
	 * This is the path used by the share, score-history, package-order and user-info requests
	 * shown. ScoreHistoryRequest and UserInfoRequest, two of them, also return true from
	 * requiresLogin.
	 */
	public static String userPath = "user/";

	public static String paymentPath = "payment/";

	public static String ubPath = "ub/";

	/**
	 * 定制有关请求路径
	 */
	public static String customPath = "custom/";

	/**
	 * 请求后缀。
	 */
	public static String xmlSuffix = ".xml";

	/**
	 * This is the alternative to xmlSuffix. The request classes shown parse their replies as XML
	 * through SAX parseElement overrides.
	 */
	public static String jsonSuffix = ".json";

	/**
	 * typeOne and typeTwo are the integer codes 1 and 2. flagOne and flagTwo below hold the same
	 * numbers as strings, matching the string values that every putParams shown puts into its map.
	 */
	public static int typeOne = 1;

	public static int typeTwo = 2;

	/**
	 * Besides its own use, this value becomes channelId below when useTestServer is true.
	 */
	public static String defaultPassword = "123456";

	/**
	 * 渠道号。
	 */
	public static String channelCode = AppConfig
			.getValue(AppDefaults.channelKey);

	/**
	 * With useTestServer false, this equals channelCode, which AppConfig.getValue read under
	 * AppDefaults.channelKey during class initialization. AppConfig must therefore be able to
	 * answer before ApiConfig is first touched, and later changes to the stored channel are not
	 * picked up.
	 */
	public static String channelId = useTestServer ? defaultPassword : channelCode;

	/**
	 * 每页最多请求个数。
	 */
	public static final String defaultPageSize = String.valueOf(20);

	/**
	 * String.valueOf turns 3 into the string "3", the same treatment defaultPageSize gets with 20.
	 * ScoreHistoryRequest puts that "20" straight into its parameter map as pageSize.
	 */
	public static final String retryCount = String.valueOf(3);

	/**
	 * These are the string counterparts of typeOne and typeTwo.
	 */
	public static String flagOne = "1";

	public static String flagTwo = "2";

	/**
	 * A constant date string in hyphen-separated year-month-day form.
	 */
	public static String epochDate = "2011-11-11";

	/**
	 * 分隔符
	 */
	public static String separator = "|";

	/* 获取用户是否包月 */
	public static String isUserMonthlyAction = "getuserismonthly";

	/* 获取用户购买过的书籍列表 */
	public static String getBuyBookListAction = "getbuybooklist";

	/* 获取购买列表 */
	public static String getBuyRecordListAction = "getbuyrecordlist";

	/* 获取用户购买书籍订购列表 */
	public static String getBuyAudioListAction = "getbuyaudiolist";

	/* 提交书籍收藏 */
	public static String addCollectionAction = "addcollection";

	/* 获取用户收听列表 */
	public static String getListenListAction = "getlistenlist";

	/* 提交用户行为 */
	public static String userActionCommitAction = "useractioncommit";

	/* 提交反馈 */
	public static String feedbackCommitAction = "feedbackcommit";

	/* 提交书评 */
	public static String commitBookCommentsAction = "commitbookcomments";

	/* 获取我的书评列表 */
	public static String getMyCommentsAction = "getmycomments";

	/* 获取评论回复列表 */
	public static String getCommentRepliesAction = "getcommentreplies";

	/* 提交评论回复 */
	public static String commitCommentReplyAction = "commitcommentreply";

	/* 提交我的立场 */
	public static String commitMyStandAction = "commitmystand";

	/* 获取渠道包月订购信息 */
	public static String getChannelPackageOrderInfoAction = "getchannelpackageorderinfo";

	/* 获取站点包包月订购信息 */
	public static String getSitePackageOrderInfoAction = "getsitepackageorderinfo";

	/* 获取指定包月订购信息，传递参数PackageId */
	public static String getSpecialPackageOrderInfoAction = "getspecialpackageorderinfo";

	/* 获取书籍订购信息 */
	public static String getBookOrderInfoAction = "getbookorderinfo";

	/* 获取章节订购信息 */
	public static String getChapterOrderInfoAction = "getchapterorderinfo";

	/* 积分兑换阅点 */
	public static String scoreExchangeReadPointAction = "scoreexchangereadpoint";

	/* 充值卡兑换阅点 */
	public static String cardExchangeReadPointAction = "cardexchangereadpoint";

	/* 获取充值记录 */
	public static String getRechargeRecordAction = "getrechargerecord";

	/** 编辑用户信息 */
	public static String modifyUserInfoAction = "modifyuserinfo";

	/* 获取Aoa书籍列表 */
	public static String getBooksOfAoaAction = "getbooksofaoa";

	/* 添加书籍收听记录 */
	public static String addListenRecordAction = "addlistenrecord";

	/** 删除用户收藏 */
	public static String deleteUserCollectionAction = "deleteusercolleciton";

	/** 获取积分规则 */
	public static String getScoreRuleAction = "getscorerule";

	/** 签到 */
	public static String userSignInAction = "usersignin";

	/* 获取用户积分 */
	public static String getUserScoreAction = "getuserscore";

	/* 获取积分兑换规则 */
	public static String getScoreExchangeRulesAction = "getscoreexchangerules";

	/* 显式登陆 */
	public static String explicitLoginAction = "explicitlogin";

	/* 隐式登录 */
	public static String implicitLoginAction = "implicitlogin";

	/* 邮箱注册用户 */
	public static String registerByEmailAction = "registerbyemail";

	/* 激活用户 */
	public static String userActivationAction = "useractivation";

	/* 重置用户密码 */
	public static String resetPasswordAction = "resetpassword";

	/* 找回密码 */
	public static String findPasswordAction = "findpassword";

	/* 获取短信信息 */
	public static String getSmsCatAction = "getsmscat";

	/* 短信注册结果检测 */
	public static String detectionSmsRegisterResultAction = "detectionsmsregisterresult";

	/**
	 * 获取短信验证码
	 */
	public static String getSmsVerificationCodeAction = "getsmsverificationcode";

	/**
	 * 通过验证码注册该用户
	 */
	public static String registerByVerificationCodeAction = "registerbyverificationcode";

	/* 获取所有章节订购信息 */
	public static String getAllChapterOrderInfoAction = "getallchapterorderinfo";

	/* 获取今日推荐 */
	public static String todayCommendAction = "todaycommend";

	/* 获取用户分类列表 */
	public static String takeClassListAction = "takeclasslist";

	/* 游客获取用户分类列表 */
	public static String takeClassListNoLoginAction = "takeclasslistnologin";

	/* 添加用户分类 */
	public static String addTakeClassAction = "addtakeclass";

	/* 删除用户分类 */
	public static String delTakeClassAction = "deltakeclass";

	/* 获取下载列表 */
	public static String downListAction = "downlist";

	/* 获取用户详细信息 */
	public static String getUserInfoAction = "getuserinfo";

	/* 修改用户阅读偏好 */
	public static String userReadHobbyAction = "userreadhobby";

	/* 增加用户偏好信息 */
	public static String addReadHobbyAction = "addreadhobby";

	/* 获取用户本日是否分享过，传递参数BookID */
	public static String getThirdShareAction = "getthirdshare";

	/* 分享书籍，传递参数Type和BookID */
	public static String addThirdShareAction = "addthirdshare";

	/* 第三方注册登录 */
	public static String thirdRegLoginAction = "thirdreglogin";

	/* 获取用户反馈列表 */
	public static String getFeedbackListAction = "getfeedbacklist";

	/* 我的消息列表 */
	public static String myMessageListAction = "mymessagelist";

	/* 消息反馈 */
	public static String messageFeedbackAction = "messagefeedback";

	/* 获取所有渠道包月订购信息 */
	public static String getChannelPackageOrderInfoAllAction = "getchannelpackageorderinfoall";

	/* 获取全部指定包月订购信息 */
	public static String getSpecialPackageOrderInfoAllAction = "getspecialpackageorderinfoall";

	/* 获取头图 */
	public static String getHeaderImageAction = "getheaderimage";

	/* 包月用户开机 */
	public static String monthBootAction = "monthboot";

	/* 获取全局数据 */
	public static String getGlobalValueAction = "getglobalvalue";

	/* 删除用户收听记录 */
	public static String delListenAction = "dellisten";

	/* 判断书籍是否收藏 */
	public static String isBookCollectAction = "isbookcollect";

	/* 用户收听下载信息提交 */
	public static String userListenDownCommitAction = "userlistendowncommit";

	/* 通过IMSI获取手机号 */
	public static String getMobileByImsiAction = "getmobilebyimsi";

	/* 获取本日剩余的分享次数 */
	public static String thirdShareSurplusAction = "thirdsharesurplus";

	/* 增加用户积分 */
	public static String addUserScoreAction = "adduserscore";

	/* 今日在听 */
	public static String takeClassListIndexAction = "TakeClassListIndex";

	/* 游客今日在听 */
	public static String takeClassListIndexNoLoginAction = "takeClassListIndexNoLogin";

	/* 获取书籍详情 */
	public static String getBookDetailAction = "getbookdetail";

	/* 检查应用版本 */
	public static String checkVersionAction = "checkversion";

	/* 搜索书籍 */
	public static String searchAction = "search";

	/* 获取章节列表 */
	public static String getAudioListAction = "getaudiolist";

	/* 获取客户端封面图片 */
	public static String getClientCoversAction = "getclientcovers";

	/* 获取分类列表 */
	public static String getClassListAction = "getclasslist";

	/* 获取推荐应用列表 */
	public static String getRecommandAppAction = "getrecommandapp";

	/* 猜你想搜 */
	public static String getKeywordListAction = "getkeywordlist";

	/* 游客今日推荐 */
	public static String todayCommendNoLoginAction = "todaycommendnologin";

	/* 随便听 */
	public static String anyhowListenAction = "anyhowlisten";
	
	/*根据分类获取子分类*/
	public static String getSubClassAction = "getsubclass";

	/*根据分类获取书籍列表*/
	public static String getBooksByClassIdAction = "getbooksbyclassid";

	/*获取收藏列表*/
	public static String getCollectionListAction = "getcollectionlist";

	/*获取分享提示*/
	public static String getSharePromptAction = "getshareprompt";

	/* 获取所有专题 */
	public static String getTopicListAction = "gettopiclist";

	/* 根据专题编号获取专题栏目列表 */
	public static String getSubTopicListByTopicIdAction = "getsubtopiclistbytopicid";

	/* 根据专题编号获取专题书籍列表 */
	public static String getBookListByTopicIdAction = "getbooklistbytopicid";

	/* 包月包列表 */
	public static String getSpecialPackageListAction = "getspecialpackagelist";

	/* 获取指定包月包书籍列表 */
	public static String getBooksOfSpecialPackageAction = "getbooksofspecialpackage";

	/* 免费专区专题 */
	public static String freezeZoneTopicAction = "freezonetopic";

	/* 免费专区书籍列表 */
	public static String freezeZoneByTopicIdAction = "freezonebytopicid";

	/* 获取阅读偏好 */
	public static String getReadHobbyAction = "getreadhobby";

	/* 获取相似书籍列表 */
	public static String getSimilarBookListAction = "getsimilarbooklist";

	/* 获取锁屏图片 */
	public static String getLockImgAction = "getlockimg";

	/* 获取企业图像 */
	public static String getCompanyImageAction = "getcompanyimage";

	/* 获取书评列表 */
	public static String getBookCommentsAction = "getbookcomments";

	/* 获取站点包列表 */
	public static String getSitePackageAction = "getsitepackage";

	/* 获取头像列表 */
	public static String getFaceListAction = "getfacelist";

	/* 强制推荐 */
	public static String todayCommendForceAction = "todaycommendforce";

	/* 根据关键字获取相关搜索 */
	public static String getRelatedSearchesByKeywordAction = "getrelatedsearchesbykeyword";

	/* 获取系列书籍列表 */
	public static String getSeriesBookListAction = "getseriesbooklist";

	/* 联想搜索 */
	public static String associativeSearchAction = "associativesearch";

	/* 获取专题活动首页 */
	public static String getTopicActivityIndexAction = "gettopicactivityindex";

	/* 根据书籍编号获取系列书籍列表 */
	public static String getSeriesBookListByBookIdAction = "getseriesbooklistbybookid";

	/*获取推荐分类*/
	public static String getRecommendClassAction = "getrecommendclass";

	/*根据ClassID获取标签列表*/
	public static String getTagListByClassIdAction = "getTagListByClassID";

	/*根据标签获取书籍列表*/
	public static String getBookListByTagIdAction = "getBookListByTagID";

	/*根据分类和标签获取书籍列表*/
	public static String getBooksByClassAndTagIdAction = "getBooksByClassAndTagID";

	/*根据ClassID获取合并的书籍列表*/
	public static String getBookListByClassIdAndMergeAction = "GetBookListByClassIDAndMerge";

	/*首页限时免费*/
	public static String limitFreeForIndexAction = "LimitFreeForIndex";

	/*获取Banner*/
	public static String getBannerAction = "getBanner";

	/*根据书籍编号获取标签列表*/
	public static String getTagListByBookIdAction = "getTagListByBookID";

	/*wap订购书籍*/
	public static String orderBookByWapAction = "orderbookbywap";

	/*wap订购章节*/
	public static String orderChapterByWapAction = "orderchapterbywap";

	/* wap订购渠道包月 */
	public static String orderChlByWapAction = "orderchlbywap";

	/* wap订购指定包月 */
	public static String orderSpcByWapAction = "orderspcbywap";

	/* wap订购全局包月 */
	public static String orderGlobalByWapAction = "orderglobalbywap";

	/* wap退订全局包月 */
	public static String unsubscribeGlobalByWapAction = "unsubscribeglobalbywap";

	/* wap退订指定包月 */
	public static String unsubscribeSpcByWapAction = "unsubscribespcbywap";

	/* wap退订渠道包月 */
	public static String unsubscribeChlByWapAction = "unsubscribechlbywap";

	/* 订购章节 */
	public static String orderAudioByRpAction = "orderaudiobyrp";

	/* 订购书籍 */
	public static String orderBookByRpAction = "orderbookbyrp";

	/* 订购渠道包月 */
	public static String orderCpByRpAction = "ordercpbyrp";

	/* 订购指定包月 */
	public static String orderSpByRpAction = "orderspbyrp";

	/* 订购全局包月 */
	public static String orderGlobalByRpAction = "orderglobalbyrp";

	/* 退订渠道包月 */
	public static String unsubscribeCpByRpAction = "unsubscribecpbyrp";

	/* 退订指定包月 */
	public static String unsubscribeSpByRpAction = "unsubscribespbyrp";

	/* 退订全局包月 */
	public static String unsubscribeGlobalByRpAction = "unsubscribeglobalbyrp";

	/* 通过短信订购章节 */
	public static String orderChapterBySmsAction = "orderchapterbysms";

	/* 通过短信订购书籍 */
	public static String orderBookBySmsAction = "orderbookbysms";

	/* 通过短信订购渠道包月 */
	public static String orderCpBySmsAction = "ordercpbysms";

	/* 通过短信订购指定包月 */
	public static String orderSpBySmsAction = "orderspbysms";

	/* 通过短信订购全局包月 */
	public static String orderGlobalBySmsAction = "orderglobalbysms";

	/* 查询章节订购记录 */
	public static String queryChapterOrderAction = "querychapterorder";

	/* 查询书籍订购记录 */
	public static String queryBookOrderAction = "querybookorder";

	/* 查询渠道包月订购记录 */
	public static String queryCpOrderAction = "querycporder";

	/* 查询指定包月订购记录 */
	public static String querySpOrderAction = "querysporder";

	/* 查询全局包月订购记录 */
	public static String queryGlobalOrderAction = "queryglobalorder";

	/* 通过短信同步章节订购状态 */
	public static String syncChapterOrderBySmsAction = "syncchapterorderbysms";

	/* 通过短信同步书籍订购状态 */
	public static String syncBookOrderBySmsAction = "syncbookorderbysms";

	/* 保存包月订购信息 */
	public static String savePackageOrderInfoAction = "savepackageorderinfo";

	/* 保存书籍订购信息 */
	public static String saveBookOrderInfoAction = "savebookorderinfo";

	/* 保存章节订购信息 */
	public static String saveChapterOrderInfoAction = "savechapterorderinfo";

	/* 客户端主版本更新 */
	public static String toMainVersionAction = "tomainversion";
	
	/**
	 * This holds the same action string as checkVersionAction, just as getClassListCustomAction
	 * below repeats getClassListAction's. A request built with either name of a pair sends the
	 * same action, so any difference between such requests must come from other settings, such as
	 * the path passed with it.
	 */
	public static String checkVersion2Action = "checkversion";

	/* 获取分类列表（定制） */
	public static String getClassListCustomAction = "getclasslist";

	/* 定制用户Banner列表 */
	public static String bannerListAction = "bannerList";

	/* 定制用户推荐书籍列表 */
	public static String getCustomRecommendBookListAction = "getcustomrecommendbooklist";

	/* 定制用户首页书籍列表 */
	public static String customIndexBookListAction = "customIndexBookList";

	/* 定制用户根据分类获取书籍列表 */
	public static String getCustomBookListByClassIdAction = "getcustombooklistbyclassid";

	/**
	 * 上传用户登录信息。
	 */
	public static String appendLoginInfoAction = "appendlogininfo";

	/**
	 * 上传用户退出信息。
	 */
	public static String appendExitInfoAction = "appendexitinfo";

	/**
	 * 上传用户使用信息。
	 */
	public static String appendUsageInfoAction = "appendusageinfo";

	/**
	 * 上传用户分享信息。
	 */
	public static String appendShareInfoAction = "appendshareinfo";

	/**
	 * 上传应用信息。
	 */
	public static String appendAppInfoAction = "appendappinfo";

	/**
	 * 上传收藏信息。
	 */
	public static String appendCollectInfoAction = "appendcollectinfo";

	/**
	 * 上传用户搜索信息。
	 */
	public static String appendSearchInfoAction = "appendsearchinfo";

	/**
	 * 上传升级信息。
	 */
	public static String appendUpgradeInfoAction = "appendupgradeinfo";

	/**
	 * 上传评论信息。
	 */
	public static String appendCommentInfoAction = "appendcommentinfo";

	/**
	 * 上传订购信息。
	 */
	public static String appendOrderInfoAction = "appendorderinfo";

	/**
	 * 上传推送信息。
	 */
	public static String appendPushInfoAction = "appendpushinfo";

	/**
	 * 上传书籍点击信息。
	 */
	public static String appendClickBookAction = "appendclickbook";

	/**
	 * 上传下载信息。
	 */
	public static String appendDownloadInfoAction = "appenddownloadinfo";

	/**
	 * 上传页面访问信息。
	 */
	public static String appendVisitPageInfoAction = "appendvistitpageinfo";

	/**
	 * 获取配置接口
	 */
	public static String getConfigAction = "getconfig";
}
