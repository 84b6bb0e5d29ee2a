/*
 * Binds each device in a list to a grid cell that shows its picture, name, online state and
 * alarm-push switch, and forwards taps on the cell's buttons to the OnFristListener given by the
 * owner. Pictures come from local files through Universal Image Loader, which the constructor
 * configures. As a LoginResultInterface it also receives device login outcomes, writes the online
 * state into both the in-memory list and the database, then tells the listener and redraws.
 * getView, updateList and loginResult all share the list field, and notifyDataSetChanged(List)
 * replaces it.
 */
package com.v380.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.v380.comm.BindDeviceInfo;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.db.DBHelpeModel;
import com.v380.main.interfaces.LoginResultInterface;
import com.v380.main.interfaces.OnFristListener;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.NVAlarmMsgListViewActivity;

import java.io.File;
import java.util.List;

/**
 * Fristfragment 设备的适配器
 * 
 */

public class FristGridViewAdapter extends BaseAdapter implements View.OnClickListener,LoginResultInterface{
	
	Context context;
	/**
	 * Backing list, read by position in getView and swapped by notifyDataSetChanged(List).
	 */
	List<DeviceInfoVO> list;
	
	DisplayImageOptions options;
	OnFristListener fristListener;
	private SharedPreferencesUtil spU = null;
	private boolean isRefrsh = false;
	public FristGridViewAdapter(Context context, List<DeviceInfoVO> mlist,
			OnFristListener fristListener) {
		super();
		this.context = context;
		this.list = mlist;
		this.fristListener = fristListener;
		spU = new SharedPreferencesUtil(context);
		isRefrsh = spU.getAttributeBoolean(SharedPreferencesUtil.ISREFRESH);
		// Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
		// per pixel instead of four and so halves each thumbnail's memory; EXIF orientation is
		// applied.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
 	}

	
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The new list is set before the base class is asked to redraw, so getCount and getView
	 * already see the new items.
	 */
	public void notifyDataSetChanged(List<DeviceInfoVO> mlist) {
		this.list = mlist;
		super.notifyDataSetChanged();
	}

	public void clearCacheMap() {
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DeviceInfoVO device = list.get(position);
		viewholder holder;
		// Holder pattern: views are looked up once per inflated cell and kept in its tag; recycled
		// cells reuse them, so every field below must be set on each call or it keeps the previous
		// device's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.frist_gridview, null);
			holder = new viewholder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_src);
			holder.downLeftLL = (LinearLayout) convertView.findViewById(R.id.downLeftLL);
			holder.newWorkState = (ImageView) convertView.findViewById(R.id.newWorkState);
			holder.alarmBg = (ImageView) convertView.findViewById(R.id.alarmBg);
			holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
			holder.alarmpic = (LinearLayout) convertView.findViewById(R.id.alarmpic);
			holder.isAlarmOn = (LinearLayout) convertView.findViewById(R.id.isAlarmOn);
			holder.edit = (LinearLayout) convertView.findViewById(R.id.edit);
			holder.setting = (LinearLayout) convertView.findViewById(R.id.setting);
			holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
			holder.alarmText = (TextView) convertView.findViewById(R.id.alarmText);
			holder.stuteName = (TextView) convertView.findViewById(R.id.stuteName);
			holder.deviceid = (TextView) convertView.findViewById(R.id.deviceid);
			convertView.setTag(holder);
		} else {
			holder = (viewholder) convertView.getTag();
		}
		// Alpha 120 out of 255 makes the strip behind the text a little under half opaque.
		holder.downLeftLL.getBackground().setAlpha(120);// 设置半透明
		if (device.getDevPic()!= null &&new File(device.getDevPic()).exists()) {
			ImageLoader.getInstance().displayImage("file:///"+device.getDevPic(),
					holder.image, options);
		}else{
			// Passing null instead of skipping the call lets the loader replace whatever picture a
			// recycled cell still shows.
			ImageLoader.getInstance().displayImage(null, holder.image, options);
		}
		// The listeners set here on isAlarmOn and edit are replaced further down; only image keeps
		// the adapter as its listener, which is why its tag is set to the device for onClick.
		holder.isAlarmOn.setOnClickListener(this);
		holder.edit.setOnClickListener(this);
		holder.image.setOnClickListener(this);
		holder.image.setTag(device);
		// The nickname is shown only when it is non-empty and differs from the device ID; for
		// nickname "123" and ID 123 the cell shows "ID: 123" instead.
		if (device.getNickname() != null && !"".equals(device.getNickname())&& !(device.getNickname()+"").equals(device.getDevID()+"")) {
			holder.deviceName.setText(context.getString(R.string.anotherName)+" "+device.getNickname());
		}else{
			holder.deviceName.setText("ID: "+device.getDevID());
		}
		holder.deviceid.setText("ID:"+device.getDevID());
		String newWorkState = device.getNewNetWork() + "";// 在线状态
		String newInLan = device.getNewInLan() + "";// 局域网状态  
		// Defaults for a recycled cell: the online icon and the "checking" text, which remain for
		// any state other than Y or N.
		holder.newWorkState.setBackgroundResource(R.drawable.camera_on);
		holder.stuteName.setText(context.getString(R.string.strOnlineChecking));
		// LAN presence wins over WAN state, and only an explicit "N" switches to the offline icon.
		if ("Y".equals(newInLan)) {
			holder.stuteName.setText(context.getString(R.string.strLanOnline));//局域网中
		}else if("Y".equals(newWorkState)){
			holder.stuteName.setText(context.getString(R.string.strWanOnline));//外网在线
		}else if("N".equals(newWorkState)){
			holder.stuteName.setText(context.getString(R.string.strWanOffline));//离线
			holder.newWorkState.setBackgroundResource(R.drawable.camera_off);

		}
		// Concatenation turns null into "null", and upper-casing lets "true" or "True" match, so
		// anything else, null included, counts as off.
		String isAlarmOn = device.getIsAlarmOn() + "";
		// 判断是否打开报警推送;
		isAlarmOn = isAlarmOn.toUpperCase();
		if ("TRUE".equals(isAlarmOn)) {
			// The tag holds the current switch state, which the click handler below passes to
			// onClickAlarmOn.
			holder.isAlarmOn.setTag("TRUE");
			holder.alarmBg.setBackgroundResource(R.drawable.warn_on);
		} else {
			holder.isAlarmOn.setTag("FALSE");
			holder.alarmBg.setBackgroundResource(R.drawable.warn_off);
		}
		
		if (device.getDevID() != null) {
		}
		
		holder.isAlarmOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The DeviceInfo is built from the ID, password and name at tap time, not when the
				// cell is bound.
				DeviceInfo info = new BindDeviceInfo(context).getDeviceInfo(device.getDevID(),device.getDevpwd(), device.getDevName());
				fristListener.onClickAlarmOn(position, v.getTag().toString(),info);
			}
		});
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fristListener != null) {
					fristListener.editDeviceInfo(device);
				}
			}
		});

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fristListener != null) {
					fristListener.deleteDevice(device);
				}
			}
		});

		holder.alarmpic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The device ID must parse as an integer; a non-numeric ID throws, the
					// exception is caught and printed, and nothing opens.
					DeviceInfo info = DatabaseManager.GetServerInfo((Integer.valueOf(device.getDevID()))); 
						onShowAlarmMessage(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
		});
		holder.setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (fristListener != null) {
					fristListener.editDeviceParameterInfo(device);
				}
				
			}
		});
		
		// A long press on the picture asks the listener to delete all devices; returning true
		// stops the press from also firing as a click.
		holder.image.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (fristListener != null) {
					fristListener.deleteAllDevice();
				}
				return true;
			}
		});
		
		return convertView;
	}

	class viewholder {
		ImageView message, play, image, more,newWorkState,alarmBg;
		LinearLayout downLeftLL,delete,alarmpic,isAlarmOn,edit,setting;
		RelativeLayout top, top2, main_down_ll;
		TextView add_device_title,deviceName,alarmText,stuteName,deviceid;
	}
	@Override
	public void onClick(View v) {
		// Only image_src has the adapter as its listener and a device tag; a device with a null ID
		// calls insertDrvice instead of play.
		DeviceInfoVO device = (DeviceInfoVO) v.getTag();
		switch (v.getId()) {
		case R.id.image_src:
			if (device.getDevID() == null) {
				fristListener.insertDrvice();
			}else{
				fristListener.play(device);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Updates only the first entry whose ID equals deviceNo; a null isAlarmOn keeps the stored
	 * alarm value, the network state is always overwritten, and no match changes nothing.
	 */
	private void updateList(String deviceNo,String isAlarmOn,String netWorkState){
		for (int i = 0; i < list.size(); i++) {
			if (deviceNo.equals(list.get(i).getDevID())) {
				if (isAlarmOn!=null) {
					list.get(i).setIsAlarmOn(isAlarmOn);
				}
				list.get(i).setNetWorkState(netWorkState);
				break;
			}
		}
	}

	/**
	 * status "1" means success, and anything else marks the device offline ("0") both in the list
	 * and in the database. info must be non-null on both paths, and the parcelable handle must be
	 * non-null on success.
	 */
	@Override
	public void loginResult(Message msg, String status, DeviceInfo info,AlarmAndPromptInfo apInfo, DeviceInfoVO deviceInfoVO) {
		DBHelpeModel db=new DBHelpeModel(context);
		if ("1".equals(status)) {
			// Read only on success, and used only for the log line below.
			LoginHandle loginHandle = msg.getData().getParcelable("device_param");
			String bMainAlarmSwitch = null;
			if (apInfo!=null) {
				bMainAlarmSwitch = apInfo.isbMainAlarmSwitch()+"";
			}
			// The two updateList calls run in order, so the entry ends with state "1" and the
			// alarm value from apInfo, or its old value when apInfo is null; the database row gets
			// that value and state "1" too.
			updateList(info.getnDevID()+"", bMainAlarmSwitch,"0");
			db.updateDeviceVOByDeviceNo(info.getnDevID()+"",null, bMainAlarmSwitch,null, "1",null,null);
			updateList(info.getnDevID()+"",null,"1");
			Log.e("设备登录成功",loginHandle.getnDeviceID()+"===="+info.getnDevID());
		} else {
			//0:离线 1在线
			Log.e("设备登录失败", "===="+info.getnDevID());
			updateList(info.getnDevID()+"",null, "0");
			db.updateDeviceVOByDeviceNo(info.getnDevID()+"",null,null, null,"0",null,null);
		}
		// Both outcomes end by handing the updated list to the listener and redrawing the grid.
		fristListener.updateDeviceList(list);
		notifyDataSetChanged(list);
	}
	
	/**
	 * Does nothing for a null info. Each DeviceInfo field is copied into the extras under a string
	 * key, so a key renamed here must be renamed where the alarm list screen reads its extras.
	 */
	public void onShowAlarmMessage(DeviceInfo info) {
		if (info!=null) {
			Intent intent = new Intent(context, NVAlarmMsgListViewActivity.class); // 转页面----查看报警信息
			
			Bundle data = new Bundle();
			data.putInt("id", info.getnID());
			data.putInt("device_id", info.getnDevID());
			data.putInt("new_msg_count", info.getnNewMsgCount());
			data.putString("name", info.getStrName());
			data.putString("server", info.getStrIP());
			data.putInt("port", info.getnPort());
			data.putString("domain", info.getStrDomain());
			data.putString("username", info.getStrUsername());
			data.putString("password", info.getStrPassword());
			data.putInt("save_type", info.getnSaveType());
			data.putLong("last_fresh_time", info.getlLastMsgFreshTime());
			data.putLong("last_get_time", info.getlLastMsgGetTime());
			intent.putExtras(data);
			context.startActivity(intent);
		}
	}

}
