/*
 * Reads a device's network address settings into a form and writes edited ones back. Login and
 * loading run as a chain that alternates threads: login in the background, loginResult on the UI
 * thread, getIPInfo in the background, and getIPInfoUI to fill the fields. The handle in
 * deviceParam is kept for the later write. The two checkboxes work as a pair that chooses
 * automatic or static addressing. Choosing static enables the address fields and makes save
 * validate them before saveBackground sends a new IPConfigInfo.
 */
package com.v380.devicemanagement.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.DeviceNetworkSettingEX;
import com.ralnoto.sdk.setting.IPConfigInfo;
import com.v380.comm.BaseActivity;
import com.v380.main.model.DeviceInfoVO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ip_setting)
@NoTitle
public class IPSettingActivity extends BaseActivity {
    @ViewById
    CheckBox autoIPCB;
    @ViewById
    CheckBox staticIPCB;
    @ViewById
    EditText ip;
    @ViewById
    EditText subnet_mask;
    @ViewById
    EditText gateway;
    @ViewById
    EditText main_dns;
    @ViewById
    EditText sub_dns;
    @ViewById
    RelativeLayout progressbarll;
    private DeviceInfoVO deviceInfo;
    /**
     * Holds the loaded settings. Only getIPInfoUI reads it, because saving builds a new object.
     */
    private IPConfigInfo iPConfigInfo;
    LoginHandle deviceParam = null;

    @Override
    @AfterViews
    public void initDate() {
        deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
        showDialogForAcrivity(progressbarll, getString(R.string.str_connect_to_device_ing));
        login();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Background
    void login() {
        // A missing handle is mapped to RESULT_NO_HANDLE, so loginResult has a single failure
        // path.
        deviceParam = getLoginHandle(getDeviceInfo(deviceInfo));
        if (deviceParam == null) {
            loginResult(RESULT_NO_HANDLE);
        } else {
            loginResult(deviceParam.getnResult());
        }
    }

    @UiThread
    void loginResult(int result) {
        if (getResultIsOk(result)) {
            getIPInfo();
        } else {
            finish();
        }
    }

    @Background
    void getIPInfo() {
        iPConfigInfo = DeviceNetworkSettingEX.getIPConfig(getDeviceInfo(deviceInfo), deviceParam);
        getIPInfoUI();
    }

    @UiThread
    void getIPInfoUI() {
        hideDialogForAcrivity(progressbarll);
        // A null result leaves the screen open with the fields as the layout set them. A non-OK
        // result closes the screen.
        if (iPConfigInfo != null) {
            if (getResultIsOk(iPConfigInfo.getnResult())) {
                // Disabled DHCP means static mode. Only the automatic branch changes whether the
                // fields are enabled, and it disables them.
                if (iPConfigInfo.isDisableDHCP()) {
                    staticIPCB.setChecked(true);
                } else {
                    autoIPCB.setChecked(true);
                    editIp(false);
                }
                // Every loaded string goes through replaceNULL before it is shown.
                ip.setText(replaceNULL(iPConfigInfo.getStrIP()));
                subnet_mask.setText(replaceNULL(iPConfigInfo.getStrMask()));
                gateway.setText(replaceNULL(iPConfigInfo.getStrGateway()));
                main_dns.setText(replaceNULL(iPConfigInfo.getStrDNS1()));
                sub_dns.setText(replaceNULL(iPConfigInfo.getStrDNS2()));
            } else {
                finish();
            }
        }
    }

    private void editIp(boolean isTrue) {
        ip.setEnabled(isTrue);
        subnet_mask.setEnabled(isTrue);
        gateway.setEnabled(isTrue);
        main_dns.setEnabled(isTrue);
        sub_dns.setEnabled(isTrue);
    }

    @Click
    void head_left() {
        finish();
    }

    /**
     * Overloads getString by parameter type. Calls with an EditText return its trimmed text, while
     * calls with a resource id still reach the Activity method.
     */
    private String getString(EditText et) {
        return et.getText().toString().trim();
    }

    @Click
    void save() {
        // In automatic mode all checks are skipped and the save goes straight ahead.
        if (staticIPCB.isChecked()) {// 静态
            // Each required field is checked first for emptiness and then with isIP, in the order
            // address, mask, gateway, main DNS. The first failure shows its own message and stops
            // the save.
            if (getString(ip).length() == 0) {
                showLongToast(getString(R.string.str_null_ip));
                return;
            }
            if (!isIP(ip.getText().toString().trim())) {
                showLongToast(getString(R.string.str_error_ip));
                return;
            }
            if (getString(subnet_mask).length() == 0) {
                showLongToast(getString(R.string.str_null_subnet));
                return;
            }
            if (!isIP(subnet_mask.getText().toString().trim())) {
                showLongToast(getString(R.string.str_error_subnet));
                return;
            }
            if (getString(gateway).length() == 0) {
                showLongToast(getString(R.string.str_null_gateway));
                return;
            }
            if (!isIP(gateway.getText().toString().trim())) {
                showLongToast(getString(R.string.str_error_gateway));
                return;
            }
            if (getString(main_dns).length() == 0) {
                showLongToast(getString(R.string.str_null_main_dns));
                return;
            }
            if (!isIP(main_dns.getText().toString().trim())) {
                showLongToast(getString(R.string.str_error_main_dns));
                return;
            }

            // The secondary DNS may be left empty. It is checked only when it contains text.
            if (getString(sub_dns).length() > 0) {
                if (!isIP(sub_dns.getText().toString().trim())) {
                    showLongToast(getString(R.string.str_error_sub_dns));
                    return;
                }
            }
        }
        showDialogForAcrivity(progressbarll, getString(R.string.str_saving));
        saveBackground();
    }

    @Background
    void saveBackground() {
        // A new object is built instead of reusing the loaded one, and this local variable shadows
        // the field of the same name.
        IPConfigInfo iPConfigInfo = new IPConfigInfo();
        if (staticIPCB.isChecked()) {// 静态IP
            iPConfigInfo.setDisableDHCP(true);
        }
        if (autoIPCB.isChecked()) {// 自动IP
            iPConfigInfo.setDisableDHCP(false);
        }
        // All five fields are sent as trimmed text in either mode, including an empty secondary
        // DNS.
        iPConfigInfo.setStrDNS1(main_dns.getText().toString().trim());
        iPConfigInfo.setStrDNS2(sub_dns.getText().toString().trim());
        iPConfigInfo.setStrGateway(gateway.getText().toString().trim());
        iPConfigInfo.setStrIP(ip.getText().toString().trim());
        iPConfigInfo.setStrMask(subnet_mask.getText().toString().trim());
        int result = DeviceNetworkSettingEX.setIPConfig(getDeviceInfo(deviceInfo), iPConfigInfo, deviceParam);
        saveBackgroundUI(result);
    }

    @UiThread
    void saveBackgroundUI(int result) {
        hideDialogForAcrivity(progressbarll);
        // Only result 256 shows the saved toast and closes the screen. Any other result hides the
        // overlay and leaves the form open.
        if (result == 256) {
            showLongToast(R.string.areaSave);
            finish();
        }
    }

    @Click
    void autoIPCB() {
        autoIPCB.setChecked(true);
        staticIPCB.setChecked(false);
        editIp(false);
    }

    @Click
    void staticIPCB() {
        staticIPCB.setChecked(true);
        autoIPCB.setChecked(false);
        editIp(true);
    }

}
