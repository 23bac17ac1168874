/*
 * General emptiness checks, plus an update test that looks up the installed package through
 * AppUtils and compares its version name with the record's newVersion.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.sydera.iphoneassess.entity.VqsAppInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 常用判断
 */
public class OtherUtils {

    /**
     * null、空字符串、空集合、空 Map 为空；其他对象不为 null 即不空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Arrays, numbers and all other types count as non-empty once non-null, so even an empty
        // array returns false.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 是否可更新：已安装，newVersion 有值且与本机版本名不同
     */
    public static boolean isUpdata(VqsAppInfo appInfo, Context context) {
        PackageInfo info = AppUtils.queryPackageInfo(context.getPackageManager(), appInfo.getPackName());
        // Any difference between the two version strings counts, e.g. "2.0" against installed
        // "1.0". A package that is not installed, or a null or empty newVersion, returns false
        // before equals is reached.
        return info != null && isNotEmpty(appInfo.getNewVersion())
                && !appInfo.getNewVersion().equals(info.versionName);
    }
}
