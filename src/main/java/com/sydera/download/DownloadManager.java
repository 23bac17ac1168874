package com.sydera.download;

import android.net.Uri;

import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.tencent.TencentUtil;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载管理：下载记录存数据库，下载走 x.http()（断点续传），每次状态变化通知登记的 ViewHolder。
 * 所有方法和回调都在主线程执行。
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final DbManager db;
    /** 全部下载记录（与数据库同步的对象） */
    private final List<DownloadInfo> downloadList;
    /** 应用id -> 显示该下载的 ViewHolder */
    private final Map<String, DownloadViewHolder> holders = new HashMap<String, DownloadViewHolder>();
    /** 应用id -> 正在进行的下载 */
    private final Map<String, Callback.Cancelable> tasks = new HashMap<String, Callback.Cancelable>();

    private DownloadManager() {
        db = x.getDb(new DbManager.DaoConfig().setDbName("download.db").setDbVersion(1));
        List<DownloadInfo> list = null;
        try {
            list = db.findAll(DownloadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        downloadList = list == null ? new ArrayList<DownloadInfo>() : list;
        for (DownloadInfo info : downloadList) {
            // 上次进程结束时没下完的记为暂停
            if (info.getStatevalue() == DownloadState.WAITING.value()
                    || info.getStatevalue() == DownloadState.STARTED.value()) {
                setState(info, DownloadState.STOPPED);
            }
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DbManager getDbManager() {
        return db;
    }

    public List<DownloadInfo> getDownloadlist() {
        return downloadList;
    }

    /** 按应用id查找 */
    public static DownloadInfo getDownloadInfo(VqsAppInfo appinfo) {
        return getDownloadInfos(appinfo.getAppID());
    }

    /** 按包名查找 */
    public static DownloadInfo getDownloadInfo(String packageName) {
        for (DownloadInfo info : getInstance().downloadList) {
            if (packageName != null && packageName.equals(info.getPackagename())) {
                return info;
            }
        }
        return null;
    }

    /** 按应用id（label）查找 */
    public static DownloadInfo getDownloadInfos(String label) {
        for (DownloadInfo info : getInstance().downloadList) {
            if (label != null && label.equals(info.getLabel())) {
                return info;
            }
        }
        return null;
    }

    public static void setHolder(VqsAppInfo appinfo, DownloadViewHolder holder) {
        getInstance().register(appinfo.getAppID(), holder);
    }

    public static void setHolder(DownloadInfo info, DownloadViewHolder holder) {
        getInstance().register(info.getLabel(), holder);
    }

    /**
     * 登记接收该下载回调的 ViewHolder（复用的 ViewHolder 先从原来的下载上撤下），有记录时让 ViewHolder 持有这条记录
     */
    private void register(String label, DownloadViewHolder holder) {
        holders.values().remove(holder);
        holders.put(label, holder);
        DownloadInfo info = getDownloadInfos(label);
        if (info != null) {
            holder.update(info);
        }
    }

    /**
     * 新下载：生成记录并保存，然后开始；已有记录的直接继续
     */
    public void DownloadVqsInfo(VqsAppInfo appinfo, DownloadViewHolder holder) {
        DownloadInfo info = getDownloadInfo(appinfo);
        if (info == null) {
            info = DownloadUtils.Appinfo2Downinfo(appinfo);
        }
        DownloadVqsInfo(info, holder, false);
    }

    /**
     * 开始或继续一条下载（已在下载的不重复开始）
     *
     * @param autoRename 下载完成后是否按服务器给的文件名重命名
     */
    public void DownloadVqsInfo(DownloadInfo info, DownloadViewHolder holder, boolean autoRename) {
        if (!downloadList.contains(info)) {
            downloadList.add(info);
        }
        if (OtherUtils.isEmpty(info.getFileSavePath())) {
            String path = Uri.parse(getUrl(info)).getPath();
            boolean vqs = path != null && path.endsWith(".vqs");
            new File(Constant.FILE_SAVE_PATH).mkdirs();
            info.setFileSavePath(Constant.FILE_SAVE_PATH + info.getLabel() + (vqs ? ".vqs" : ".apk"));
        }
        save(info);
        if (holder != null) {
            register(info.getLabel(), holder);
        }
        start(info, autoRename);
    }

    public void stopDownload(DownloadInfo info) {
        Callback.Cancelable task = tasks.get(info.getLabel());
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 把该包名的记录标为已安装；没有记录时返回 false
     */
    public boolean setDownloadInstalled(String packageName) {
        DownloadInfo info = getDownloadInfo(packageName);
        if (info == null) {
            return false;
        }
        info.setStatevalue(DownloadState.INSTALLED.value());
        save(info);
        return true;
    }

    /** 有镜像地址时用第 downloadNO 个，否则用 url */
    private static String getUrl(DownloadInfo info) {
        String url = null;
        if (OtherUtils.isNotEmpty(info.getUrlarray())) {
            url = DownloadUtils.getURL(info.getUrlarray(), info.getDownloadNO());
        }
        return OtherUtils.isEmpty(url) ? info.getUrl() : url;
    }

    private void start(DownloadInfo info, boolean autoRename) {
        if (tasks.containsKey(info.getLabel())) {
            return;
        }
        RequestParams params = new RequestParams(getUrl(info));
        params.setSaveFilePath(info.getFileSavePath());
        params.setAutoResume(true);
        params.setAutoRename(autoRename);
        tasks.put(info.getLabel(), x.http().get(params, new DownloadCallback(info, autoRename)));
    }

    private void save(DownloadInfo info) {
        try {
            db.saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void setState(DownloadInfo info, DownloadState state) {
        info.setStatevalue(state.value());
        save(info);
    }

    /**
     * 一次下载的回调：保存状态后转给登记的 ViewHolder（可能没有）
     */
    private class DownloadCallback implements Callback.ProgressCallback<File> {
        private final DownloadInfo info;
        private final boolean autoRename;
        private long startTime;

        DownloadCallback(DownloadInfo info, boolean autoRename) {
            this.info = info;
            this.autoRename = autoRename;
        }

        private DownloadViewHolder holder() {
            return holders.get(info.getLabel());
        }

        @Override
        public void onWaiting() {
            setState(info, DownloadState.WAITING);
            if (holder() != null) {
                holder().onWaiting();
            }
        }

        @Override
        public void onStarted() {
            startTime = System.currentTimeMillis();
            setState(info, DownloadState.STARTED);
            if (OtherUtils.isNotEmpty(info.getIsTencentApp())) {
                TencentUtil.downStart(info);
            }
            if (holder() != null) {
                holder().onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (total <= 0) {
                return;
            }
            info.setFileLength(total);
            info.setProgress((int) (current * 100 / total));
            setState(info, DownloadState.STARTED);
            if (holder() != null) {
                holder().onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(File result) {
            tasks.remove(info.getLabel());
            info.setProgress(100);
            info.setFileLength(result.length());
            info.setCostTime(System.currentTimeMillis() - startTime);
            setState(info, DownloadState.FINISHED);
            if (holder() != null) {
                holder().onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
            tasks.remove(info.getLabel());
            // 还有下一个镜像地址就换它继续
            if (OtherUtils.isNotEmpty(info.getUrlarray())
                    && OtherUtils.isNotEmpty(DownloadUtils.getURL(info.getUrlarray(), info.getDownloadNO() + 1))) {
                info.setDownloadNO(info.getDownloadNO() + 1);
                save(info);
                start(info, autoRename);
                return;
            }
            setState(info, DownloadState.ERROR);
            if (holder() != null) {
                holder().onError(ex, isOnCallback);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
            tasks.remove(info.getLabel());
            setState(info, DownloadState.STOPPED);
            if (holder() != null) {
                holder().onCancelled(cex);
            }
        }

        @Override
        public void onFinished() {
        }
    }
}
