/*
 * Adds a device to the local list using a device number that is typed in or scanned. A QR scan
 * returned to onActivityResult can fill in the number field. insertDeviceList then validates the
 * number, checks that it is not already listed, and stores it through InsertDeviceImpl. On
 * success, the same number, user name and password are also added as server info, and a
 * registration thread is started.
 */
package com.v380.devicemanagement.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dtr.zxing.activity.CaptureActivity;
import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.xingepush.RegistClientWithDeviceArrayToServer;
import com.v380.comm.BaseActivity;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.LocalDefines;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.insert_device)
@NoTitle
public class InsertDeviceActivity extends BaseActivity {
    @ViewById
    EditText deviceNo;
    @ViewById
    EditText devicePwd;
    @ViewById
    EditText userName;
    @ViewById
    Button insertDeviceList;
    private InsertDeviceImpl insertDeviceImpl;

    @Override
    @AfterViews
    public void initDate() {
        // Created after the views are bound. Both the add handler and the scan handler use it for
        // the duplicate check.
        insertDeviceImpl = new InsertDeviceImpl(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Click
    void head_left() {
        finish();
    }

    @Click
    void selectDeviceByWifi() {
        // Closes with result code 100 rather than RESULT_OK, so the caller can tell this choice
        // apart.
        setResult(100);
        finish();
    }

    @Click
    void inserticon1() {
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Click
    void insertDeviceList() {
        String deviceNoStr = deviceNo.getText().toString().trim();
        String devicePwdStr = devicePwd.getText().toString().trim();
        String userNameStr = userName.getText().toString().trim();
        // The number must be 1 to 9 digits, since nine digits always fit an int (999999999 <
        // 2147483647) for Integer.valueOf below. The password may be empty.
        if (deviceNoStr.length() == 0 || deviceNoStr.length() > 9 || !deviceNoStr.matches("[0-9]+")) {
            showLongToast(getString(R.string.deviceAddEditTextInputType));
            return;
        } else if (userNameStr.length() == 0) {
            showLongToast(getString(R.string.Please_enter_username));
            return;
        } else if (insertDeviceImpl.checkDeviceNoIsExistence(deviceNoStr)) {
            showLongToast(R.string.QRcodeListingExist);
            return;
        } else {
            DeviceInfoVO dvInfo = new DeviceInfoVO();
            dvInfo.setDevID(deviceNoStr);
            dvInfo.setDevName(userNameStr);
            dvInfo.setDevpwd(devicePwdStr);
            // Server info is added and the thread started only when the local insert succeeds. A
            // failed insert just shows the failure toast.
            if (insertDeviceImpl.insertDevice(dvInfo)) {
                com.ralnoto.sdk.custom.DeviceInfo info = new com.ralnoto.sdk.custom.DeviceInfo();
                info.setnDevID(Integer.valueOf(deviceNoStr));
                info.setStrUsername(userNameStr);
                info.setStrPassword(devicePwdStr);
                DatabaseManager.AddServerInfo(info);
                // The shared counter is raised by one before the thread starts, and the new thread
                // receives the raised value.
                LocalDefines.nClientDeviceSettingThreadID++;
                new RegistClientWithDeviceArrayToServer(this, LocalDefines.nClientDeviceSettingThreadID).start();
                showLongToast(R.string.deviceAddSucceed);
                finish();
            } else {
                showLongToast(R.string.deviceAddFail);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the scan started by inserticon1.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            // Accepted codes contain "QRRESULT^111^". That text is removed and the rest becomes
            // the device number, which is only placed in the field here and checked when
            // added.
            if (result != null && result.contains("QRRESULT" + "^" + "111" + "^")) {
                // For example, "QRRESULT^111^12345" gives "12345". Every occurrence of the marker
                // is removed, not just the first.
                String deviceNoStr = result.replace("QRRESULT" + "^" + "111" + "^", "");
                // If the scanned number is already listed, the exists message is shown and the
                // field is left unchanged.
                if (insertDeviceImpl.checkDeviceNoIsExistence(deviceNoStr)) {
                    showLongToast(R.string.QRcodeListingExist);
                } else {
                    deviceNo.setText(deviceNoStr);
                }
            } else {
                showLongToast(getString(R.string.QRcodeErrorDevice));
            }
        }
    }
}
