/*
 * Settings menu screen. AndroidAnnotations binds its click handlers by name to views in
 * third_main. They open the password, album and about screens or close the activity; the
 * notification and help handlers do nothing.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.content.Intent;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;

@EActivity(R.layout.third_main)
@NoTitle
public class MoreActivity extends BaseActivity {

	
	@Override
	public void initDate() {
		
	}
	
	@Click
	void updatePwd() {
		startActivity(new Intent(this ,UpdatePwdActivity_.class));
	}
	@Click
	void updatenNotification() {
		
	}
	
	@Click
	void head_left(){
		finish();
	}
	
	
	void exit(){
		CommomDialog dialog = new CommomDialog(this, R.style.dialog, getString(R.string.str_Notic_Close_APP), new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm) {
				if(confirm){
					finish();
				}
			}
		});
		dialog.show();	
	}
	
	
	
	@Click
	void help() {
		
	}
	@Click
	void photoManage() {
		startActivity(new Intent(this,AlbumActivity_.class));
	}
	
	@Click
	void about() {
		startActivity(new Intent(this ,AboutActivity_.class));
	}
}
