/*
 * Lets the user pick stored devices from a hand-built list of checkbox rows and remove them after
 * confirmation. initList fills derviceList from FristImpl.getDeviceList, checkLLBox and selectAll
 * set every row's box, and delete reads the checked rows' device IDs back from their text. The
 * checkAllNext flag is shared by initList, the per-row checkbox listener and selectAll. After
 * removal, each device is deleted from two stores, a registration thread is started, and the list
 * is rebuilt.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.xingepush.RegistClientWithDeviceArrayToServer;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.db.DBHelpeModel;
import com.v380.main.impl.FristImpl;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.LocalDefines;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.delete_activity)
@NoTitle
public class DeleteDeviceActivity extends BaseActivity {
    @ViewById
    LinearLayout derviceList;
    @ViewById
    TextView delete;
    @ViewById
    CheckBox selectAll;

    FristImpl fristImpl;
    private List<DeviceInfoVO> list             = new ArrayList<DeviceInfoVO>();

    @Click
    void head_left(){
        finish();
    }
    @Override
    public View findViewById(int id) {

        return super.findViewById(id);
    }
    /**
     * Runs after the views are bound, so derviceList and selectAll exist when initList uses them.
     */
    @Override
    @AfterViews
    public void initDate() {
        fristImpl = new FristImpl(this);
        initList();

    }
    /**
     * Rebuilds every row from storage and resets checkAllNext and the select-all box, so the next
     * select-all tap checks all rows.
     */
    private void initList(){
        derviceList.removeAllViews();
        list.clear();
        checkAllNext = true;
        selectAll.setChecked(false);
        list = fristImpl.getDeviceList(null);

        for (int i = 0; i < list.size(); i++) {
            final DeviceInfoVO deviceInfoVO = list.get(i);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.delete_device_list_item, null);
            TextView deviceIdTv = (TextView) view.findViewById(R.id.deviceId);
            CheckBox check = (CheckBox)view.findViewById(R.id.check);
            // The row's text is the device ID, and delete later parses it back into the ID, so
            // this text must stay just the number.
            deviceIdTv.setText(""+deviceInfoVO.getDevID());
            // Tapping anywhere on the row flips its checkbox, but unlike a direct checkbox tap it
            // leaves selectAll and checkAllNext unchanged.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox check = (CheckBox)v.findViewById(R.id.check);
                    boolean isbl =check.isChecked();
                    check.setChecked(!isbl);
                }
            });
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // A direct tap on one box clears the select-all box and makes the next
                   // select-all tap check every row.
                   selectAll.setChecked(false);
                   checkAllNext = true;
                }
            });
            derviceList.addView(view);
        }

    }

    /**
     * Each child of derviceList must be a RelativeLayout holding R.id.check, which is the form
     * initList adds; otherwise the cast throws ClassCastException.
     */
    private void checkLLBox(boolean checked){
        for(int i=0;i<derviceList.getChildCount();i++){
            RelativeLayout rl = (RelativeLayout)derviceList.getChildAt(i);
            CheckBox ck = (CheckBox)rl.findViewById(R.id.check);
            ck.setChecked(checked);
        }

    }
     /**
      * True when the next select-all tap should check every row; false when it should uncheck
      * them.
      */
     boolean checkAllNext = true;
    @Click
    void selectAll(){

        checkLLBox(checkAllNext);
        checkAllNext = checkAllNext?false:true;
    }
    /**
     * Collects the trimmed ID text of each checked row; with none checked no dialog appears.
     */
    @Click
    void delete(){
        boolean anyChecked = false;
        List<String> dList = new ArrayList<>();
        for(int i=0;i<derviceList.getChildCount();i++){
            RelativeLayout rl = (RelativeLayout)derviceList.getChildAt(i);
            TextView devidTv = (TextView)rl.findViewById(R.id.deviceId);
            CheckBox ck = (CheckBox)rl.findViewById(R.id.check);
            if(ck.isChecked()){
                anyChecked = true;
                dList.add(devidTv.getText().toString().trim());
            }
        }
        if(anyChecked) {
            CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, getString(R.string.Delete_device), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        DBHelpeModel db = new DBHelpeModel(DeleteDeviceActivity.this);
                        // For each ID it removes the DBHelpeModel record, then the DatabaseManager
                        // entry found by the integer ID. It then increments the shared thread ID
                        // before starting each registration thread; with three IDs and a counter
                        // of n, threads get n+1, n+2 and n+3.
                        for(int i=0;i<dList.size();i++){
                            db.deleteDeviceVOByDeviceNo(dList.get(i));
                            DeviceInfo info = DatabaseManager
                                    .GetServerInfoByID(Integer.valueOf(dList.get(i)));
                            DatabaseManager.DeleteServerInfo(info);
                            LocalDefines.nClientDeviceSettingThreadID++;
                            (new RegistClientWithDeviceArrayToServer(
                                    DeleteDeviceActivity.this,
                                    LocalDefines.nClientDeviceSettingThreadID))
                                    .start();
                        }
                        // Rebuilds rows from storage so removed devices vanish and the selection
                        // state is reset.
                        initList();
                        showLongToast(R.string.toast_remove_from_list);
                    }
                }
            });
            commomDialog.setTitle(getString(R.string.AllDeviceDelete));
            commomDialog.show();
            commomDialog.setCancelTxt(getString(R.string.Cancel));
            commomDialog.setSubmitTxt(getString(R.string.allDeleteDevice));

        }
    }
}
