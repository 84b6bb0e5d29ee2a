/*
 * Menu fragment whose click handlers each start one activity: password change, alarm notice
 * settings, photo album or about. exit() shows a confirmation dialog before closing the host
 * activity.
 */
package com.v380.main.ui;

import android.app.Dialog;
import android.content.Intent;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.CommomDialog;
import com.v380.devicemanagement.ui.AboutActivity_;
import com.v380.devicemanagement.ui.AlbumActivity_;
import com.v380.devicemanagement.ui.UpdatePwdActivity_;
import com.v380.v380.AlarmNoticeSettingActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.third_main)
public class ThirdFragment extends HomeBaseFragment {

    @Override
    public boolean onBack() {
        return true;
    }


    @Click
    void updatePwd(){
        startActivity(new Intent(getActivity(), UpdatePwdActivity_.class));
    }

    @Click
    void updatenNotification(){
        startActivity(new Intent(getActivity(), AlarmNoticeSettingActivity.class));
    }

    /**
     * The dialog's listener finishes the host activity only when confirm is true. Cancelling
     * leaves everything open.
     */
    void exit() {
        CommomDialog dialog=new CommomDialog(getActivity(), R.style.dialog, getString(R.string.str_Notic_Close_APP), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }

    @Click
    void help() {
    }

    @Click
    void photoManage(){
        startActivity(new Intent(getActivity(), AlbumActivity_.class));
    }

    @Click
    void about(){
        startActivity(new Intent(getActivity(), AboutActivity_.class));
    }
}
