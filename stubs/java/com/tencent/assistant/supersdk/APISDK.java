// Stand-in for the Tencent app-assistant SDK (partner SDK, not available here): gives the server
// time in seconds and a stat manager that keeps and logs every record it is handed, so the
// records can be read back with getStManager().records().
package com.tencent.assistant.supersdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 腾讯上报 SDK（替身）
 */
public class APISDK {

    private static final APISDK INSTANCE = new APISDK();

    private final StManager stManager = new StManager();

    public static APISDK getInstance() {
        return INSTANCE;
    }

    /** 服务器时间：秒 */
    public long getServerTime(long timeMillis) {
        return timeMillis / 1000;
    }

    public void openLog() {
        stManager.printLog(true);
    }

    public StManager getStManager() {
        return stManager;
    }

    /**
     * 上报管理：记下每条 (type, record)，以 "type:record" 保存。
     */
    public static class StManager {

        private final List<String> records = Collections.synchronizedList(new ArrayList<String>());

        private boolean print;

        public void report(int type, String record) {
            records.add(type + ":" + record);
            if (print) {
                Log.i("APISDK", "report " + type + ":" + record);
            }
        }

        public void printLog(boolean print) {
            this.print = print;
        }

        public List<String> records() {
            return records;
        }
    }
}
