/*
 * Maps device records between DeviceInfoVO objects and the device table, building WHERE clauses by
 * concatenating devID values with single quotes escaped. Each method makes its own DBHelpe, so
 * every call opens and closes the database by itself. Inserts skip devIDs already present, updates
 * write only non-null fields, and reads return rows newest first by creation time.
 */
package com.v380.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.v380.main.model.DeviceInfoVO;

import java.util.ArrayList;
import java.util.List;

public class DBHelpeModel {

	private Context context;

	public DBHelpeModel(Context context) {
		this.context = context;
	}

	/** 转义SQL字符串中的单引号 */
	private static String escape(String value) {
		// Doubling each quote keeps the value inside its SQL string literal, for example a'b
		// becomes a''b. A null passes through and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 插入一个新的设备
	 * 
	 * @param dvInfo
	 * @return
	 */
	public boolean insertDeviceVOByDeviceNo(DeviceInfoVO dvInfo) {
		boolean isDeviceInsert = false;
		DBHelpeModel db = new DBHelpeModel(context);
		// Looks for a row with the same devID first, so inserting a duplicate returns false
		// without writing.
		List<DeviceInfoVO> list = db.getDeviceList(" devID = '" + escape(dvInfo.getDevID()) + "' ");
		if (list.size() <= 0) {
			DBHelpe dbHelpe = new DBHelpe(context);
			try {
				ContentValues cv = new ContentValues();
				// New rows get fixed starting values for nid, isAlarmOn and devPic, whatever
				// dvInfo holds.
				cv.put("nid", "-1");
				cv.put("devID", dvInfo.getDevID());
				cv.put("devName", dvInfo.getDevName());
				cv.put("devpwd", dvInfo.getDevpwd());
				cv.put("isAlarmOn", "false");
				cv.put("devPic", "");
				cv.put("nickname", dvInfo.getNickname());
				// Creation time in milliseconds; getDeviceLists sorts on this column, newest
				// first.
				cv.put("createTime", System.currentTimeMillis());
				cv.put("newWorkState", dvInfo.getNetWorkState());
				cv.put("bInLan", dvInfo.getbInLan());
				isDeviceInsert = dbHelpe.insert(DBHelpe.TABLE_VIDEO_LIST, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isDeviceInsert;

	}

	/**
	 * 删除一个设备
	 * 
	 * @param devId
	 * @return
	 */
	public boolean deleteDeviceVOByDeviceNo(String devId) {
		boolean flag = false;
		DBHelpe dbHelpe = new DBHelpe(context);
		try {
			flag = dbHelpe.delete(DBHelpe.TABLE_VIDEO_LIST, " devID = '" + escape(devId) + "' ");
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 更新设备信息，根据devID
	 * 
	 * @param deviceNo
	 * @return
	 */
	public boolean updateDeviceVOByDeviceNo(String deviceNo, String devpwd, String isAlarmOn, String devPic, String newWorkState,
			String devName, String bInLan) {
		ContentValues cv = new ContentValues();
		// A null argument leaves that column unchanged. This overload has no nickname parameter,
		// so it never changes the nickname.
		if (devName != null) {
			cv.put("devName", devName);
		}
		if (devpwd != null) {
			cv.put("devpwd", devpwd);
		}
		if (isAlarmOn != null) {
			cv.put("isAlarmOn", isAlarmOn);
		}
		if (devPic != null) {
			cv.put("devPic", devPic);
		}
		if (newWorkState != null) {
			cv.put("newWorkState", newWorkState);
		}
		if (bInLan != null) {
			cv.put("bInLan", bInLan);
		}
		// If every argument is null, cv is empty. SQLiteDatabase rejects an empty update, and
		// DBHelpe.update catches that and returns false.
		return update(cv, " devID = '" + escape(deviceNo) + "' ");

	}

	/**
	 * 更新设备信息，根据devID
	 * 
	 * @param dvInfo
	 * @return
	 */
	public boolean updateDeviceVOByDeviceNo(DeviceInfoVO dvInfo) {
		ContentValues cv = new ContentValues();
		if (dvInfo.getDevName() != null) {
			cv.put("devName", dvInfo.getDevName());
		}
		if (dvInfo.getDevpwd() != null) {
			cv.put("devpwd", dvInfo.getDevpwd());
		}
		if (dvInfo.getIsAlarmOn() != null) {
			cv.put("isAlarmOn", dvInfo.getIsAlarmOn());
		}
		if (dvInfo.getDevPic() != null) {
			cv.put("devPic", dvInfo.getDevPic());
		}
		if (dvInfo.getNetWorkState() != null) {
			cv.put("newWorkState", dvInfo.getNetWorkState());
		}
		if (dvInfo.getNickname() != null) {
			cv.put("nickname", dvInfo.getNickname());
		}
		if (dvInfo.getbInLan() != null) {
			cv.put("bInLan", dvInfo.getbInLan());
		}
		// Unlike the string overload, this one also writes nickname when it is set.
		return update(cv, " devID = '" + escape(dvInfo.getDevID()) + "' ");

	}

	public boolean updateInLanClose() {
		ContentValues cv = new ContentValues();
		cv.put("bInLan", "false");

		// A null where clause updates every row, setting bInLan to the text false for all devices.
		return update(cv, null);
	}

	private boolean update(ContentValues cv, String sqlwhere) {
		DBHelpe dbHelpe = new DBHelpe(context);
		boolean flag = false;
		try {
			// True only when at least one row matched sqlwhere.
			flag = dbHelpe.update(DBHelpe.TABLE_VIDEO_LIST, cv, sqlwhere);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;

	}

	/**
	 * whereSql goes into the query unchanged, so callers must escape values themselves, as the
	 * methods above do with escape.
	 */
	public List<DeviceInfoVO> getDeviceList(String whereSql) {
		return getDeviceLists(whereSql);
	}

	/**
	 * 获取监控列表，最新一次为准(按照创建时间排序)
	 * 
	 * @param sqlWhere
	 * @return
	 */
	private List<DeviceInfoVO> getDeviceLists(String sqlWhere) {
		DBHelpe dbHelpe = new DBHelpe(context);
		List<DeviceInfoVO> list = new ArrayList<DeviceInfoVO>();
		Cursor cursor = null;
		try {
			// Opening first sets the db field that queryByGroupAHaving reads.
			dbHelpe.open();
			String[] disFields = new String[] { "nid", "devID", "devName", "devpwd", "isAlarmOn", "devPic", "newWorkState", "nickname",
					"bInLan" };
			// No grouping, having or limit is used. Ordering by createTime desc puts the most
			// recently inserted device first.
			cursor = dbHelpe.queryByGroupAHaving(DBHelpe.TABLE_VIDEO_LIST, disFields, null, sqlWhere, null, " createTime desc", null);
			// An empty table or a failed query gives an empty list, never null.
			if (cursor != null && cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					DeviceInfoVO monitor = new DeviceInfoVO();
					// Column indexes follow the disFields order; for example, index 8 is bInLan.
					// Changing that array means changing these reads to match.
					monitor.setNid(cursor.getString(0));
					monitor.setDevID(cursor.getString(1));
					monitor.setDevName(cursor.getString(2));
					monitor.setDevpwd(cursor.getString(3));
					monitor.setIsAlarmOn(cursor.getString(4));
					monitor.setDevPic(cursor.getString(5));
					monitor.setNetWorkState(cursor.getString(6));
					monitor.setNickname(cursor.getString(7));
					monitor.setbInLan(cursor.getString(8));
					list.add(monitor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database, so no open cursor outlives its connection.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelpe.close();
		}
		return list;
	}

}
