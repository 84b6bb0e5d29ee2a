/*
 * Declares add, update, delete and existence-check operations on stored device records, each
 * answering with a boolean.
 */
package com.v380.devicemanagement.interfaces;

import com.v380.main.model.DeviceInfoVO;

public interface InsertDeviceInterface {
	
	public boolean insertDevice(DeviceInfoVO dvInfo);
	public boolean updateDevice(DeviceInfoVO dvInfo);
	public boolean deleteDevice(String dvId);
	public boolean checkDeviceNoIsExistence(String deviceNo) ;

}
