/*
 * Adds, updates, deletes and looks up stored device records by device ID through DBHelpeModel,
 * opening a new helper with the held context on every call. insertDevice runs the existence check
 * first and stores nothing when a matching row exists, so it never inserts a second row for the
 * same ID.
 */
package com.v380.devicemanagement.impl;

import android.content.Context;

import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.interfaces.InsertDeviceInterface;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

public class InsertDeviceImpl implements InsertDeviceInterface {

	Context context;
	
	public InsertDeviceImpl(Context context){
		this.context = context;
	}
	
	@Override
	public boolean checkDeviceNoIsExistence(String deviceNo) {
		DBHelpeModel db = new DBHelpeModel(context);
		// 转义单引号，防止拼接进SQL条件时被注入
		String safeNo = deviceNo == null ? null : deviceNo.replace("'", "''");
		List<DeviceInfoVO> list = db.getDeviceList(" devID = '" + safeNo + "' ");
		 // True when any row's devID equals the escaped number; for example "12345" finds a row
		 // stored with devID 12345.
		 return list.size() > 0 ? true : false;
	}

	@Override
	public boolean insertDevice(DeviceInfoVO dvInfo) {
		
		// A duplicate ID returns false without writing, so existing records must be changed
		// through updateDevice.
		if(checkDeviceNoIsExistence(dvInfo.getDevID())){
			return false;
		}else{
			return new DBHelpeModel(context).insertDeviceVOByDeviceNo(dvInfo);
		}
		
	}

	@Override
	public boolean updateDevice(DeviceInfoVO dvInfo) {
		return new DBHelpeModel(context).updateDeviceVOByDeviceNo(dvInfo);
		
		
	}

	@Override
	public boolean deleteDevice(String dvId) {
		return new DBHelpeModel(context).deleteDeviceVOByDeviceNo(dvId);
	}

}
