package com.sydera.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 下载记录（数据库表），InstallActivity 以 Serializable 的形式接收
 */
@Table(name = "download_info")
public class DownloadInfo implements Serializable {

    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    /** 应用id */
    @Column(name = "label")
    private String label;
    @Column(name = "name")
    private String name;
    @Column(name = "icon")
    private String icon;
    @Column(name = "url")
    private String url;
    /** 镜像地址（JSON 数组） */
    @Column(name = "urlarray")
    private String urlarray;
    /** 当前使用的镜像序号 */
    @Column(name = "downloadNO")
    private int downloadNO;
    @Column(name = "packagename")
    private String packagename;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "statevalue")
    private int statevalue;
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;
    /** 下载耗时（毫秒） */
    @Column(name = "costTime")
    private long costTime;
    @Column(name = "isWDJ")
    private String isWDJ;
    @Column(name = "bid")
    private String bid;
    @Column(name = "mD5W")
    private String mD5W;
    @Column(name = "pid")
    private String pid;
    @Column(name = "posid")
    private String posid;
    /** 腾讯（广点通）应用的上报字段 */
    @Column(name = "isTencentApp")
    private String isTencentApp;
    @Column(name = "apkId")
    private String apkId;
    @Column(name = "channelId")
    private String channelId;
    @Column(name = "dataAnalysisId")
    private String dataAnalysisId;
    @Column(name = "source")
    private String source;
    @Column(name = "versionCode")
    private String versionCode;
    @Column(name = "recommendId")
    private String recommendId;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlarray() {
        return urlarray;
    }

    public void setUrlarray(String urlarray) {
        this.urlarray = urlarray;
    }

    public int getDownloadNO() {
        return downloadNO;
    }

    public void setDownloadNO(int downloadNO) {
        this.downloadNO = downloadNO;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getStatevalue() {
        return statevalue;
    }

    public void setStatevalue(int statevalue) {
        this.statevalue = statevalue;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public String getIsWDJ() {
        return isWDJ;
    }

    public void setIsWDJ(String isWDJ) {
        this.isWDJ = isWDJ;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getmD5W() {
        return mD5W;
    }

    public void setmD5W(String mD5W) {
        this.mD5W = mD5W;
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

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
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
}
