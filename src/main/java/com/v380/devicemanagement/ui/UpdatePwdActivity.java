/*
 * Shows the entries for the app's gesture password according to whether a value is stored under
 * PWDEORD, where an empty value means none. Setting opens LockSetupDialog and refreshes the
 * entries when it reports back. Turning the password off opens LockDialog and, on its result,
 * stores an empty value and refreshes. Changing it opens LockDialog without a callback, so the
 * entries are not refreshed from here.
 */
package com.v380.devicemanagement.ui;

import android.view.View;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.SharedPreferencesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * The app's gesture password: set one (drawn twice), change it (the old one first) or turn it off.
 */
@EActivity(R.layout.update_pwd)
@NoTitle
public class UpdatePwdActivity extends BaseActivity {
	@ViewById
	TextView head_title;
	@ViewById
	View setPwd, changePwd, offPwd;
	private SharedPreferencesUtil sp;

	@Override
	@AfterViews
	public void initDate() {
		sp = new SharedPreferencesUtil(this);
		head_title.setText(getString(R.string.foundSoftwarePassword));
		showEntries();
	}

	/** Without a password only "set" shows; with one, "change" and "turn off". */
	void showEntries() {
		// Only an exact empty string counts as no password; any other stored value shows "change"
		// and "turn off".
		boolean isOn = !"".equals(sp.getAttribute(SharedPreferencesUtil.PWDEORD));
		setPwd.setVisibility(isOn ? View.GONE : View.VISIBLE);
		changePwd.setVisibility(isOn ? View.VISIBLE : View.GONE);
		offPwd.setVisibility(isOn ? View.VISIBLE : View.GONE);
	}

	@Click
	void setPwd() {
		new LockSetupDialog(this, R.style.dialog2, 1, false, new LockSetupDialog.LockResultCallBack() {
			@Override
			public void result() {
				showEntries();
			}
		}).show();
	}

	@Click
	void changePwd() {
		new LockDialog(this, R.style.dialog2, 1, null).show();
	}

	@Click
	void offPwd() {
		new LockDialog(this, R.style.dialog2, 3, new LockDialog.LockResult() {
			@Override
			public void result() {
				// An empty string is what showEntries reads as no password, so after this only the
				// "set" entry shows.
				sp.addAttribute(SharedPreferencesUtil.PWDEORD, "");
				showEntries();
			}
		}).show();
	}

	@Click
	void head_left() {
		finish();
	}
}
