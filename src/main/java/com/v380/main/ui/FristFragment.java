/*
 * Shows the saved camera devices in a pull-to-refresh list and acts on the actions taken from it.
 * Each onResume reloads the shared list from FristImpl. It then runs a background pass that marks
 * devices seen on the LAN and queries each device's online and alarm state. Both the background
 * pass and the UI callbacks mutate the one list field, and refresh() posts the redraw to the UI
 * thread. A pull-down, or a returning add-device screen, starts a Wi-Fi search. Tapping a device
 * starts a login, whose result either opens the player or asks for a password to be set. Slow
 * operations use the host activity's progress overlay, which onBack can close.
 */
package com.v380.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.objects.OnlineResult;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.xingepush.RegistClientWithDeviceArrayToServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v380.BaseApplication;
import com.v380.comm.BindDeviceInfo;
import com.v380.comm.CommomDialog;
import com.v380.comm.IPSharedPreferencesUtil;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.devicemanagement.ui.APInsertDeviceFristActivity_;
import com.v380.devicemanagement.ui.DeleteDeviceActivity_;
import com.v380.devicemanagement.ui.InsertDeviceActivity_;
import com.v380.devicemanagement.ui.SettingDeviceActivity_;
import com.v380.devicemanagement.ui.UpdateDeviceInfoActivity_;
import com.v380.devicemanagement.ui.WifiInsertDeviceActivity_;
import com.v380.main.adapter.FristGridViewAdapter;
import com.v380.main.http.LoginDevice;
import com.v380.main.impl.FristImpl;
import com.v380.main.interfaces.LoginResultInterface;
import com.v380.main.interfaces.OnFristListener;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.LocalDefines;
import com.v380.v380.NVPlayerPlayActivity;
import com.v380.v380.NVPlayerPlayFishEyeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Serves as its own listener for adapter row actions (OnFristListener), for the rows of the
 * add-device dialog (OnClickListener) and for device login results (LoginResultInterface).
 */
@EFragment(R.layout.frist_main)
public class FristFragment extends HomeBaseFragment implements OnFristListener, View.OnClickListener,
        LoginResultInterface {

    /**
     * The pull-down gesture on this list starts a Wi-Fi device search; only the top (pull-down)
     * header gets custom labels.
     */
    @ViewById(R.id.pull_refresh_grid)
    PullToRefreshListView refreshGridView;

    /**
     * Empty-state area: it is visible only when the list holds no devices.
     */
    @ViewById(R.id.addMenuDiv)
    RelativeLayout addMenuDiv;

    /**
     * Created on first use and reused afterwards; each showing gets a newly inflated content view.
     */
    private Dialog insertDevceDialog;
    /**
     * Replaced by a new object in initDate, updateDeviceList and showSelectDeviceResult rather
     * than refilled, so refresh() hands the adapter the current reference each time.
     */
    private List<DeviceInfoVO> list = new ArrayList<>();
    private FristImpl fristImpl;
    private SharedPreferencesUtil spU;
    FristGridViewAdapter gridViewAdapter;

    /**
     * spU must exist before initAdapter writes the ISREFRESH flag. The refresh listener set in
     * initData uses gridViewAdapter only when a pull happens, which is after initAdapter has run.
     */
    @AfterViews
    void init() {
        spU = new SharedPreferencesUtil(getActivity());
        initData();
        initAdapter();
    }

    /**
     * Posting to the view's queue makes the visibility change and adapter update run on the UI
     * thread, even when the caller is the background getLanDerviceIP.
     */
    private void refresh() {
        refreshGridView.post(new Runnable() {
            public void run() {
                if (list.size() > 0) {
                    addMenuDiv.setVisibility(View.GONE);
                } else {
                    addMenuDiv.setVisibility(View.VISIBLE);
                }
                gridViewAdapter.notifyDataSetChanged(list);
            }
        });
    }

    private void initData() {
        ListView gridView = refreshGridView.getRefreshableView();
        // A transparent selector suppresses the default highlight drawn on pressed rows.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        fristImpl = new FristImpl(getActivity());
        String pullLabel = getString(R.string.xlistview_header_hint_normal);

        // (true, false) applies these labels to the start (pull-down) loading layout only, not to
        // the end one.
        ILoadingLayout startLabels = refreshGridView.getLoadingLayoutProxy(true,
                false);
        startLabels.setReleaseLabel(getString(R.string.xlistview_header_hint_ready));
        startLabels.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        startLabels.setPullLabel(pullLabel);

        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Records in preferences that a manual refresh happened; initAdapter stores false
                // at setup.
                spU.addAttribute(SharedPreferencesUtil.ISREFRESH, true);
                gridViewAdapter.clearCacheMap();

                refresh();
                // The pull spinner is dismissed after a fixed 500 ms, whatever the search is
                // doing; the search shows its own progress overlay instead.
                refreshGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshGridView.onRefreshComplete();
                    }
                }, 500);
                selectDeviceByWifi();
            }

        });
    }

    private void addMonitorVO(String url, String devID) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDevID() == null) {
                break;
            }
        }

    }

    /**
     * The adapter receives this fragment along with the initial list.
     */
    private void initAdapter() {
        gridViewAdapter = new FristGridViewAdapter(getActivity(), list, this);
        refreshGridView.setAdapter(gridViewAdapter);
        spU.addAttribute(SharedPreferencesUtil.ISREFRESH, false);
    }

    public void adapteResult(Object result) {

    }

    @Override
    public void error() {

    }

    /**
     * Inflates a new view on every call, wires both rows to onClick, and then (re)shows the shared
     * dialog.
     */
    private void showInsertDerviceDialog() {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.insert_device_dialog, null);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {// 判断是否为中文

        } else {

        }
        View insertDeviceDialogLL1 = view.findViewById(R.id.insertDeviceDialogLL1);
        View insertDeviceDialogLL2 = view.findViewById(R.id.insertDeviceDialogLL2);
        insertDeviceDialogLL1.setOnClickListener(this);
        insertDeviceDialogLL2.setOnClickListener(this);
        if (insertDevceDialog == null) {
            insertDevceDialog = new Dialog(getActivity(), R.style.device_add_dialog_style2);
        }
        insertDevceDialog.setContentView(view);
        // A dialog already on screen is dismissed and shown again so it displays the new content
        // view.
        if (insertDevceDialog.isShowing()) {
            insertDevceDialog.dismiss();
        }
        insertDevceDialog.show();
    }

    /**
     * With no id given, the click binding follows the method name, so it attaches to the view with
     * id insertDrvice.
     */
    @Click
    public void insertDrvice() {
        showInsertDerviceDialog();
    }

    /**
     * The first row opens one of two setup screens depending on locale. For example, a locale of
     * zh_CN gives the language "zh" and opens WifiInsertDeviceActivity_; any other language opens
     * APInsertDeviceFristActivity_. Both use request code 200, and the second row uses 100;
     * onActivityResult checks for these same codes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.insertDeviceDialogLL1:
                if (insertDevceDialog != null)
                    insertDevceDialog.dismiss();
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getLanguage();
                if (language.endsWith("zh")) {// 判断是否为中文
                    Intent smartDeviceIntent = new Intent(getActivity(),
                            WifiInsertDeviceActivity_.class);
                    startActivityForResult(smartDeviceIntent, 200);
                } else {
                    Intent smartDeviceIntent = new Intent(getActivity(),
                            APInsertDeviceFristActivity_.class);
                    startActivityForResult(smartDeviceIntent, 200);
                }
                break;
            case R.id.insertDeviceDialogLL2:
                if (insertDevceDialog != null)
                    insertDevceDialog.dismiss();
                Intent intent = new Intent(getActivity(), InsertDeviceActivity_.class);
                startActivityForResult(intent, 100);
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is loaded before the background scan starts, so the scan reads and marks it.
        initDate();
        getLanDerviceIP();
        // Both the memory and disk image caches are cleared on every resume.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // Closes an add-device dialog left open when the fragment was paused.
        if (insertDevceDialog != null && insertDevceDialog.isShowing())
            insertDevceDialog.dismiss();
    }

    /**
     * Clears the old list object, then takes a fresh one from FristImpl with this fragment as
     * listener. The empty-state visibility is set at once here and again when refresh()'s posted
     * runnable runs.
     */
    private void initDate() {
        list.clear();
        list = fristImpl.getDeviceList(this);

        addMonitorVO(null, null);
        refresh();
        if (list.size() > 0) {
            addMenuDiv.setVisibility(View.GONE);
        } else {
            addMenuDiv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the reference; nothing is redrawn until the next refresh() call.
     */
    @Override
    public void updateDeviceList(List<DeviceInfoVO> list) {
        this.list = list;
    }

    /**
     * With no connected network, the cached logins in BaseApplication.loginMap are dropped.
     * Otherwise a back-cancellable progress overlay opens, and LoginDevice reports back through
     * loginResult on this fragment.
     */
    @Override
    public void play(DeviceInfoVO deviceInfo) {
        if (!isNetworkAvalible(getContext())) {
            showLongToast(R.string.toast_network_unreachable);
            BaseApplication.loginMap.clear();
        } else {
            openProgressBar(R.string.loading, true);
            BindDeviceInfo bindDeviceInfo = new BindDeviceInfo(
                    getActivity());
            DeviceInfo info = bindDeviceInfo
                    .getDeviceInfo(deviceInfo.getDevID(), deviceInfo.getDevpwd(),
                            deviceInfo.getDevName());

            new LoginDevice(deviceInfo, info, this, getActivity(), true, false)
                    .execute();
        }


    }

    /**
     * A search runs only when the child screen returns the same code it was started with: 100/100
     * for manual add and 200/200 for the setup flows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            selectDeviceByWifi();
        } else if (requestCode == 200 && resultCode == 200) {
            selectDeviceByWifi();
        }
    }

    public void selectDeviceByWifi() {
        // The progress overlay is opened as back-cancellable, so onBack can stop the search
        // through closeSelectDevice.
        openProgressBar(R.string.searching, true);
        fristImpl.selectDeviceByWifi(this);

    }

    /**
     * A status of "1" means the login succeeded. The result is ignored if the activity is
     * finishing or the progress overlay is no longer visible, for example after onBack has closed
     * it, so a late login does not open the player after the user has cancelled.
     */
    @Override
    public void loginResult(Message msg, String status, DeviceInfo info,
                            final AlarmAndPromptInfo apInfo, final DeviceInfoVO deviceInfoVO) {
        if ("1".equals(status)) {

            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            } else if (!isProgressBarShow()) {
                return;
            }

            // The overlay, the LAN scanner and the device search are all stopped before moving on,
            // on both the success and the failure path.
            closeProgressBar();
            DeviceScanner.reset();
            fristImpl.closeSelectDevice();

            final Bundle bundle = msg.getData();
            final LoginHandle loginHandle = bundle
                    .getParcelable("device_param");

            // Falls back to the device ID when the nickname is null or empty.
            String name = deviceInfoVO.getNickname();
            if (name == null || "".equals(name)) {
                name = deviceInfoVO.getDevID();
            }
            final String nameTemp = name;

            // A device with no password gets a security prompt. Confirming opens
            // UpdateDeviceInfoActivity_ with setNewPwd true; declining plays the video anyway.
            if (info.getStrPassword() == null
                    || "".equals(info.getStrPassword())) {

                final CommomDialog commomDialog = new CommomDialog(
                        getActivity(), R.style.dialog,
                        getString(R.string.str_notice_pwd_need_set),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    Intent intent = new Intent(getActivity(),
                                            UpdateDeviceInfoActivity_.class);
                                    intent.putExtra("deviceInfo", deviceInfoVO);
                                    intent.putExtra("setNewPwd", true);
                                    startActivity(intent);
                                } else {
                                    startVideo(bundle, loginHandle, nameTemp, deviceInfoVO.getNickname());
                                }
                            }
                        });
                commomDialog.setTitle(getString(R.string.str_security_notice));
                commomDialog.show();
                commomDialog.setCancelTxt(getString(R.string.str_permission_neglect));
                // The cancel (ignore) button is hidden when the app_name string equals one
                // particular build's name.
                String applicationName = getString(R.string.app_name);
                // 该应用版本隐藏忽略按钮
                if ("Jasboom".equals(applicationName)) {
                    commomDialog.setCancelVisibility(View.GONE);
                }
                commomDialog.setSubmitTxt(getString(R.string.str_permission_setting));
            } else {
                startVideo(bundle, loginHandle, nameTemp, deviceInfoVO.getNickname());
            }
        } else {
            // On a failed login, the same cleanup runs with no message to the user.
            closeProgressBar();
            DeviceScanner.reset();
            fristImpl.closeSelectDevice();

        }

    }

    /**
     * Camera types 1 and 2 open the fish-eye player; every other type opens the standard player.
     * The login handle is put back into the bundle under the same key it was read from, so either
     * player gets it in its extras.
     */
    private void startVideo(Bundle bundle, LoginHandle loginHandle, String name, String nickname) {
        bundle.putParcelable("device_param", loginHandle);
        int type = loginHandle.getCamType();
        // 鱼眼摄像机类型
        if (type == 1
                || type == 2) {
            Intent intent = new Intent(getActivity(),
                    NVPlayerPlayFishEyeActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("nickname", nickname);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(),
                    NVPlayerPlayActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("nickname", nickname);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * alarmStatus is the current state and must be non-null. It is compared case-insensitively, so
     * "true" becomes "TRUE" and shows the deactivating message. The overlay is not
     * back-cancellable while this runs.
     */
    @Override
    public void onClickAlarmOn(int position, String alarmStatus, DeviceInfo devInfo) {
        if ("TRUE".equals(alarmStatus.toUpperCase())) {
            openProgressBar(R.string.str_monitor_deactivating, false);
        } else {
            openProgressBar(R.string.str_monitor_activating, false);
        }
        fristImpl.setAlarmOn(position, alarmStatus, devInfo, this, getActivity());
    }

    /**
     * code 1 means success, and alarmStatus is the new state. position must still index the same
     * row in list.
     */
    @Override
    public void alarmOnRefresh(int code, int position, boolean alarmStatus,
                               DeviceInfo devInfo) {

        closeProgressBar();
        DeviceScanner.reset();
        fristImpl.closeSelectDevice();
        if (code == 1) {
            if (alarmStatus) {
                showLongToast(R.string.str_monitor_activate_success);
            } else {
                showLongToast(R.string.str_monitor_deactivate_success);
            }
            // Stored as "true" or "false", while getLanDerviceIP stores "TRUE" or "FALSE";
            // onClickAlarmOn upper-cases the value, so both forms work.
            list.get(position).setIsAlarmOn(alarmStatus + "");
            refresh();
        } else {
            if (alarmStatus) {
                showLongToast(R.string.str_monitor_activate_fail);
            } else {
                showLongToast(R.string.str_monitor_deactivate_fail);
            }
        }

    }

    /**
     * Returns false only when a visible overlay was opened as back-cancellable, after closing it
     * and stopping the scanner and the search. It returns true in every other case.
     */
    @Override
    public boolean onBack() {
        if (isProgressBarShow() && isProgressBarClose()) {
            closeProgressBar();
            DeviceScanner.reset();
            fristImpl.closeSelectDevice();
            return false;
        }
        return true;
    }

    /**
     * The toast lists the found IDs, each followed by a comma: IDs 101 and 202 give "101,202,".
     * The shown list is then reloaded from FristImpl.
     */
    @Override
    public void showSelectDeviceResult(ArrayList<DeviceInfo> listDate) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        closeProgressBar();
        if (listDate.size() > 0) {
            String str = "";
            for (DeviceInfo device : listDate) {
                DeviceInfoVO deviceVO = new DeviceInfoVO();
                deviceVO.transformation(device);
                str += deviceVO.getDevID() + ",";
                list.add(0, deviceVO);
            }
            list.clear();
            list = fristImpl.getDeviceList(this);
            refresh();
            showLongToast(getString(R.string.add_device) + str);
        } else {
            showLongToast(R.string.no_dev_found);
        }
    }

    @Override
    public void editDeviceInfo(DeviceInfoVO deviceInfo) {
        Intent intent = new Intent(getActivity(),
                UpdateDeviceInfoActivity_.class);
        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("setNewPwd", false);
        startActivity(intent);
    }

    @Override
    public void editDeviceParameterInfo(DeviceInfoVO deviceInfo) {
        Intent intent = new Intent(getActivity(), SettingDeviceActivity_.class);
        intent.putExtra("deviceInfo", deviceInfo);
        startActivity(intent);
    }

    /**
     * Nothing happens unless the user confirms in the dialog.
     */
    @Override
    public void deleteDevice(final DeviceInfoVO deviceInfo) {
        CommomDialog commomDialog = new CommomDialog(getActivity(), R.style.dialog, getString(R.string.alert_delete_server),
                new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();

                            InsertDeviceImpl insertDeviceImpl = new InsertDeviceImpl(getActivity());
                            boolean deleteFlag = insertDeviceImpl.deleteDevice(deviceInfo.getDevID() + "");
                            if (deleteFlag) {
                                // The device ID is parsed with Integer.valueOf, so a non-numeric
                                // ID throws NumberFormatException here.
                                DeviceInfo dinfo = DatabaseManager.GetServerInfoByID(Integer.valueOf(deviceInfo.getDevID()));
                                DatabaseManager.DeleteServerInfo(dinfo);
                                // The shared thread id is incremented, and the new value is passed
                                // to the registration thread that it starts.
                                LocalDefines.nClientDeviceSettingThreadID++;
                                new RegistClientWithDeviceArrayToServer(getActivity(), LocalDefines.nClientDeviceSettingThreadID).start();
                                showLongToast(R.string.toast_remove_from_list);
                            } else {
                                showLongToast(R.string.deleteFail);
                            }
                            // This check comes before the list is touched or redrawn, so an
                            // activity that is closing is left alone.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // Drops the first row whose ID matches; this runs whether the delete
                            // succeeded or failed.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getDevID().equals(deviceInfo.getDevID())) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            refresh();
                        }
                    }
                });
        commomDialog.show();
    }

    /**
     * Runs on a background thread while the UI may redraw, so every refresh() goes through the
     * view's queue. Flags are reset to "N" first, so devices that are not found stay "N".
     */
    @Background
    void getLanDerviceIP() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        IPSharedPreferencesUtil ips = new IPSharedPreferencesUtil(
                getActivity());
        ArrayList<DeviceInfo> listDervice = null;
        try {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setNewInLan("N");
                list.get(i).setNewNetWork("N");
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            refresh();
            listDervice = DeviceScanner.getDeviceListFromLan();
            if (listDervice != null) {
                if (listDervice.size() > 0) {
                    DeviceScanner.reset();
                    int size = listDervice.size();

                    // Each found device's IP is saved under its numeric ID, and the first list row
                    // with the same ID is marked as in the LAN.
                    for (int i = size - 1; i >= 0; i--) {
                        DeviceInfo device = listDervice.get(i);
                        ips.addAttribute(device.getnDevID() + "", device.getStrIP());
                        for (int j = 0; j < list.size(); j++) {
                            if (("" + device.getnDevID()).equals(list.get(j).getDevID())) {
                                list.get(j).setNewInLan("Y");
                                break;
                            }
                        }

                    }
                }
            }
            DeviceScanner.reset();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (listDervice != null) {
                    if (listDervice.size() > 0) {
                        for (int j = 0; j < listDervice.size(); j++) {
                            if (("" + list.get(i).getDevID()).equals(listDervice.get(j).getnDevID() + "")) {
                                break;
                            }
                        }
                    }
                }
                DeviceInfoVO dev = list.get(i);
                // Queries the device's online and alarm state using the same DeviceInfo that
                // play() builds.
                OnlineResult onlineResult = LoginHelperEX.getStatFromMR(getDeviceInfo(dev));

                // Flags are changed only when nReuslt is 0. Online state 0 or 10 also removes the
                // device from the login cache, and alarm state 2 maps to "TRUE" while 0 or 1 maps
                // to "FALSE".
                if (onlineResult.getnReuslt() == 0) {
                    if (0 == onlineResult.getnOnlineStat()) {
                        list.get(i).setNewNetWork("N");
                        BaseApplication.loginMap.remove("" + dev.getDevID());

                    } else if (1 == onlineResult.getnOnlineStat()) {
                        list.get(i).setNewNetWork("Y");

                    } else if (10 == onlineResult.getnOnlineStat()) {
                        list.get(i).setNewNetWork("");
                        BaseApplication.loginMap.remove("" + dev.getDevID());
                    }
                    if (2 == onlineResult.getnAlarmStat()) {
                        list.get(i).setIsAlarmOn("TRUE");
                    } else if (0 == onlineResult.getnAlarmStat() || 1 == onlineResult.getnAlarmStat()) {
                        list.get(i).setIsAlarmOn("FALSE");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity is checked again because the status queries can take a while.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        refresh();
    }

    /**
     * Builds the same DeviceInfo from the device's ID, password and name that play() uses for
     * login.
     */
    protected DeviceInfo getDeviceInfo(DeviceInfoVO deviceInfo) {
        BindDeviceInfo bindDeviceInfo = new BindDeviceInfo(
                getActivity());
        return bindDeviceInfo
                .getDeviceInfo(deviceInfo.getDevID(), deviceInfo.getDevpwd(),
                        deviceInfo.getDevName());
    }

    @Override
    public void deleteAllDevice() {
        Intent intent = new Intent(getActivity(),
                DeleteDeviceActivity_.class);
        startActivity(intent);
    }

    @Override
    public void more(int position, DeviceInfo devInfo, DeviceInfoVO deviceInfoVo) {
    }

}
