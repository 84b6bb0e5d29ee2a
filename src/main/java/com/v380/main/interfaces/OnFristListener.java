/*
 * Callbacks back to the device screen: play, edit, delete or add devices, alarm switch taps and
 * their results, menu actions, and the outcome of a LAN scan. FristImpl calls
 * showSelectDeviceResult on its handler's thread with the devices it newly stored, or with an
 * empty list.
 */
package com.v380.main.interfaces;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.v380.main.model.DeviceInfoVO;

import java.util.ArrayList;
import java.util.List;

public interface OnFristListener {


    public void play(DeviceInfoVO deviceInfoVO);

    public void updateDeviceList(List<DeviceInfoVO> dList);

    public void deleteDevice(DeviceInfoVO deviceInfoVO);

    public void editDeviceInfo(DeviceInfoVO deviceInfoVO);

    public void onClickAlarmOn(int position, String value,
                               DeviceInfo deviceInfo);

    public void alarmOnRefresh(int position, int errorCode, boolean isSetAlarm,
                               DeviceInfo deviceInfo);


    public void more(int position, DeviceInfo deviceInfo, DeviceInfoVO deviceInfoVO);

    public void insertDrvice();

    public void deleteAllDevice();


    public void editDeviceParameterInfo(DeviceInfoVO deviceInfoVO);

    public void showSelectDeviceResult(ArrayList<DeviceInfo> list);

    public void error();
}
