/*
 * Carries the values for one app in a list-display report: identifiers, package, version, channel
 * and analysis fields, all as text. It mirrors the reporting fields of VqsAppInfo, but the
 * spellings differ there, where packageName is packName and apkId is apkid.
 */
package com.sydera.iphoneassess.tencent;

/**
 * 腾讯列表展示上报的一条应用数据（见 TencentUtil.listAppPost）
 */
public class TencentInfo {

    /**
     * Each setter stores exactly what it is given and checks nothing, so a field never set stays
     * null in anything built from this object.
     */
    private String recommendId;
    private String appId;
    private String packageName;
    /**
     * Text, so an int versionCode from PackageInfo must be converted with String.valueOf before it
     * is set.
     */
    private String versionCode;
    private String channelId;
    private String apkId;
    private String source;
    private String dataAnalysisId;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getApkId() {
        return apkId;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDataAnalysisId() {
        return dataAnalysisId;
    }

    public void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }
}
