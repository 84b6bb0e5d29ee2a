/*
 * Base for the home-tab fragments. It stores each tab's title and icon and requires subclasses to
 * handle the back key. It also provides toasts, a connectivity check, and control of a progress
 * overlay that lives in the host activity's layout. The overlay's view tag holds "true" or "false"
 * and records whether back may close it.
 */
package com.v380.main.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoto.SGSmartCam.R;

public abstract class HomeBaseFragment extends Fragment {
	private String title;
	private int iconId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public abstract boolean onBack();

	protected void showLongToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	protected void showLongToast(int msgId) {
		showLongToast(getString(msgId));
	}

	/**
	 * 显示加载数据进度条 view
	 * 
	 * @param strTitleId
	 *            进度条文字
	 */
	protected void openProgressBar(int strTitleId, boolean isBackBoolean) {

		// Does nothing if the fragment is detached or the activity is finishing, and so do the
		// other overlay methods.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		View view = getActivity().findViewById(R.id.progressbarll);
		view.setVisibility(View.VISIBLE);

		// Stored as a string so that isProgressBarClose can compare it with "true".
		view.setTag(isBackBoolean + "");

		TextView progressBarTitle = (TextView) view
				.findViewById(R.id.progressBarTitle);
		progressBarTitle.setText(getString(strTitleId));
	}

	protected void closeProgressBar() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		View view = getActivity().findViewById(R.id.progressbarll);
		// Resets the tag so a hidden overlay is never reported as closable by back.
		view.setTag("false");
		view.setVisibility(View.GONE);
		TextView progressBarTitle = (TextView) view
				.findViewById(R.id.progressBarTitle);
		progressBarTitle.setText("");
	}

	/**
	 * 是否允许返回关闭
	 */
	protected boolean isProgressBarClose() {

		if (getActivity() == null || getActivity().isFinishing()) {
			return false;
		}

		View view = getActivity().findViewById(R.id.progressbarll);
		if ("true".equals(view.getTag())) {
			return true;
		}
		return false;
	}

	/**
	 * 是否显示
	 */
	protected boolean isProgressBarShow() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return false;
		}
		View view = getActivity().findViewById(R.id.progressbarll);
		if (view.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return true 可用 , false 不可用
	 */
	public static boolean isNetworkAvalible(Context context) {
		// True as soon as any network reports CONNECTED. A missing manager or a null network array
		// gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();
			if (net_info != null) {
				for (int i = 0; i < net_info.length; i++) {
					if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
