// Stand-in for the Wandoujia partner SDK (not available here): install reports are logged and
// kept as "package:md5", readable with sent().
package com.wdj.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 豌豆荚联运上报（替身）
 */
public class WDJmanager {

    private static final WDJmanager INSTANCE = new WDJmanager();

    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static WDJmanager getInstance() {
        return INSTANCE;
    }

    public void sendInstalledInfo(String packageName, String md5) {
        sent.add(packageName + ":" + md5);
        Log.i("WDJmanager", "installed " + packageName + " md5 " + md5);
    }

    public List<String> sent() {
        return sent;
    }
}
