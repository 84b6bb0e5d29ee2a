/*
 * Callback receiving a login outcome as a Message with a string value, the SDK device, its alarm
 * settings and stored record.
 */
package com.v380.main.interfaces;

import android.os.Message;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.v380.main.model.DeviceInfoVO;

public interface LoginResultInterface {
    public void loginResult(Message msg, String value,
                            DeviceInfo deviceInfo,
                            AlarmAndPromptInfo alarmAndPromptInfo,
                            DeviceInfoVO deviceInfoVO
    );
}
