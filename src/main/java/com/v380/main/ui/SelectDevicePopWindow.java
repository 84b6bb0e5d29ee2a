/*
 * Popup listing the devices from FristImpl.getDeviceList(null) so the user can choose one. The
 * chosen DeviceInfo is read from, and written back to, the tag of the LinearLayout passed in. Each
 * row shows the device picture when its file exists, plus the nickname or id, and the row matching
 * the tagged device is highlighted. Tapping a row builds a DeviceInfo through BindDeviceInfo,
 * stores it in that tag, updates the layout's textViewDevice, saves the id under VIDEOTAPEID and
 * dismisses the popup. All of the UI is built in the constructor, and with no devices no content
 * view is set.
 */
package com.v380.main.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.v380.comm.BindDeviceInfo;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.main.impl.FristImpl;
import com.v380.main.model.DeviceInfoVO;

import java.io.File;
import java.util.List;

public class SelectDevicePopWindow extends PopupWindow {

    private View conentView;
    /**
     * Kept as an Activity because its window manager supplies the screen height used for the popup
     * size.
     */
    private Activity context;
    private LinearLayout selectLl;

    public SelectDevicePopWindow(Activity context,LinearLayout selectLl) {
        super(context);
        this.context = context;
        // Shared with the caller. Its tag must hold a DeviceInfo and it must contain a
        // textViewDevice child.
        this.selectLl=selectLl;
        initPopupWindow();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.select_device_popuo_dialog,
                null);
        List<DeviceInfoVO> list = new FristImpl(context).getDeviceList(null);
        if (list.size() > 0) {
            LinearLayout selectDeviceLL=(LinearLayout) conentView
                    .findViewById(R.id.selectDeviceLL);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.black)		// resource or drawable
                    .showImageForEmptyUri(R.drawable.black)	// resource or drawable
                    .showImageOnFail(R.drawable.black)	// resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(context));
            // Must be non-null, because its device id is read for every row. SettingFragment only
            // opens the popup when this tag is set.
            DeviceInfo dinfo= (DeviceInfo) selectLl.getTag();

            for (int i = 0; i < list.size(); i++) {
                View view = inflater.inflate(R.layout.select_device_popuo_dialog_item,null);
                // Each row carries its own DeviceInfoVO so the click handler can read the device
                // from the clicked view.
                view.setTag(list.get(i));
                ImageView deviceleft_bg= (ImageView) view.findViewById(R.id.deviceleft_bg);
                ImageView deviceRight_bg= (ImageView) view.findViewById(R.id.deviceRight_bg);
                TextView deviceleft_title= (TextView) view.findViewById(R.id.deviceleft_title);
                View select_device_line=view.findViewById(R.id.select_device_line);
                // Hides the divider above the first row. INVISIBLE still reserves its space, so
                // every row keeps the same height.
                if (i==0){
                    select_device_line.setVisibility(View.INVISIBLE);
                }
                // When the picture file is missing, a null URI makes the loader show the black
                // empty-URI placeholder.
                if (new File(list.get(i).getDevPic()).exists()){
                    ImageLoader.getInstance().
                            displayImage("file:///"+list.get(i).getDevPic(),deviceleft_bg,options);
                }else {
                    ImageLoader.getInstance().
                            displayImage(null,deviceleft_bg,options);
                }

                // Unselected icon by default. It is replaced below for the row that matches the
                // current device.
                deviceRight_bg.setBackgroundResource(R.drawable.delete_choose_1);
                // Falls back to the device id when there is no nickname. Prefixing "" turns the
                // value into a string.
                if (list.get(i).getNickname()==null)
                    deviceleft_title.setText(""+list.get(i).getDevID());
                else
                    deviceleft_title.setText(""+list.get(i).getNickname());

                // Compared as strings because the list holds ids as text while DeviceInfo holds a
                // number, so id 12345 is matched as "12345".
                if (list.get(i).getDevID().equals("" + dinfo.getnDevID())) {
                    deviceleft_title.setTextColor(Color.parseColor("#5cc2d0"));
                    deviceRight_bg.setBackgroundResource(R.drawable.delete_choose_3);
                }

                view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DeviceInfoVO deviceInfoVO = (DeviceInfoVO) v.getTag();
                                                DeviceInfo selectedDevice = new BindDeviceInfo(context).getDeviceInfo(deviceInfoVO.getDevID(),
                                                        deviceInfoVO.getDevpwd(), deviceInfoVO.getDevName());
                                                selectLl.setTag(selectedDevice);
                                                TextView title= (TextView) selectLl.findViewById(R.id.textViewDevice);
                                                if (deviceInfoVO.getNickname()==null)
                                                title.setText(""+deviceInfoVO.getDevID());
                                               else
                                                title.setText(""+deviceInfoVO.getNickname());

                                                // Persisting the id lets SettingFragment select this
                                                // same device the next time it initialises.
                                                new SharedPreferencesUtil(context).addAttribute(SharedPreferencesUtil.VIDEOTAPEID, deviceInfoVO.getDevID());
                                                dismiss();
                                            }
               });
                selectDeviceLL.addView(view);
            }
            // The popup matches the anchor layout's width and takes half the screen height, for
            // example 960 pixels on a 1920-pixel-tall screen.
            int h = context.getWindowManager().getDefaultDisplay()
                    .getHeight();
            // 设置弹出窗体的View
            this.setContentView(conentView);
            // 设置弹出窗体的宽
            this.setWidth(selectLl.getWidth());
            // 设置弹出窗体的高
            this.setHeight(h / 2);

            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控 件变化等操作
            this.setBackgroundDrawable(dw);

            // 设置弹出窗体可获得焦点
            this.setFocusable(true);
            // Together with the transparent background and focus, this makes touches outside the
            // popup dismiss it.
            this.setOutsideTouchable(true);
            this.update();
        } else {
            this.dismiss();
        }
    }

}
