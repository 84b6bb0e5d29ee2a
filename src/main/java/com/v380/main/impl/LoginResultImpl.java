/*
 * Implements the login-result callback with an empty body, so a call to it has no effect.
 */
package com.v380.main.impl;

import android.os.Message;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.v380.main.interfaces.LoginResultInterface;
import com.v380.main.model.DeviceInfoVO;

public class LoginResultImpl implements LoginResultInterface {

    @Override
    public void loginResult(Message msg, String value,
                            DeviceInfo deviceInfo,
                            AlarmAndPromptInfo alarmAndPromptInfo,
                            DeviceInfoVO deviceInfoVO) {
    }

}
