/*
 * Central table of string constants for the app: settings keys, short action keys, the download
 * folder, two server base URLs, relative request paths, a few absolute page URLs and a PEM
 * certificate. All static values are computed once when the class is first loaded, in the order
 * they are written. The app version and channel are read from Statistic and joined into the
 * VERSION_QUDAO query suffix. That suffix is then concatenated into most request paths. The
 * relative paths start with "/" and name no host, so a base URL must be put in front of them to
 * form a full address.
 */
package com.sydera.iphoneassess.constant;

import android.os.Environment;

import com.sydera.download.Statistic;

/**
 * Holds only fields and declares no constructor, so Java supplies a default one. Every field
 * except Url is static and reachable without an instance.
 */
public class Constant {
	public static final String DESCRIPTOR = "com.umeng.share";

	public static final String BASE_URL = "";

	/**
	 * Each key below names one on/off setting. Renaming a string turns it into a different key, so
	 * any value already saved under the old text is no longer found through it.
	 */
	public static final String SYSTEM_SET_SHOW_IMAGE_TYPE = "system_set_item_show_image_type";// 是否显示图片
	public static final String SYSTEM_SET_UPGRADE_PROMPT_TYPE = "system_set_item_app_upgrade_prompt_type";// 是否提醒
	public static final String SYSTEM_SET_ZERO_FLOW_UPGRADE_TYPE = "system_set_item_zero_flow_upgrade_type";// 是否零流量更新
	public static final String SYSTEM_SET_ROOT_USER_INSTALL_TYPE = "system_set_item_root_user_install_type";// 是否root用户安装
	public static final String SYSTEM_SET_MULTI_TASK_DOWN_TYPE = "system_set_item_multi_task_down_type";// 是否多任务下载
	public static final String SYSTEM_SET_MULTI_TASK_MESS_TYPE = "system_set_item_multi_message_type";// 是否允许消息推送
	public static final String SYSTEM_SET_AUTO_DELECT_PACKAGE_TYPE = "system_set_item_auto_delect_package_type";// 是否自动删除安装包
	/**
	 * Evaluated once at class load from the external storage root. The trailing "/" lets a file
	 * name be appended directly, for example root + "/VQS/down/" + "game.apk". A later change of
	 * storage state does not update this final value.
	 */
	public static final String FILE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VQS/down/";// 安装包存储位置

	/**
	 * Unlike the final constants above, the two base URLs are plain public statics, so any code
	 * can reassign them at run time. The same two literals appear again in Url at the end of the
	 * class, so changing a host here does not change that array.
	 */
	public static String BASE_URL1 = "http://203.0.113.1:6666";
	public static String BASE_URL2 = "https://api.appcenter.example";

	/**
	 * Static initializers run in textual order, so these two calls run before VERSION_QUDAO is
	 * built on the next lines. If VERSION_QUDAO were moved above them, it would read both as null
	 * and become "&qudao=null&version=null".
	 */
	public static String VERSION_CODE = Statistic.getAppVersionName();
	public static String VQS_QUDAO = Statistic.getChannel();
	/**
	 * Starts with "&" because it is only appended after a path that already holds "?m=...". For
	 * example, with channel c1 and version 2.0, APP_CONTENT_COMMENT becomes
	 * "/index.php?m=vqsNew&c=comment&a=item&qudao=c1&version=2.0". The string is built once, and
	 * so is every path that includes it. Reassigning VQS_QUDAO or VERSION_CODE later leaves this
	 * field and those paths unchanged.
	 */
	public static String VERSION_QUDAO = "&qudao=" + VQS_QUDAO + "&version="+ VERSION_CODE;

	/**
	 * Absolute address with its own host. No base URL goes in front of it and no VERSION_QUDAO is
	 * added.
	 */
	public static String VEDIO_AD_URL = "http://www.appcenter.example/zhaoleyy/load.html";// 播放页面广告地址
	public static String GET_360_DATA = "/index.php?m=vqsNew&c=discover&a=returnMovieUrl";// 获取360视频数据
	/**
	 * These short values, like DOWN_APP and DOWN_APPS further down, are plain keys rather than
	 * request paths. Nothing in this class joins them to a host.
	 */
	public static String SET_ISOPEN_MI_PUSH = "mipush";// 是否开启小米推送
	public static String USER_ICON_ACTION = "usericon";// 更改用户头像
	public static String USER_BG_ACTION = "userbg";// 更改首页背景
	public static String MSG_ACTION = "msg";// 未读消息
	public static String INSTALL_VQS_ACTION = "installvqs";// 安装VQS

	/**
	 * The user and attention paths in this group have no VERSION_QUDAO suffix. Any channel or
	 * version parameter for them has to be added separately.
	 */
	public static String USER_LOGIN = "/index.php?m=apiNew&c=user&a=login"; // 用户登陆
	public static String USER_OTHER_INFO = "/index.php?m=apiNew&c=user&a=info";// 获取另一个用户信息
	public static String USER_ATTENTION = "/index.php?m=apiNew&c=attention&a=items"; // 我关注ta的列表
	public static String USER_FANS = "/index.php?m=apiNew&c=attention&a=fans"; // ta的粉丝列表
	public static String CANCEL_ATTENTION = "/index.php?m=apiNew&c=attention&a=nocare"; // 取消关注
	public static String ADD_ATTENTION = "/index.php?m=apiNew&c=attention&a=concern"; // 添加关注

	public static String APP_CONTENT_COMMENT = "/index.php?m=vqsNew&c=comment&a=item" + VERSION_QUDAO; // 获取游戏详细页评论
	public static String OTHER_SAVE = "/index.php?m=vqsNew&c=user&a=collections" + VERSION_QUDAO;// 用户收藏
	public static String POST_INFO_URL = "/index.php?m=vqsNew&c=user&a=myCard" + VERSION_QUDAO;// 当前用户帖子
	public static String COLLECTION_POST_URL = "/index.php?m=vqsNew&c=user&a=userCard" + VERSION_QUDAO;// 当前用户收藏的帖子
	public static String REPORT_GET_ATTENTION_URL = "/index.php?m=vqsNew&c=user&a=attentionCard" + VERSION_QUDAO;// 关注的帖子
	public static String SEND_SHOU = "/index.php?m=vqsNew&c=user&a=collect" + VERSION_QUDAO;// 收藏游戏
	public static String SEND_QU = "/index.php?m=vqsNew&c=user&a=cancell" + VERSION_QUDAO;// 取消收藏

	public static String WELFARE = "/index.php?m=vqsNew&c=index&a=fuli" + VERSION_QUDAO;// 福利
	public static String CAN_UPDATA = "/index.php?m=vqsNew&c=game&a=canUpdate" + VERSION_QUDAO;// 可更新游戏
	public static String CAN_CRACK = "/index.php?m=vqsNew&c=game&a=canCrack" + VERSION_QUDAO;// 可破解游戏
	public static String APP_CONETNT_DETAIL = "/index.php?m=vqsNew&c=content&a=see" + VERSION_QUDAO;//游戏详细页面
	public static String APP_GIFT = "/index.php?m=vqsNew&c=content&a=gift" + VERSION_QUDAO;//游戏对应礼包
	public static String MY_MESSAGE = "/index.php?m=vqsNew&c=user&a=myNews" + VERSION_QUDAO;// 我的消息
	/**
	 * ADMIN_MESSAGE omits the suffix that its neighbours carry. It yields
	 * "/index.php?m=vqsNew&c=user&a=systemMessage" with no qudao or version.
	 */
	public static String ADMIN_MESSAGE = "/index.php?m=vqsNew&c=user&a=systemMessage";// 系统消息
	public static String MY_REPLY = "/index.php?m=vqsNew&c=user&a=myReply" + VERSION_QUDAO;// 我的回复
	public static String GET_GIFT_INFO = "/index.php?m=vqsNew&c=user&a=usergifts" + VERSION_QUDAO;// 我的礼包
	public static String UPLOAD_USER_ICON = "/index.php?m=apiNew&c=user&a=uploadface";// 上传用户头像
	public static String UPLOAD_USER_BG = "/index.php?m=apiNew&c=user&a=backpic";// 上传用户背景
	public static String UPDATE_USER_URL = "/index.php?m=apiNew&c=user&a=save";// 修改用户的签名和昵称
	public static String GET_UNREAD_MSG = "/index.php?m=vqsNew&c=user&a=myNewsMessage" + VERSION_QUDAO;// 未读信息数量
	/**
	 * Both this field and SEARCH_HOT_URL name the same keywords action. This one has no
	 * VERSION_QUDAO and the next one has it, so each gives a different final query string.
	 */
	public static String SEARCH_PAGER_HOT_WORD_TEXT_URL = "/index.php?m=vqsNew&c=search&a=keywords";// 搜索热点关键字
	public static String SEARCH_HOT_URL = "/index.php?m=vqsNew&c=search&a=keywords" + VERSION_QUDAO;// 搜索热点关键字
	public static String SEARCH_PROMPT_WORD_TEXT_URL = "/index.php?m=vqsNew&c=search&a=tip" + VERSION_QUDAO;// 搜索框提示关键字
	public static String SEARCH_PROMPT_WORD_TEXT_URL_GAMEID = "/index.php?m=vqsNew&c=search&a=getGameId" + VERSION_QUDAO;
	// 读取游戏id和游戏名称
	public static String SEARCH_RESULT_DATA_URL = "/index.php?m=vqsNew&c=search&a=items";
	public static String GAME_GIFTS = "/index.php?m=vqsNew&c=game&a=gift" + VERSION_QUDAO;// 礼包列表
	/**
	 * Same text as GIFT_CONTENT further down. Both are built from the same literal and suffix, so
	 * they are equal strings.
	 */
	public static String GIF_GAME_CONTENT = "/index.php?m=vqsNew&c=content&a=goodsSee" + VERSION_QUDAO;// 指定任务详情信息
	public static String HOME_URL = "/index.php?m=vqsNew&c=index&a=index" + VERSION_QUDAO; // 首页地址
	public static String GAME_URL = "/index.php?m=vqsNew&c=game&a=index" + VERSION_QUDAO; // 获取游戏数据
	public static String HOME_CATEGORY_ITEM = "/index.php?m=vqsNew&c=category&a=youxileixing" + VERSION_QUDAO;//首页热门分类
	public static String HOME_BIANTAI = "/index.php?m=vqsNew&c=index&a=biantai" + VERSION_QUDAO;//首页变态游戏
	public static String NEW_GAME = "/index.php?m=vqsNew&c=index&a=new_game" + VERSION_QUDAO;//首页新游
	public static String HOME_CRACK = "/index.php?m=vqsNew&c=crack&a=index" + VERSION_QUDAO;//首页破解
	public static String HOME_CRACK_ITEM = "/index.php?m=vqsNew&c=crack&a=items" + VERSION_QUDAO;//首页破解列表
	public static String NEW_URL = "/index.php?m=vqsNew&c=index&a=latest" + VERSION_QUDAO; // 获取新闻数据
	public static String CATEGORY_URL = "/index.php?m=vqsNew&c=category&a=index" + VERSION_QUDAO; // 底部分类数据
	/**
	 * Ends with an extra "&" after the suffix, so one more "key=value" can be added without a
	 * separator. For example, appending "page=2" gives "...&version=2.0&page=2".
	 */
	public static String SUBJECT_URL = "/index.php?m=vqsNew&c=zhuanti&a=index" + VERSION_QUDAO + "&"; // 专题列表数据
	public static String GET_GAMEGIFTCODE = "/index.php?m=vqsNew&c=content&a=giftget" + VERSION_QUDAO;// 领取游戏礼包
	public static String PING_CE = "/index.php?m=vqsNew&c=discover&a=pingce" + VERSION_QUDAO; // 评测列表
	public static String PINGCE_CONTENT = "/index.php?m=vqsNew&c=content&a=newsSee" + VERSION_QUDAO; // 评测内容
	public static String TUI_DOWN_ALL = "/index.php?m=vqsNew&c=discover&a=alldown" + VERSION_QUDAO; // 推荐下载
	/**
	 * The four ranking paths differ only in type, 1 to 4. The type parameter comes before the
	 * suffix, giving "...&a=items&type=1&qudao=c1&version=2.0".
	 */
	public static String RANK_WANGYOU = "/index.php?m=vqsNew&c=rank&a=items&type=1" + VERSION_QUDAO; // 网游榜
	public static String RANK_POJIE = "/index.php?m=vqsNew&c=rank&a=items&type=2" + VERSION_QUDAO; // 破解榜
	public static String RANK_BIAOSHENG = "/index.php?m=vqsNew&c=rank&a=items&type=3" + VERSION_QUDAO; // 飙升榜
	public static String RANK_ZONGBANG = "/index.php?m=vqsNew&c=rank&a=items&type=4" + VERSION_QUDAO; // 总榜
	public static String COMPILATION_CONTENT = "/index.php?m=vqsNew&c=zhuanti&a=content" + VERSION_QUDAO;// 专题详细数据
	public static String GAME_ZONE_URL = "/index.php?m=vqsNew&c=card&a=hub_item" + VERSION_QUDAO;// 游戏社区
	public static String GAME_DETAIL_URL = "/index.php?m=vqsNew&c=card&a=item" + VERSION_QUDAO;// 晒图和帖子列表
	public static String GAME_PRAISE_URL = "/index.php?m=vqsNew&c=card&a=digg" + VERSION_QUDAO;// 点赞回复
	public static String COMMENT_DATA_URL = "/index.php?m=vqsNew&c=card&a=reply";
	// 回复帖子
	public static String DELETE_POSTS_COMMENT_URL = "/index.php?m=vqsNew&c=card&a=deleteCardComment" + VERSION_QUDAO;
	// 删除评论
	public static String COMMENT_LIST_URL = "/index.php?m=vqsNew&c=card&a=commentlist";
	// 评论列表
	public static String PUBLISH_POST_URL = "/index.php?m=vqsNew&c=card&a=post";
	// 发布帖子
	public static String PUBLISH_APOST_URL = "/index.php?m=vqsNew&c=comment&a=hpost";
	// 发表评论

	public static String GET_WIN_URL = "/index.php?m=vqsNew&c=game&a=matchgame";
	/**
	 * These card and user paths take the suffix, while COMMENT_DATA_URL, COMMENT_LIST_URL,
	 * PUBLISH_POST_URL, PUBLISH_APOST_URL and GET_WIN_URL above do not.
	 */
	public static String COLLECTION_FOCUS_URL = "/index.php?m=vqsNew&c=user&a=userConcern" + VERSION_QUDAO;
	// 收藏关注
	public static String REPORT_POST_COMMENT_URL = "/index.php?m=vqsNew&c=card&a=report" + VERSION_QUDAO;
	// 举报回复/帖子
	public static String POSTS_COLLECTION_URL = "/index.php?m=vqsNew&c=user&a=concernCard" + VERSION_QUDAO;
	// 收藏帖子
	public static String POSTS_DETAIL_URL = "/index.php?m=vqsNew&c=card&a=card_details" + VERSION_QUDAO;
	// 帖子详细
	public static String SHARE_INFO_URL = "/index.php?m=vqsNew&c=discover&a=share" + VERSION_QUDAO;// 分享信息
	/**
	 * The update-check path has no VERSION_QUDAO suffix, so on its own it sends no version or
	 * channel.
	 */
	public static String VQS_UPDATE_URL = "/index.php?m=vqsNew&c=discover&a=vqsupdate";
	// 检查更新
	public static String GET_SHARE_INFO = "/index.php?m=vqsNew&c=activity&a=share" + VERSION_QUDAO;// 活动分享信息

	 /**
	  * Together with ACTIVITY_LOAD_URL, which is absolute and ends in "id=", so an id string is
	  * appended straight onto it. For example, appending "15" gives "...&a=show&id=15".
	  */
	 public static String ACTICITY_COMMENT = "/index.php?m=vqsNew&c=activity&a=reply";
	/**  规则地址**/
	 public static String ACTIVITY_LOAD_URL = "http://www.appcenter.example/index.php?m=vqsNew&c=activity&a=show&id=";

	/**
	 * Fully fixed absolute address: every query parameter is already in the literal. It needs no
	 * base URL and takes no VERSION_QUDAO. Changing any parameter means editing this string.
	 */
	public static String SEARCH_360_URL = "http://zonghe.m.so.com/api/search/app?src=ms_zhushou&inp=&hfrom=&ext_filter=3&os=17&s_3pk=1&pq=&fm=home_5_6_ssapp&m=f64c691fc2ce7d89667183b9ca1e4fa9&s_stream_app=1&m2=976bd5b04a08cc902b6ef6833e0a000a&v=3.5.15&re=1&nt=1&ch=100130&model=Droid4X-WIN&sn=4.589389937671455&cu=&ca1=x86&ca2=armeabi-v7a&ppi=720x1280&cpc=1&startCount=2&snt=-1";
	/**
	 * Absolute address whose query already starts with "?", so anything added to it has to begin
	 * with "&".
	 */
	public static String CONTENT_360 = "http://openbox.mobilem.360.cn/mintf/getAppInfoByIds?isdes=1&sort=1";
	public static String APP_INFORMATION = "/index.php?m=vqsNew&c=content&a=news" + VERSION_QUDAO;
	public static String OPEN_AD = "/index.php?m=vqsNew&c=index&a=ad";
	public static String EVERY_DAY_EXPERIENCE = "/index.php?m=vqsNew&c=user&a=userTask" + VERSION_QUDAO;
	public static String GET_MONEY = "/index.php?m=vqsNew&c=user&a=task" + VERSION_QUDAO;
	/**
	 * Both share addresses end with "userid=", so a user id is concatenated directly, for example
	 * "...&userid=" + "42". They carry no suffix.
	 */
	public static String SHARE_VQS_INFO = "http://www.appcenter.example/index.php?m=vqsNew&c=user&a=share&userid=";
	public static String SHARE_APP_INFO = "http://www.appcenter.example/index.php?m=vqsNew&c=user&a=game_share&userid=";
	public static String WRITE_CODE_URL = "/index.php?m=vqsNew&c=user&a=invite_num" + VERSION_QUDAO;
	public static String SHARE_SUM_URL = "/index.php?m=vqsNew&c=user&a=share_count" + VERSION_QUDAO;
	public static String H5_GAME_URL = "/index.php?m=vqsNew&c=game&a=h_index" + VERSION_QUDAO; // H5游戏
	public static String H5_GAME_LIST_URL = "/index.php?m=vqsNew&c=game&a=h_item" + VERSION_QUDAO; // H5游戏列表
	public static String HOT_SEARCH = "/index.php?m=vqsNew&c=index&a=hotsearch" + VERSION_QUDAO;// 搜索引导
	public static String CHOU_JIANG_URL = "/index.php?m=vqsNew&c=awards&a=index";// 抽奖地址
	public static String DOWN_APP = "downapp";
	public static String DOWN_APPS = "downapps";
	public static String GIFT_CONTENT = "/index.php?m=vqsNew&c=content&a=goodsSee" + VERSION_QUDAO;// 指定任务详情信息
	public static String GIFT_CONVERTFULIS = "/index.php?m=vqsNew&c=content&a=convertfuli";// 兑换福利
	public static String GIFT_CONVERTFULI = "/index.php?m=vqsNew&c=content&a=fuliGet";// 领取福利
	public static String INVATATION_FRIENDS_URL = "/index.php?m=vqsNew&c=game&a=sdk"+ VERSION_QUDAO;//邀请好友
	public static String H5_TAGS_LIST = "/index.php?m=vqsNew&c=game&a=h_tag" + VERSION_QUDAO; //h5标签
	public static String H5_GAME_CONTENT = "/index.php?m=vqsNew&c=game&a=h_show" + VERSION_QUDAO;//h5游戏详情 
	public static String TAG_GAME = "/index.php?m=vqsNew&c=game&a=TagGame" + VERSION_QUDAO;//获取标签对应的游戏
	public static String HOT_ACTIVITY_LIST = "/index.php?m=vqsNew&c=activity&a=items" + VERSION_QUDAO;//精彩活动
	public static String OPEN_SERVICE_ACTIVITY = "/index.php?m=vqsNew&c=index&a=kaifu&type=3" + VERSION_QUDAO;//首页开服表
	/**
	 * These two statistics paths carry VERSION_QUDAO. The activity statistics paths
	 * PRIZE_START_DOWN and PRIZE_FINISH_DOWN below do not.
	 */
	public static String ADD_AMOUNT = "/index.php?m=vqsNew&c=game&a=add_amount" + VERSION_QUDAO;//添加游戏下载量
	public static String DOWN_STATISTICAL = "/index.php?m=vqsNew&c=discover&a=downlog" + VERSION_QUDAO;// 下载统计
	public static String INSTALL_STATISTICAL = "/index.php?m=vqsNew&c=discover&a=installlog" + VERSION_QUDAO;// 安装统计
	public static String GRT_QQ = "/index.php?m=vqsNew&c=discover&a=customService";// 获取QQ
	/**
	 * 跑团活动
	 * **/
	public static String PRIZE_START_DOWN = "/index.php?m=vqsNew&c=activity&a=down_log";// 分享后统计下载
	/**
	 * The prize paths in this group have no suffix. Any extra parameters are appended after
	 * "a=..." using "&".
	 */
	public static String PRIZE_FINISH_DOWN = "/index.php?m=vqsNew&c=activity&a=install_log";// 分享后统计安装
	public static String PRIZE_CONTENT = "/index.php?m=vqsNew&c=activity&a=prize";// 奖品动态
	public static String GET_PRIZE_FINISH = "/index.php?m=vqsNew&c=activity&a=get_prize";// 领取奖品
	public static String PRIZE_INFO = "/index.php?m=vqsNew&c=activity&a=prize_user_msg";// 奖品领取资料条件
	public static String GET_MY_PRIZE = "/index.php?m=vqsNew&c=activity&a=my_prize";// 我的领奖资料
	/**
	 * 跑团活动 end
	 * * ***/
	public static String GET_BRANDS = "/index.php?m=vqsNew&c=task&a=vpn_mobile";// 获取手机品牌和机型
	
	/**
	 * Like US_CHANNEL_URL and GET_BRANDS, this path has no VERSION_QUDAO.
	 */
	public static String STASTICS_DOWM_BY_US = "/index.php?m=vqsNew&c=discover&a=every_one_down_log";// 提交下载游戏名称到后台
	
	public static String US_CHANNEL_URL = "/index.php?m=vqsNew&c=task&a=everyone_down"; // 人人下载
	
	/**
	 * PEM text of one X.509 certificate built by concatenating string pieces. Each piece ends with
	 * "\n", which keeps the BEGIN marker, each base64 line and the END marker on separate lines as
	 * the PEM layout expects. Dropping those line breaks or changing any character produces text
	 * that no longer parses as the same certificate.
	 */
	public static String CODE="-----BEGIN CERTIFICATE-----\n"+
"MIIFrjCCBJagAwIBAgIQbk68UeMr05Nr0XdMfsma/jANBgkqhkiG9w0BAQsFADBP\n"+
"MQswCQYDVQQGEwJDTjEaMBgGA1UEChMRV29TaWduIENBIExpbWl0ZWQxJDAiBgNV\n"+
"BAMMG0NBIOayg+mAmuWFjei0uVNTTOivgeS5piBHMjAeFw0xNjA4MzEwNjI5MDla\n"+
"Fw0xOTA4MzEwNjI5MDlaMCMxCzAJBgNVBAYTAkNOMRQwEgYDVQQDDAthcGkudnFz\n"+
"LmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALMsYdxFLJwgr+oU\n"+
"uTNlKrDInTxgd9Rzrm+4tq9URl2wr07gsonqxaFIpl5h+JaiMu/oLxQkg7ocUzk2\n"+
"cfsHobGZC2ErePvGiHsDibnZt/ckKpLrQdRS5X4AUm0FvT3gXg78tB4FvUKQiQYP\n"+
"9kZ4b69+w1JCKuoRlY48D2f+MjS+uimf5hL+ATr8p6uPtWXJKEG++BSmkzg/DhQe\n"+
"LahCtJ0luGdLj3gK/oyF5ipK7Okte3gWc1SGlkckcynQFmYxEFNupEIGqrkF8XAh\n"+
"EIuITaHOD/1ftBIP7Ed5slGG0yOf9KbBQolIjK2JKS7ZqTKKDGLOKQfuqlJpTqh3\n"+
"+ZH4Ba0CAwEAAaOCArAwggKsMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAUBggr\n"+
"BgEFBQcDAgYIKwYBBQUHAwEwCQYDVR0TBAIwADAdBgNVHQ4EFgQUlvSwYjG0VrJX\n"+
"F9rxv3Jy/qqcTecwHwYDVR0jBBgwFoAUMNp0hvMokFae1zExwr1ZzZMSOR0wfwYI\n"+
"KwYBBQUHAQEEczBxMDUGCCsGAQUFBzABhilodHRwOi8vb2NzcDIud29zaWduLmNu\n"+
"L2NhMmcyL3NlcnZlcjEvZnJlZTA4BggrBgEFBQcwAoYsaHR0cDovL2FpYTIud29z\n"+
"aWduLmNuL2NhMmcyLnNlcnZlcjEuZnJlZS5jZXIwPgYDVR0fBDcwNTAzoDGgL4Yt\n"+
"aHR0cDovL2NybHMyLndvc2lnbi5jbi9jYTJnMi1zZXJ2ZXIxLWZyZWUuY3JsMBYG\n"+
"A1UdEQQPMA2CC2FwaS52cXMuY29tME8GA1UdIARIMEYwCAYGZ4EMAQIBMDoGCysG\n"+
"AQQBgptRAQECMCswKQYIKwYBBQUHAgEWHWh0dHA6Ly93d3cud29zaWduLmNvbS9w\n"+
"b2xpY3kvMIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDwAHYAaPaY+B9kgr46jO65KB1M\n"+
"/HFRXWeT1ETRCmesu09P+8QAAAFW32iZKgAABAMARzBFAiBIz2zWIP5IvAumbfC8\n"+
"fP1s3HgGP10wEleu0WLl8nXtqgIhAKNRgI+lmDL2CyOomfVKZmcr7jbtmGzff0M/\n"+
"lvS0sGVQAHYApLkJkLQYWBSHuxOizGdwCjw1mAT5G9+443fNDsgN3BAAAAFW32iZ\n"+
"0gAABAMARzBFAiAGxuCsNykkl4yyrThobRBWLy8HnW+wyfeSY20bd1KbcgIhAI/+\n"+
"BMdwZ7+1sIh1Utfajf6HRxW0qledCsVVilXzXLjOMA0GCSqGSIb3DQEBCwUAA4IB\n"+
"AQAWFmi2yErFhtw+nfZMI9Y3QdDkB7Kyywblsh0jHXyduc55vvXSMwcmRKt/zlB5\n"+
"wnD1wB+mkcsntHBopsh1OuDlYAUoV8WhARQRh/xCwNIqGSgoAsLQtgG0nF7diJnW\n"+
"EjTWOaAazaN8qEejOi/bWc68/p11HEgGqXtaXoONKKnX2ieqYTZ0HmeTIaydxYLy\n"+
"07vaofn80isk7/HFRAY/fTQI5Sj+Ce7wOH89dC+VCQeW8HIU2ZsrgRgj5vP+qJih\n"+
"4W3c/YM1cdafb+bw7cgTRfdd6Bscs5c4VnLLAwpyVU2/42wJmq3l6WUNPUlBROlV\n"+
"JEa7KJdsa7bXe8uo18uNaQB1\n"+
"-----END CERTIFICATE-----\n";
	/**
	 * Declared without static and with default access, so it exists only on a Constant instance
	 * and is visible only inside this package. It lists the same two hosts as BASE_URL1 and
	 * BASE_URL2, in that order, as separate literals. Editing either place does not update the
	 * other.
	 */
	String[] Url={"http://203.0.113.1:6666","https://api.appcenter.example"};
}
