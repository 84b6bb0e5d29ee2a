/*
 * Fills the title, the app name and a version line that is the version label followed by the
 * installed package's versionName.
 */
package com.v380.devicemanagement.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * The app's name and version.
 */
@EActivity(R.layout.about)
@NoTitle
public class AboutActivity extends BaseActivity {
	@ViewById
	TextView head_title, appName, appVersion;

	@Override
	@AfterViews
	public void initDate() {
		head_title.setText(getString(R.string.about));
		appName.setText(getString(R.string.app_name));
		try {
			appVersion.setText(getString(R.string.version) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			appVersion.setText("");
		}
	}

	@Click
	void head_left() {
		finish();
	}
}
