/*
 * Shows one device's software, kernel and hardware versions and lets the user start a device
 * update. On open it reads the DeviceInfoVO passed as "deviceInfo", shows a progress overlay and
 * logs in on a background thread. The result goes to loginResult on the UI thread, which either
 * fetches the versions in the background or closes the screen. deviceParam, set by login, is
 * reused by getVersion and updateDevice, so both rely on login having succeeded first. Each
 * background step hands its result to a @UiThread method that hides the overlay and updates the
 * views.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.DeviceVersionInfoAndUpdateEX;
import com.ralnoto.sdk.setting.VersionInfoAndUpdateInfo;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.main.model.DeviceInfoVO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.device_update)
@NoTitle
public class DeviceUpdateActivity extends BaseActivity {

    @ViewById
    TextView strAppVersion;
    @ViewById
    TextView strKernalVersion;
    @ViewById
    TextView strHardwareVersion;

    @ViewById
    Button softwareUpdate;

    @ViewById
    TextView head_title;


    @ViewById
    RelativeLayout progressbarll;

    DeviceInfoVO deviceInfo;

    private VersionInfoAndUpdateInfo versionInfoAndUpdateInfo;

    /**
     * Login handle from login; stays null until that background call returns.
     */
    LoginHandle deviceParam=null;
    @Override
    @AfterViews
    public void initDate() {
         deviceInfo = (DeviceInfoVO)getIntent().getExtras().getSerializable("deviceInfo");
         head_title.setText(getString(R.string.strDeviceVerInfo)+"("+deviceInfo.getDevID()+")");
        showDialogForAcrivity(progressbarll,getString(R.string.getting_version_info));
        login();
    }
    @Override
    public View findViewById(int id) {

        return super.findViewById(id);
    }

    /**
     * Runs off the UI thread. With no login handle, RESULT_NO_HANDLE is passed to loginResult,
     * which reports it and closes the screen.
     */
    @Background
    void login(){
        deviceParam = getLoginHandle(getDeviceInfo(deviceInfo));
        if(deviceParam==null){
            loginResult(RESULT_NO_HANDLE);
        }else{
            loginResult(deviceParam.getnResult());
        }
    }
    /**
     * Decides on the UI thread whether to fetch versions or close the screen.
     */
    @UiThread
    void loginResult(int result){
        if(getResultIsOk(result)){
            getVersion();
        }else{
            finish();
        }
    }
    /**
     * Stores the result in versionInfoAndUpdateInfo for getVersionUI to read on the UI thread.
     */
    @Background
    void getVersion(){
        versionInfoAndUpdateInfo = DeviceVersionInfoAndUpdateEX.getVersionInfo(getDeviceInfo(deviceInfo),deviceParam);
        getVersionUI();
    }
    /**
     * A null result only hides the overlay and leaves the fields empty; a result that
     * getResultIsOk rejects closes the screen. On success each field shows its version followed by
     * its date.
     */
    @UiThread
    void getVersionUI(){
        hideDialogForAcrivity(progressbarll);
        if(versionInfoAndUpdateInfo!=null){
            if(getResultIsOk(versionInfoAndUpdateInfo.getnResult())){
                strAppVersion.setText(versionInfoAndUpdateInfo.getStrAPPVersion()+" "+versionInfoAndUpdateInfo.getStrAPPVersionDate());
                strKernalVersion.setText(versionInfoAndUpdateInfo.getStrKelVersion()+" "+versionInfoAndUpdateInfo.getStrKelVersionDate());
                strHardwareVersion.setText(versionInfoAndUpdateInfo.getStrHWVersion()+" "+versionInfoAndUpdateInfo.getStrHWVersionDate());
                // A non-empty new version name enables the update wording; null or empty disables
                // and makes the button unclickable, so softwareUpdate cannot run.
                if(versionInfoAndUpdateInfo.getStrDeviceNewVersionName()!=null&&versionInfoAndUpdateInfo.getStrDeviceNewVersionName().length()>0){
                    softwareUpdate.setText(getString(R.string.SoftwareNewVersion));
                }else{
                    softwareUpdate.setText(getString(R.string.NotNewVersion));
                    softwareUpdate.setEnabled(false);
                    softwareUpdate.setClickable(false);
                }
            }else{
                finish();
            }

        }
    }
    /**
     * Asks for confirmation first; on confirm it closes the dialog, shows the updating overlay and
     * starts the update. Cancel does nothing here.
     */
    @Click
    void softwareUpdate(){
        new CommomDialog(this, R.style.dialog, getString(R.string.NewVersionUpdateOnOrOff), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    showDialogForAcrivity(progressbarll,getString(R.string.deviceUpdate));
                    updateDevice();
                }
            }
        }).setTitle(getString(R.string.SoftwareversionUpdate)).show();
    }
    @Background
    void updateDevice(){
        VersionInfoAndUpdateInfo info = DeviceVersionInfoAndUpdateEX.setVersionUpdate(getDeviceInfo(deviceInfo),deviceParam);

        updateDeviceUI(info);
    }
    /**
     * Only a non-null result that getResultIsOk accepts shows the success toast and closes the
     * screen; otherwise the overlay is hidden and the screen stays open.
     */
    @UiThread
    void updateDeviceUI(VersionInfoAndUpdateInfo info){
        hideDialogForAcrivity(progressbarll);
        if(info!=null){
         if(getResultIsOk(info.getnResult())){
             showLongToast(R.string.SoftwareeVersionNew);
             finish();
         }
        }

    }
    @Click
    void head_left(){
        finish();
    }

}
