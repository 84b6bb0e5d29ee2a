/*
 * A splash screen that waits three seconds and then opens NewMenuActivity2, asking for the lock
 * password first when one is stored. initDate runs once the views are bound: it clears
 * BaseApplication.loginMap, stores the ISREFRESH flag as true and calls loging. loging sleeps on a
 * background thread, then hands control to startMain on the UI thread.
 */
package com.v380;

import android.app.Dialog;
import android.content.Intent;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.devicemanagement.ui.LockDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.start)
@Fullscreen
@NoTitle
public class StartActivity extends BaseActivity {

	SharedPreferencesUtil sp;
	@Override
	@AfterViews
	public void initDate() {
		BaseApplication.loginMap.clear();
		sp = new SharedPreferencesUtil(this);
		sp.addAttribute(SharedPreferencesUtil.ISREFRESH, true);
		loging();
	}

	@Background
	void loging() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		startMain();
	}

	private void start() {
		Intent intent=new Intent(this,NewMenuActivity2.class);
		startActivity(intent);
		// Finishing the splash keeps the back key in the menu from returning to it.
		finish();
	}

	
	@UiThread
	void startMain() {
		// If the activity is already finishing by the end of the wait, neither the menu nor the
		// lock dialog is opened.
		if (!isFinishing()) {
			// 未设置密码时直接进入，否则先弹出解锁框
			if(("").equals(sp.getAttribute(SharedPreferencesUtil.PWDEORD)))
				start();
			else
			{
				// start runs from the dialog's result callback, so with a password set, the menu
				// opens only when LockDialog reports a result.
				Dialog dialog =new LockDialog(this,R.style.dialog2, 2, new LockDialog.LockResult() {
					
					@Override
					public void result() {
						start();
					}
				});
				dialog.setCancelable(true);
				dialog.show();
			}
		}
	}
}
