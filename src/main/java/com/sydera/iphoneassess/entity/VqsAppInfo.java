/*
 * Holds one game or app record parsed from server JSON and passed around the app. IntentUtils
 * reads appID, packName, islink and url to choose between the detail page and a web page.
 * DownUtils sends packName in the statistics requests and puts title in the low-space dialog, and
 * DownloadVqsInfo receives the whole object. Almost every value, flags and counts included, is a
 * String, so tests are text comparisons such as "0".equals(islink). The only members that are not
 * text are the tag list, the int us_position and the in-memory icon.
 */
package com.sydera.iphoneassess.entity;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 游戏/应用信息（服务器返回的 JSON 对象，字段名即 JSON 键）
 */
public class VqsAppInfo {

    // 游戏id
    private String appID;
    // 名称
    private String title;
    // 图标地址
    private String icon;
    // 开屏广告图
    private String thumb;
    // 包名
    private String packName;
    // 下载地址
    private String downUrl;
    // 备用下载地址，JSON 数组文本
    private String downUrl_arr;
    // 下载次数（数字文本）
    private String downSize;
    /**
     * Both sizes are text. Passing either to ConvertUtils.ByteToBig needs Long.parseLong first,
     * which throws on null or non-numeric text.
     */
    private String fileSize;
    private String showFileSize;
    // 最新版本名，有值表示可更新
    private String newVersion;
    private String briefContent;
    /**
     * A count held as text; ConvertUtils.numToString needs it parsed to a long before it can
     * shorten it.
     */
    private String commentTotal;
    // "1" 为破解游戏
    private String pojie;
    private String isChoice;
    // 标签
    private List<TopTag> top_tag;
    // 开服："1" 今日开服
    private String is_today;
    private String starttime;
    private String kfname;
    // 开屏广告：有值且不为 "0" 时直接下载
    private String is_down;
    // 有值且不为 "0" 时打开网页 url
    private String islink;
    /**
     * Read by IntentUtils.goToAppContentPagerOrCompilationsPager only when islink is non-empty and
     * not "0". It is then handed to WebH5ViewActivity under the extra "url".
     */
    private String url;
    private String detailParam;
    private String md5Wan;
    private String pid;
    private String posid;
    // 腾讯（广点通）应用上报所需
    private String isTencentApp;
    /**
     * These reporting values share names with TencentInfo's properties except for two pairs,
     * apkid/apkId and packName/packageName, which must be mapped by hand when copying between the
     * two.
     */
    private String apkid;
    private String channelId;
    private String dataAnalysisId;
    private String source;
    /**
     * Text here, while PackageInfo.versionCode is an int. Compare them by parsing this value or by
     * applying String.valueOf to the installed one.
     */
    private String versionCode;
    private String recommendId;
    // 人人下载统计
    private String us_page;
    private String us_platFom;
    /**
     * The only int field. A missing JSON key leaves it at 0, so 0 cannot be told apart from an
     * absent position.
     */
    private int us_position;
    // 本机已安装应用的图标，只在内存中使用，不参与 JSON
    @JSONField(serialize = false, deserialize = false)
    private Drawable appIcon;

    /**
     * Sent as the "appId" extra when the detail page is opened.
     */
    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Formatted into the vqs_show_downerror_dialog_content string by
     * DownUtils.showDownErrorDialog.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Sent as the "package" query value in both download statistics requests and as the
     * "packageName" extra for the detail page. It is also the form that AppUtils.isPkgInstalled
     * and startAPP expect.
     */
    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Returns the raw JSON array text, which callers must parse themselves. It is null when the
     * key was absent.
     */
    public String getDownUrl_arr() {
        return downUrl_arr;
    }

    public void setDownUrl_arr(String downUrl_arr) {
        this.downUrl_arr = downUrl_arr;
    }

    public String getDownSize() {
        return downSize;
    }

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getShowFileSize() {
        return showFileSize;
    }

    public void setShowFileSize(String showFileSize) {
        this.showFileSize = showFileSize;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getBriefContent() {
        return briefContent;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getPojie() {
        return pojie;
    }

    public void setPojie(String pojie) {
        this.pojie = pojie;
    }

    public String getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(String isChoice) {
        this.isChoice = isChoice;
    }

    /**
     * Null when the JSON has no top_tag key, so check before iterating. Each element binds its own
     * name and color keys.
     */
    public List<TopTag> getTop_tag() {
        return top_tag;
    }

    public void setTop_tag(List<TopTag> top_tag) {
        this.top_tag = top_tag;
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getKfname() {
        return kfname;
    }

    public void setKfname(String kfname) {
        this.kfname = kfname;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    /**
     * Null, empty and "0" all send IntentUtils to the detail page; any other text, such as "1",
     * opens url instead.
     */
    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetailParam() {
        return detailParam;
    }

    public void setDetailParam(String detailParam) {
        this.detailParam = detailParam;
    }

    public String getMd5Wan() {
        return md5Wan;
    }

    public void setMd5Wan(String md5Wan) {
        this.md5Wan = md5Wan;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getIsTencentApp() {
        return isTencentApp;
    }

    public void setIsTencentApp(String isTencentApp) {
        this.isTencentApp = isTencentApp;
    }

    public String getApkid() {
        return apkid;
    }

    public void setApkid(String apkid) {
        this.apkid = apkid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDataAnalysisId() {
        return dataAnalysisId;
    }

    public void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getUs_page() {
        return us_page;
    }

    public void setUs_page(String us_page) {
        this.us_page = us_page;
    }

    public String getUs_platFom() {
        return us_platFom;
    }

    public void setUs_platFom(String us_platFom) {
        this.us_platFom = us_platFom;
    }

    public int getUs_position() {
        return us_position;
    }

    public void setUs_position(int us_position) {
        this.us_position = us_position;
    }

    /**
     * Because JSON ignores this field, a record that is serialized and parsed again comes back
     * with null here.
     */
    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
