/*
 * Device operations implemented by FristImpl: reading stored devices, sending an alarm switch for
 * one device, and starting a LAN device scan.
 */
package com.v380.main.interfaces;

import android.content.Context;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

public interface FristInterface {
    public List<DeviceInfoVO> getDeviceList(OnFristListener onFristListener);


    public void setAlarmOn(int position, String value, DeviceInfo deviceInfo, OnFristListener onFristListener, Context context);

    public void selectDeviceByWifi(OnFristListener onFristListener);

}
