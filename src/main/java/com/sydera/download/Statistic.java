package com.sydera.download;

import android.content.pm.PackageManager;

import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 版本号、渠道号和下载统计
 */
public class Statistic {

    /** 应用的版本名（manifest 的 versionName） */
    public static String getAppVersionName() {
        try {
            return x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 渠道号（manifest 的 meta-data UMENG_CHANNEL） */
    public static String getChannel() {
        try {
            return String.valueOf(x.app().getPackageManager()
                    .getApplicationInfo(x.app().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 提交下载（type 1）或安装（type 2）的游戏到后台
     */
    public static void usDownStatics(String position, String platform, String packageName, String title, String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position", position);
        map.put("platform", platform);
        map.put("package", packageName);
        map.put("title", title);
        map.put("type", type);
        HttpUtil.Post(Constant.STASTICS_DOWM_BY_US, map, DownUtils.NO_ANSWER);
    }
}
