/*
 * Settings screen that keeps one chosen device and opens device setting activities for it. On
 * start it picks the device whose id matches VIDEOTAPEID in preferences, or else the last device
 * in the list. It stores that DeviceInfo as llPlayBackTitle's tag and shows its name. The device
 * row opens SelectDevicePopWindow, which replaces the tag. Each setting button turns the tag into
 * a DeviceInfoVO and passes it as the "deviceInfo" extra. While no device is chosen, the buttons
 * and the popup do nothing.
 */
package com.v380.main.ui;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.v380.comm.BindDeviceInfo;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.devicemanagement.ui.DeviceUpdateActivity_;
import com.v380.devicemanagement.ui.DiskSettingActivity_;
import com.v380.devicemanagement.ui.EarlyWarningSettingActivity_;
import com.v380.devicemanagement.ui.IPSettingActivity_;
import com.v380.devicemanagement.ui.TimeSettingActivity_;
import com.v380.devicemanagement.ui.WifiSettingActivity_;
import com.v380.main.impl.FristImpl;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.setting_main)
public class SettingFragment extends HomeBaseFragment {


    @ViewById
    TextView textViewDevice;
    @ViewById
    LinearLayout llPlayBackTitle,layoutDevice;
    private FristImpl fristImpl;
    private SharedPreferencesUtil spUtil;

    @AfterViews
    void init(){
        initDate();
    }

    @Click
    void layoutDevice(){
        showPopwindow();
    }
    /**
     * Does nothing when no device is chosen. Otherwise it rebuilds a DeviceInfoVO, with the id as
     * text, the username as device name and the password.
     */
    private void startNewActivity(Class<?> classObject){
        if (llPlayBackTitle.getTag() != null) {
            DeviceInfo tempDeviceInfo = (DeviceInfo) llPlayBackTitle.getTag();
            DeviceInfoVO deviceInfo = new DeviceInfoVO();
            deviceInfo.setDevID("" + tempDeviceInfo.getnDevID());
            deviceInfo.setDevName(tempDeviceInfo.getStrUsername());
            deviceInfo.setDevpwd(tempDeviceInfo.getStrPassword());
            Intent intent =new Intent(getActivity(), classObject);
            intent.putExtra("deviceInfo",deviceInfo);
            startActivity(intent);
        }
    }

    @Click
    void timeSetting(){
        startNewActivity(TimeSettingActivity_.class);
    }

    @Click
    void deviceUpdate(){
        startNewActivity(DeviceUpdateActivity_.class);
    }

    @Click
    void diskSetting(){
        startNewActivity(DiskSettingActivity_.class);
    }

    @Click
    void updatenNotification() {
        startNewActivity(EarlyWarningSettingActivity_.class);
    }

    @Click
    void wifiSetting(){
        startNewActivity(WifiSettingActivity_.class);
    }

    @Click
    void IPSetting(){
        startNewActivity(IPSettingActivity_.class);
    }


    /**
     * showing the popwindow
     */
    private void showPopwindow() {
        // This guard matters because the popup reads the tag as a non-null DeviceInfo. The
        // negative offset lifts the popup by a fifth of the anchor height, for example 20 pixels
        // for a 100-pixel row.
        if (llPlayBackTitle.getTag()!=null){
        SelectDevicePopWindow sdPop = new SelectDevicePopWindow(getActivity(), llPlayBackTitle);
        sdPop.showAsDropDown(llPlayBackTitle, 0, -(llPlayBackTitle.getHeight() / 5));
    }}

    private void initDate(){
        fristImpl = new FristImpl(getActivity());
        spUtil = new SharedPreferencesUtil(getActivity());
        DeviceInfo selectedDevice = null;
        // The saved id is compared with each device id in list order, and the first match wins.
        String id = spUtil.getAttribute(SharedPreferencesUtil.VIDEOTAPEID);
        List<DeviceInfoVO> list = fristImpl.getDeviceList(null);
        for(DeviceInfoVO deviceInfoVO : list) {
            if(id.equals(deviceInfoVO.getDevID())) {
                BindDeviceInfo bdInfo = new BindDeviceInfo(getActivity());
                selectedDevice = bdInfo.getDeviceInfo(deviceInfoVO.getDevID(), deviceInfoVO.getDevpwd(), deviceInfoVO.getDevName());
                setSelectTitle(deviceInfoVO);
                break;
            }
        }
        // Falls back to the last device in the list, for example list.get(2) when there are 3
        // devices.
        if(selectedDevice == null) {
            if(list.size() > 0) {
                BindDeviceInfo bdInfo = new BindDeviceInfo(getActivity());
                setSelectTitle(list.get( list.size()-1));
                selectedDevice = bdInfo.getDeviceInfo(list.get(list.size()-1).getDevID(),
                        list.get(list.size()-1).getDevpwd(), list.get(list.size()-1).getDevName());
            }
        }

        // A null tag means no device is chosen, and both startNewActivity and showPopwindow check
        // for it.
        llPlayBackTitle.setTag(selectedDevice);
        if (selectedDevice == null) {
            textViewDevice.setText(getString(R.string.noDevice));
        }
    }

    private void setSelectTitle(DeviceInfoVO info){
        if (info.getNickname()==null)
            textViewDevice.setText(""+info.getDevID());
        else
            textViewDevice.setText(""+info.getNickname());
    }

    @Override
    public boolean onBack() {
        return true;
    }

}
