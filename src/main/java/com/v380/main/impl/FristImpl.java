/*
 * Scans the local network for cameras, stores the new ones, and also sends alarm switch requests
 * and reads stored devices. selectDeviceByWifi starts a background thread that asks DeviceScanner
 * for devices once a second. The loop ends when devices appear, when closeSelectDevice clears the
 * shared volatile flag isSelectRun, or after four empty scans counted in count. Found devices have
 * their IP saved to preferences and, if not yet stored, are inserted into the database. The result
 * reaches the listener through the handler, which then starts a server registration thread.
 */
package com.v380.main.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.xingepush.RegistClientWithDeviceArrayToServer;
import com.v380.comm.IPSharedPreferencesUtil;
import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.http.SetAlarmHttp;
import com.v380.main.interfaces.FristInterface;
import com.v380.main.interfaces.OnFristListener;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.LocalDefines;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class FristImpl implements FristInterface {
    /**
     * Written by closeSelectDevice and by the scan thread and read by the scan loop; volatile so a
     * change made on one thread is seen at the loop's next check.
     */
    private volatile boolean isSelectRun = true;

    /**
     * Passes made by the current scan loop; selectDeviceByWifi and the timeout branch reset it to
     * 0.
     */
    private volatile int count = 0;

    /**
     * The no-argument constructor binds to the Looper of the thread that constructs FristImpl, so
     * showSelectDeviceResult runs there. Only what == 1 is handled, and obj must be an
     * ArrayList<DeviceInfo>.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {

                if (onFristListener != null)
                    onFristListener.showSelectDeviceResult((ArrayList<DeviceInfo>) msg.obj);

                // Each result bumps the shared thread ID before starting a registration run with
                // it, so every run gets a new ID.
                LocalDefines.nClientDeviceSettingThreadID++;
                new RegistClientWithDeviceArrayToServer(context, LocalDefines.nClientDeviceSettingThreadID).start();
            }
        }
    };
    /**
     * Set by selectDeviceByWifi; the handler skips the callback while it is null.
     */
    private OnFristListener onFristListener;

    Context context;

    public FristImpl(Context _context) {
        context = _context;

    }

    /*
     * 停止扫描
     */
    public void closeSelectDevice() {
        // The loop sees this at its next check, after the current scan and sleep; a scan already
        // in that pass can still post its result.
        isSelectRun = false;

    }

    @Override
    public List<DeviceInfoVO> getDeviceList(OnFristListener onFristListener) {

        return new DBHelpeModel(context).getDeviceList(null);

    }


    @Override
    public void setAlarmOn(int position, String value, DeviceInfo deviceInfo,
                           OnFristListener _onFristListener, Context context) {
        // Sends the opposite of the given state: "true" in any case, e.g. "True", gives false;
        // anything else, including null (which becomes "null"), gives true.
        boolean bvalue = true;
        if ("TRUE".equals((value + "").toUpperCase())) {

            bvalue = false;
        } else {

            bvalue = true;
        }

        new SetAlarmHttp(position, bvalue, deviceInfo, _onFristListener,
                context).execute();

    }

    @Override
    public void selectDeviceByWifi(OnFristListener onFristListener) {
        this.onFristListener = onFristListener;
        // Resetting flag and counter lets a new scan start after an earlier one stopped.
        isSelectRun = true;
        count = 0;
        final IPSharedPreferencesUtil ips = new IPSharedPreferencesUtil(context);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isSelectRun) {
                        // One pass: read the devices currently seen on the LAN, wait one second,
                        // count the pass.
                        ArrayList<DeviceInfo> list = DeviceScanner.getDeviceListFromLan();
                        Thread.sleep(1000);
                        count++;

                        if (list != null && list.size() > 0) {
                            ArrayList<DeviceInfo> templist = new ArrayList<DeviceInfo>();
                            // Stopping the loop and resetting the scanner first means this branch
                            // runs once per scan.
                            isSelectRun = false;
                            DeviceScanner.reset();

                            InsertDeviceImpl insertDeviceImpl = new InsertDeviceImpl(context);
                            // Every found device's IP is stored under its ID, including devices
                            // already in the database.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                DeviceInfo device = list.get(i);

                                ips.addAttribute(device.getnDevID() + "", device.getStrIP());

                                if (insertDeviceImpl.checkDeviceNoIsExistence(device.getnDevID() + "")) {
                                    continue;
                                }

                                DeviceInfoVO deviceVO = new DeviceInfoVO();
                                deviceVO.transformation(device);
                                // New devices are saved with network state "1", replacing the
                                // online state copied by transformation.
                                deviceVO.setNetWorkState("1");
                                // Only inserted devices are registered with DatabaseManager and
                                // reported, so templist holds just newly added devices and may be
                                // empty.
                                if (insertDeviceImpl.insertDevice(deviceVO)) {
                                    DatabaseManager.AddServerInfo(device);
                                    templist.add(device);
                                }

                            }

                            Message message = new Message();
                            message.what = 1;
                            message.obj = templist;
                            handler.sendMessage(message);

                        } else if (count > 3) {
                            // Reached on the fourth pass with no devices (count 1, 2, 3, then 4 >
                            // 3); list is null or empty here, so the listener receives an empty
                            // list.
                            count = 0;
                            isSelectRun = false;
                            DeviceScanner.reset();
                            ArrayList<DeviceInfo> templist = list;
                            if (templist == null) {
                                templist = new ArrayList<DeviceInfo>();
                            }

                            Message message = new Message();
                            message.what = 1;
                            message.obj = templist;
                            handler.sendMessage(message);
                        }

                    }

                } catch (Exception e) {
                    // Any exception, including an interrupt during sleep, ends the thread without
                    // posting a result, so the listener is not called.
                    e.printStackTrace();
                }

            }
        }).start();

    }
}
