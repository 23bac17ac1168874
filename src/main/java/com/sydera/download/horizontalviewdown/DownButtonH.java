/*
 * Shows a single download button whose text follows the download state and whose click drives the
 * download. setUpdateState turns a DownloadState code into a label from resources, and
 * BaseDownloadHViewHolder calls it on each state change after registering itself through
 * setHolder. setOnClick looks up the current record by label and resumes, stops, installs or opens
 * the app accordingly. With no record, it opens the installed app or starts a new download, then
 * broadcasts the DOWN_APP action.
 */
package com.sydera.download.horizontalviewdown;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.OtherUtils;
import com.sydera.iphoneassess.util.ViewUtils;

import org.xutils.x;

public class DownButtonH extends RelativeLayout implements
		DownLoadLayoutHInterface {
	private Context context;
	private BaseDownloadHViewHolder viewholder;
	private TextView downButtonhTv;
	/**
	 * Each constructor inflates the same layout into this view, so the text view exists whichever
	 * constructor is used.
	 */
	public DownButtonH(Context context) {
		super(context);
		initView(context);
	}

	public DownButtonH(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public DownButtonH(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DownButtonH(Context context, AttributeSet attrs, int defStyleAttr,
					   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	/**
	 * Must run before setUpdateState, which writes to the text view found here.
	 */
	public void initView(Context context) {
		this.context = context;
		inflate(context, R.layout.download_downbuttonh_layout, this);
		downButtonhTv = ViewUtils.find(this, R.id.down_buttonh_tv);
	}

	public void setHolder(BaseDownloadHViewHolder viewholder) {
		this.viewholder = viewholder;
	}
	@Override
	public void setUpdateState(int newState) {
		// DownloadState.valueOf converts the int code; states with no case leave the text as is.
		DownloadState state = DownloadState.valueOf(newState);
		switch (state) {
		case INIT:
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
		default:
			break;
		}	
	}
	@Override
	public void setOnClick(final DownloadInfo info, final BaseDownloadHViewHolder viewHolder) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is read at click time by its label as a string key, so the action
				// follows the latest state, not the one captured when the listener was set.
				DownloadInfo downloadInfo = DownloadManager.getDownloadInfos(info.getLabel()+"");
				if (!OtherUtils.isEmpty(downloadInfo)) {
					DownloadState state = DownloadState.valueOf(downloadInfo.getStatevalue());
					switch (state) {
					case ERROR:
					case STOPPED:
						DownloadManager.getInstance().DownloadVqsInfo(downloadInfo, viewHolder, false);
						// The UI update goes to the holder registered through setHolder, which may
						// be absent, while the download itself is tied to the holder passed into
						// setOnClick.
						if (!OtherUtils.isEmpty(viewholder))
						viewholder.onStarted();
						break;
					case WAITING: 
					case STARTED:
						DownloadManager.getInstance().stopDownload(downloadInfo);
						if (!OtherUtils.isEmpty(viewholder))
						viewholder.onCancelled(null);
						break;
					case FINISHED:
						//安装apk
						AppUtils.installApp(downloadInfo);
						break;
					case INSTALLED:
						//打开
						AppUtils.startAPP(downloadInfo.getPackagename());
					default:
						break;
					}
				}else {
					// With no record, an app already installed is opened instead of being
					// downloaded again.
					if (AppUtils.isAppInstall(x.app().getPackageManager(),info.getPackagename())) {
						AppUtils.startAPP(info.getPackagename());
					}else{
						DownloadManager.getInstance().DownloadVqsInfo(info, viewHolder, false);
					}
				}
				// Sent after each click, whichever branch ran.
				Intent intent = new Intent(Constant.DOWN_APP);
				x.app().sendBroadcast(intent);
			}
		});
	}
}
