/*
 * A RelativeLayout that shows a download label for one app and turns a click into the next
 * download step. setUpdateState maps a DownloadState value to a label.
 * BaseDownloadHDGridViewHolder calls it from its callbacks and hands itself over through
 * setHolder. Both setOnClick overloads install listeners with the same logic. A listener acts on a
 * stored download record by its state, opens an installed app, or starts a new download after a
 * network prompt and a free-space check. Each click ends by sending a Constant.DOWN_APP broadcast.
 */
package com.sydera.download.horizontalgriddown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.DownGridViewAdapter;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.entity.VqsAppInfo;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.sydera.iphoneassess.tencent.TencentUtil;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.DownUtils;
import com.sydera.iphoneassess.util.IntentUtils;
import com.sydera.iphoneassess.util.NetWorkUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.SDCardUtils;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.StringTokenizer;

import org.xutils.x;

public class DownButtonHDownGrid extends RelativeLayout implements
        DownLoadLayoutHInterface {
    /**
     * Kept from initView. The free-space dialogs in checkAndDown use this field, while the network
     * dialog uses getContext().
     */
    private Context context;

    private TextView downButtonhTv;

    /**
     * Set by the holder's initBaseHolder. The listeners send cancel and start callbacks to this
     * holder and skip them when it is unset. It need not be the viewHolder argument that
     * setOnClick passes to DownloadManager.
     */
    private BaseDownloadHDGridViewHolder viewholder;

    public DownButtonHDownGrid(Context context) {
        super(context);
        initView(context);
    }

    public DownButtonHDownGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownButtonHDownGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("NewApi")
    public DownButtonHDownGrid(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this, so downButtonhTv exists before setUpdateState can run. The
     * layout is inflated straight into this view.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.download_downbuttonh_layout, this);
        downButtonhTv = ViewUtils.find(this, R.id.down_buttonh_tv);
    }

    public void setHolder(BaseDownloadHDGridViewHolder viewholder) {
        this.viewholder = viewholder;
    }

    @Override
    public void setUpdateState(int downloadState) {
        // States without a case, such as UPDATA, leave the current text unchanged.
        DownloadState state = DownloadState.valueOf(downloadState);
        switch (state) {
            case INIT:// 显示下载
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_down));
                break;
            case WAITING:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_down_wait));
                break;
            case STARTED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_loading));
                break;
            case FINISHED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_install));
                break;
            case STOPPED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_stop));
                break;
            case ERROR:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_retry));
                break;
            case INSTALLED:
                downButtonhTv.setText(getResources().getString(R.string.vqs_download_open));
                break;
        }
    }

    @Override
    public void setOnClick(VqsAppInfo appinfo,
                           BaseDownloadHDGridViewHolder viewHolder, Activity activity) {
        // A view keeps only one click listener, so each call replaces the listener from any
        // earlier setOnClick.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up on each click rather than at bind time, so the action
                // follows the current download state.
                DownloadInfo downloadInfo = DownloadManager
                        .getDownloadInfo(appinfo);
                if (!OtherUtils.isEmpty(downloadInfo)) {
                    DownloadState state = DownloadState
                            .valueOf(downloadInfo
                                    .getStatevalue());
                    switch (state) {
                        case WAITING:// 等待取消下载
                        case STARTED:
                            // Waiting and running downloads are stopped, and onCancelled on the
                            // holder switches the button to STOPPED straight away.
                            DownloadManager
                                    .getInstance().stopDownload(
                                    downloadInfo);
                            if (!OtherUtils
                                    .isEmpty(viewholder))
                                viewholder
                                        .onCancelled(null);
                            break;
                        case STOPPED:// 暂停或出错时继续下载
                        case ERROR:
                            // Stopped or failed downloads resume from the existing record. The
                            // holder's onStarted shows WAITING until onLoading moves the button to
                            // STARTED.
                            DownloadManager
                                    .getInstance()
                                    .DownloadVqsInfo(
                                            downloadInfo,
                                            viewHolder,
                                            false);
                            if (!OtherUtils
                                    .isEmpty(viewholder))
                                viewholder
                                        .onStarted();
                            break;
                        case FINISHED:// 已完成安装
                            AppUtils.installApp(downloadInfo);
                            break;
                        case INSTALLED:// 已安装打开
                            AppUtils.startAPP(downloadInfo.getPackagename());
                            break;
                    }
                } else {
                    // With no record, an installed app is opened instead of downloaded.
                    if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {
                        AppUtils.startAPP(appinfo.getPackName());
                    } else {
                        // On Wi-Fi the download starts at once. Otherwise checkAndDown runs only if the
                        // user confirms the dialog; the cancel button has no listener.
                        if (NetWorkUtils.isWifi(getContext())) {
                            checkAndDown(appinfo, viewHolder, activity);
                        } else {
                            DialogUtils.generalShow(getContext(), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkAndDown(appinfo, viewHolder, activity);
                                        }
                                    }, null,
                                    "确定",
                                    "取消",
                                    getContext().getString(R.string.vqs_show_download_dialog_content,
                                            appinfo.getTitle()),
                                    false, false);
                        }
                    }
                }
                // This is sent after every click, whichever branch ran, even while a confirmation
                // dialog is still open.
                Intent intent = new Intent(Constant.DOWN_APP);
                x.app().sendBroadcast(intent);
            }

            // Parses the shown size, checks free space, and then starts the download. For example,
            // "12.5M" splits on M to "12.5", so 12 goes to the checks. With "12.5MB" the last
            // token is "B", which sizeInM turns into 100.
            public void checkAndDown(VqsAppInfo appinfo,
                               BaseDownloadHDGridViewHolder viewHolder, Activity activity) {
                String apkSize = appinfo.getShowFileSize();
                StringTokenizer wordToken = new StringTokenizer(apkSize, "M");
                String appSizeString = apkSize;
                while (wordToken.hasMoreTokens()) {
                    appSizeString = wordToken.nextToken();
                }
                double size = sizeInM(appSizeString);
                // isSDFreeSizeSS is checked first. When it holds, only the dialog without a
                // download option is shown and nothing starts. Otherwise isSDFreeSizeS leads to
                // the continue-or-clear dialog.
                if (SDCardUtils.isSDFreeSizeSS((int) size)) {
                    showDownErrorDialog2(context, appinfo);
                    return;
                } else if (SDCardUtils.isSDFreeSizeS((int) size)) {
                    // 进行清理
                    showDownErrorDialog(context, appinfo, viewHolder);
                    return;
                }
                // An app with no apkid also goes through DownUtils.otherDownUtils. A failure there
                // is only printed, and the flow still goes on to DownloadVqsInfo below.
                if (OtherUtils.isEmpty(appinfo
                        .getApkid())) {
                    try {
                        DownUtils
                                .otherDownUtils(
                                        appinfo,
                                        activity,
                                        getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {
                    TencentUtil.listBtnClickPost(appinfo);
                }
                // This is reached only when neither free-space check returned early. For Tencent
                // apps the click report is posted before this call.
                DownloadService.getDownloadManager().DownloadVqsInfo(
                        appinfo, viewHolder);
            }
        });
    }

    public static void showDownErrorDialog(final Context context,
                                           final VqsAppInfo downEntity,
                                           final BaseDownloadHDGridViewHolder viewHolder) {
        // The first button starts the download anyway through DownloadService, without checking
        // space again. The second button opens MobilePhoneCacheClearActivity.
        DialogUtils.generalShow(context, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DownloadService.getDownloadManager().DownloadVqsInfo(downEntity, viewHolder);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.goTo(context,
                                MobilePhoneCacheClearActivity.class);
                    }
                }, "继续下载", "马上清理",
                context.getString(R.string.vqs_show_downerror_dialog_content, downEntity.getTitle()),
                false, false);

    }

    public static void showDownErrorDialog2(final Context context,
                                            final VqsAppInfo downEntity) {
        // The first button has no listener, so this dialog cannot start a download. Only the
        // clear-storage button acts.
        DialogUtils.generalShow(context, null, new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        IntentUtils.goTo(context,
                                MobilePhoneCacheClearActivity.class);

                    }
                }, "取消下载", "马上清理",
                context.getString(
                        R.string.vqs_show_downerror_dialog_content2,
                        downEntity.getTitle()), false, false);

    }

    /**
     * The size in M that the free-space checks use. A size in another unit (KB, G) is taken as
     * 100M, as DownButton does.
     */
    static double sizeInM(String size) {
        try {
            return Double.parseDouble(size);
        } catch (NumberFormatException e) {
            // Any text that is not a plain number lands here. For example, "800K" or a bare "M"
            // both give 100.
            return 100;
        }
    }

    public TextView getDownButtonhTv() {
        return downButtonhTv;
    }

    /**
     * Replaces the view that setUpdateState writes to. The inflated text view stays in the layout.
     */
    public void setDownButtonhTv(TextView downButtonhTv) {
        this.downButtonhTv = downButtonhTv;
    }

    @Override
    public void setOnClick(VqsAppInfo appinfo, int position, BaseDownloadHDGridViewHolder viewHolder, Activity activity) {
        // This listener repeats the logic of the other overload and captures these arguments
        // instead.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(appinfo);
                if (!OtherUtils.isEmpty(downloadInfo)) {
                    DownloadState state = DownloadState.valueOf(downloadInfo.getStatevalue());
                    switch (state) {
                        case WAITING:// 等待取消下载
                        case STARTED:
                            DownloadManager.getInstance().stopDownload(downloadInfo);
                            if (!OtherUtils.isEmpty(viewholder))
                                viewholder.onCancelled(null);
                            break;
                        case STOPPED:// 暂停或出错时继续下载
                        case ERROR:
                            DownloadManager.getInstance().DownloadVqsInfo(downloadInfo, viewHolder, false);
                            if (!OtherUtils.isEmpty(viewholder))
                                viewholder.onStarted();
                            break;
                        case FINISHED:// 已完成安装
                            AppUtils.installApp(downloadInfo);
                            break;
                        case INSTALLED:// 已安装打开
                            AppUtils.startAPP(downloadInfo.getPackagename());
                            break;
                    }
                } else {
                    if (AppUtils.isAppInstall(x.app().getPackageManager(), appinfo.getPackName())) {
                        AppUtils.startAPP(appinfo.getPackName());
                    } else {
                        if (NetWorkUtils.isWifi(getContext())) {
                            checkAndDown(appinfo, viewHolder, activity);
                        } else {
                            DialogUtils.generalShow(getContext(), new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkAndDown(appinfo, viewHolder, activity);
                                        }
                                    }, null,
                                    "确定",
                                    "取消",
                                    getContext().getString(R.string.vqs_show_download_dialog_content, appinfo.getTitle()),
                                    false, false);
                        }
                    }
                }
                // As in the other listener, the broadcast goes out whichever branch ran.
                Intent intent = new Intent(Constant.DOWN_APP);
                x.app().sendBroadcast(intent);
            }

            // Same size parsing and free-space check order as the checkAndDown above.
            public void checkAndDown(VqsAppInfo appinfo, BaseDownloadHDGridViewHolder viewHolder, Activity activity) {
                String apkSize = appinfo.getShowFileSize();
                StringTokenizer wordToken = new StringTokenizer(apkSize, "M");
                String appSizeString = apkSize;
                while (wordToken.hasMoreTokens()) {
                    appSizeString = wordToken.nextToken();
                }
                double size = sizeInM(appSizeString);
                if (SDCardUtils.isSDFreeSizeSS((int) size)) {
                    showDownErrorDialog2(context, appinfo);
                    return;
                } else if (SDCardUtils.isSDFreeSizeS((int) size)) {
                    // 进行清理
                    showDownErrorDialog(context, appinfo, viewHolder);
                    return;
                }
                if (OtherUtils.isEmpty(appinfo.getApkid())) {
                    try {
                        DownUtils.otherDownUtils(appinfo, activity, getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (OtherUtils.isNotEmpty(appinfo.getIsTencentApp())) {
                    TencentUtil.listBtnClickPost(appinfo);
                }
                DownloadService.getDownloadManager().DownloadVqsInfo(appinfo, viewHolder);
            }
        });
    }

    DownGridViewAdapter adapter;


}
