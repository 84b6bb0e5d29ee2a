/*
 * Shows and edits a device's recording settings and formats its SD card. After the views are
 * bound, each step hands off to the next and the steps alternate threads: login runs in the
 * background, then loginResult on the UI thread, then getDickInfo in the background, then
 * getDickInfoUI fills the screen. Later steps share the handle in deviceParam and the loaded
 * recordInfo, so save and format both depend on that chain having finished. Saving reads the
 * toggles and frame-size boxes back into values and sends them with the loaded full-record option.
 * Formatting asks for confirmation first.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.DeviceRecordSettingEX;
import com.ralnoto.sdk.setting.DeviceSDCardFormatSettingEX;
import com.ralnoto.sdk.setting.RecordInfo;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.main.model.DeviceInfoVO;
import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dick_setting)
@NoTitle
public class DiskSettingActivity extends BaseActivity implements ToggleButton.OnToggleChanged {
    @ViewById
    RelativeLayout progressbarll;
    @ViewById
    TextView dickSize1;
    @ViewById
    TextView dickSize2;
    @ViewById
    ToggleButton recordAutoRecord;
    @ViewById
    ToggleButton recordAlarmRecord;
    @ViewById
    ToggleButton lblRecordAudio;
    @ViewById
    CheckBox nFrameSizeMin;
    @ViewById
    CheckBox nFrameSizeMax;
    @ViewById
    Button sdCardFormat;
    private DeviceInfoVO deviceInfo;
    /**
     * Set by getDickInfo and read again by saveBackground for the full-record option.
     */
    private RecordInfo recordInfo;
    private boolean isCheckBooelan = false;
    /**
     * Handle from login. It stays null until login has run and is passed to every device call.
     */
    LoginHandle deviceParam = null;

    @Override
    @AfterViews
    public void initDate() {
        // The launching intent must carry a serializable "deviceInfo" extra. If the intent has no
        // extras, getExtras returns null and this line throws.
        deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
        // The overlay is hidden in getDickInfoUI. If login fails, the screen closes instead.
        showDialogForAcrivity(progressbarll, getString(R.string.getting_record_config));
        recordAutoRecord.setOnToggleChanged(this);
        recordAlarmRecord.setOnToggleChanged(this);
        lblRecordAudio.setOnToggleChanged(this);
        isCheckBooelan = true;
        login();
    }
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
    @Background
    void login(){
        // This is a blocking device call, so it runs under @Background. A null handle is reported
        // as RESULT_NO_HANDLE, so loginResult handles both failures the same way.
        deviceParam = getLoginHandle(getDeviceInfo(deviceInfo));
        if (deviceParam == null) {
           loginResult(RESULT_NO_HANDLE);
        } else {
            loginResult(deviceParam.getnResult());
        }
    }
    @UiThread
    void loginResult(int result){
        // Loading continues only after a successful login. Any other result closes the screen.
        if (getResultIsOk(result)) {
            getDickInfo();
        }else{
            finish();
        }
    }
    @Background
    void getDickInfo(){
        // The result is kept in the field as well as passed on, because saveBackground later reads
        // it.
        recordInfo = DeviceRecordSettingEX.getRecordSetting(getDeviceInfo(deviceInfo), deviceParam);
        getDickInfoUI(recordInfo);
    }

    @UiThread
    void getDickInfoUI(RecordInfo recordInfo){
        hideDialogForAcrivity(progressbarll);
        // A null recordInfo or a non-OK result closes the screen, since a save needs the loaded
        // settings.
        if (recordInfo == null) {
            finish();
        } else {
            if (getResultIsOk(recordInfo.getnResult())) {
                int diskSize = recordInfo.getnDiskSize();
                // A zero size shows as "0G". For 2048, the code computes 2048 / 1024.0 = 2.0 and
                // formats it as "2.00G". String.format uses the default locale, so the decimal
                // separator may be a comma.
                String diskSizeStr = "" + diskSize;
                if (diskSize != 0) {
                    double diskSizeDouble = diskSize / 1024.0;
                    diskSizeStr = String.format("%.2f", diskSizeDouble);
                }
                dickSize1.setText(getString(R.string.disk_size) + diskSizeStr + "G");
                int diskRemainSize = recordInfo.getnDiskRemainSize();
                String diskRemainSizeStr;
                // Remaining space under 1024 is shown whole with "M", so 512 gives "512M". For
                // 1536, the code computes 1.5 and shows "1.50G".
                if (diskRemainSize >= 1024) {
                    double diskSizeDouble = diskRemainSize / 1024.0;
                    diskRemainSizeStr = String.format("%.2f", diskSizeDouble) + "G";
                } else {
                    diskRemainSizeStr = diskRemainSize + "M";
                }
                dickSize2.setText(getString(R.string.disk_use) + diskRemainSizeStr);
                boolean m_bAutoRecord = recordInfo.isbAutoRecord();
                if (m_bAutoRecord) {
                    recordAutoRecord.toggleOn();
                } else {
                    recordAutoRecord.toggleOff();
                }
                boolean m_bAlarmRecord = recordInfo.isbAlarmRecord();
                if (m_bAlarmRecord) {
                    recordAlarmRecord.toggleOn();
                } else {
                    recordAlarmRecord.toggleOff();
                }
                boolean m_isAudioEnable = recordInfo.isAudioEnable();
                if (m_isAudioEnable) {
                    lblRecordAudio.toggleOn();
                } else {
                    lblRecordAudio.toggleOff();
                }
                int nFrameSize = recordInfo.getnFrameSize();
                // Only 1001 and 1003 check a box. Any other value leaves both boxes as the layout
                // set them.
                if (nFrameSize == 1001) {
                    nFrameSizeMax.setChecked(true);
                } else if (nFrameSize == 1003) {
                    nFrameSizeMin.setChecked(true);
                }
                if (recordInfo != null) {
                    // Status -11 greys out and disables the format button, hides the total size,
                    // and shows the no-SD-card text in red.
                    if (recordInfo.getnRecordStat() == -11) {
                        sdCardFormat.setBackgroundResource(R.drawable.login_bt_bg_on);
                        sdCardFormat.setTextColor(android.graphics.Color.GRAY);
                        sdCardFormat.setEnabled(false);
                        dickSize1.setVisibility(View.INVISIBLE);
                        dickSize2.setText(getString(R.string.lblNOSDCard));
                        dickSize2.setTextColor(android.graphics.Color.RED);
                    }
                }
                // Camera types 1 and 2 get only the max option: min is hidden, and max is checked
                // and locked.
                int camType = deviceParam.getCamType();
                if (camType == 1 || camType == 2) {
                    nFrameSizeMin.setVisibility(View.INVISIBLE);
                    nFrameSizeMax.setChecked(true);
                    nFrameSizeMax.setEnabled(false);
                }
            }else{
               finish();
            }
        }
    }
    @UiThread
    void closeActivity(){
        finish();
    }
    @Click
    void head_left(){
        finish();
    }
    @Click
    void save(){
        // saveBackgroundUI hides this overlay whatever the outcome.
        showDialogForAcrivity(progressbarll, getString(R.string.str_saving));
        saveBackground();
    }
    @Background
    void saveBackground(){
        boolean m_bAutoRecord = false;
        if (recordAutoRecord.isToggleOn()) {
            m_bAutoRecord = true;
        }
        boolean m_bAlarmRecord = false;
        if (recordAlarmRecord.isToggleOn()) {
            m_bAlarmRecord = true;
        }
        // Frame size defaults to 1001. The min box is read last, so it wins: both boxes checked
        // gives 1003, and neither checked gives 1001.
        int nFrameSize = 1001;
        if (nFrameSizeMax.isChecked()) {
            nFrameSize = 1001;
        }
        if (nFrameSizeMin.isChecked()) {
            nFrameSize = 1003;
        }
        int m_isAudioEnable;
        // Audio is sent as a number, 1000 when the toggle is on and 1001 when it is off. The two
        // record flags are sent as booleans.
        if (lblRecordAudio.isToggleOn()) {
            m_isAudioEnable = 1000;
        } else {
            m_isAudioEnable = 1001;
        }
        // The full-record option is not edited here. The value read at load time is sent back
        // unchanged; the screen stays open only when recordInfo was loaded.
        RecordInfo savedInfo = DeviceRecordSettingEX.setRecordSetting(getDeviceInfo(deviceInfo), m_bAutoRecord, m_bAlarmRecord,
                recordInfo.getnFullRecordOP(), nFrameSize,m_isAudioEnable, deviceParam);
        saveBackgroundUI(savedInfo);
    }
    @UiThread
    void saveBackgroundUI(RecordInfo savedInfo){
        hideDialogForAcrivity(progressbarll);
        // Only a non-null result with an OK code shows the toast and closes the screen. Otherwise
        // the screen stays open with the user's choices.
        if (savedInfo != null) {
            if (getResultIsOk(savedInfo.getnResult())) {
                showLongToast(R.string.alert_set_config_ok);
                finish();
            }
        }
    }
    @Click
    void nFrameSizeMax(){
        nFrameSizeMax.setChecked(true);
        nFrameSizeMin.setChecked(false);
    }
    @Click
    void nFrameSizeMin(){
        nFrameSizeMax.setChecked(false);
        nFrameSizeMin.setChecked(true);
    }
    @Override
    public void onToggle(boolean on) {
        if (isCheckBooelan) {

        }
    }
    @Click
    void sdCardFormat(){
        // Formatting starts only when the user confirms, and the dialog is dismissed in that
        // branch.
        new CommomDialog(DiskSettingActivity.this, R.style.dialog, getString(R.string.SDCardALer),
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            showDialogForAcrivity(progressbarll, getString(R.string.str_connect_to_device_ing)+"...");
                            sdCardFormatBackground();
                        }
                    }
                }).setTitle(getString(R.string.title_alert)).show();
    }
    @Background
    void sdCardFormatBackground(){
        // Formats with the handle from login and passes the raw code to the UI thread.
        int resultCode = DeviceSDCardFormatSettingEX.setSDCardFormat(getDeviceInfo(deviceInfo), deviceParam);
        sdCardFormatBackgroundUI(resultCode);
    }
    @UiThread
    void sdCardFormatBackgroundUI(int resultCode){
        hideDialogForAcrivity(progressbarll);
        // Only code 1001 counts as success and shows a dialog. Any other code shows a failure
        // toast.
        if (resultCode == 1001) {
            showMsgDialog(R.string.SDCardSucceed);
        } else {
            showLongToast(R.string.SDCardFail);
        }
    }
}
