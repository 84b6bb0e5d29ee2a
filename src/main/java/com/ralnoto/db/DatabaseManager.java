/*
 * Keeps cameras in a SQLite table with one row per unique device ID, for the application that
 * opened it. InitDataBase must run first: it opens the shared static handle that every other
 * method reads, and until then they return false, an empty list or null. Saves and deletes find
 * rows by device ID. All reads go through query, which orders rows by their autoincrement id and
 * builds one DeviceInfo per row. Every public method runs under the class lock, either directly or
 * through GetServerInfo, so threads take turns on the one handle.
 */
package com.ralnoto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnoto.sdk.custom.DeviceInfo;

import java.util.ArrayList;

/**
 * The SDK's own table of cameras (one row per device ID), kept beside the app's device list.
 */
public class DatabaseManager {
	private static final String DB_NAME = "server_info.db";
	private static final String TABLE = "server_info";
	private static final String[] COLUMNS = { "id", "dev_id", "name", "ip", "port", "username", "password", "mac", "domain", "save_type" };
	/**
	 * Shared by all calls; it is null until InitDataBase opens it, and it is replaced when a
	 * different application context arrives.
	 */
	private static SQLiteDatabase db = null;
	private static Context appContext = null;

	/** Opens the table of this application; a new application (a new process) opens its own. */
	public static synchronized void InitDataBase(Context context) {
		// Compares by identity: the same application context keeps the open handle, so repeated
		// calls open the database once, while another context closes the old handle before opening
		// a new one.
		if (db == null || appContext != context.getApplicationContext()) {
			if (db != null) {
				db.close();
			}
			appContext = context.getApplicationContext();
			db = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase database) {
					// The unique dev_id is what lets saves, deletes and lookups treat one device
					// ID as at most one row.
					database.execSQL("create table " + TABLE + " (id integer primary key autoincrement, dev_id integer unique,"
							+ " name text, ip text, port integer, username text, password text, mac text, domain text, save_type integer)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		}
	}

	/** Saves the camera, replacing the row of the same device ID. */
	public static synchronized boolean AddServerInfo(DeviceInfo info) {
		if (db == null || info == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put("dev_id", info.getnDevID());
		cv.put("name", info.getStrName());
		cv.put("ip", info.getStrIP());
		cv.put("port", info.getnPort());
		cv.put("username", info.getStrUsername());
		cv.put("password", info.getStrPassword());
		cv.put("domain", info.getStrDomain());
		cv.put("save_type", info.getnSaveType());
		// Updating first lets an existing camera keep its row, its id and so its place in the id
		// order; for example, saving device 42 a second time changes one row and returns true
		// without inserting.
		if (db.update(TABLE, cv, "dev_id = ?", new String[] { "" + info.getnDevID() }) > 0) {
			return true;
		}
		// Reached only when no row has this device ID; SQLiteDatabase.insert returns -1 when it
		// fails, so false means nothing was written.
		return db.insert(TABLE, null, cv) != -1;
	}

	/**
	 * Returns true only when a row with the camera's device ID was removed, and false when none
	 * was saved or the database isn't open.
	 */
	public static synchronized boolean DeleteServerInfo(DeviceInfo info) {
		if (db == null || info == null) {
			return false;
		}
		return db.delete(TABLE, "dev_id = ?", new String[] { "" + info.getnDevID() }) > 0;
	}

	/** The saved camera with this device ID, or null. */
	public static synchronized DeviceInfo GetServerInfo(int nDevID) {
		// Because dev_id is unique, the list holds zero or one camera.
		ArrayList<DeviceInfo> list = query("dev_id = ?", new String[] { "" + nDevID });
		return list.isEmpty() ? null : list.get(0);
	}

	public static DeviceInfo GetServerInfoByID(int nDevID) {
		return GetServerInfo(nDevID);
	}

	/** Every saved camera, oldest first. */
	public static synchronized ArrayList<DeviceInfo> GetAllServerInfo() {
		return query(null, null);
	}

	/**
	 * Not synchronized itself; every caller already holds the class lock.
	 */
	private static ArrayList<DeviceInfo> query(String where, String[] args) {
		ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
		if (db == null) {
			return list;
		}
		Cursor c = db.query(TABLE, COLUMNS, where, args, null, null, "id");
		try {
			while (c.moveToNext()) {
				// Column indexes follow COLUMNS, whose order matches the DeviceInfo constructor:
				// id, dev_id, name, ip, port, username, password, mac, domain, save_type.
				list.add(new DeviceInfo(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5),
						c.getString(6), c.getString(7), c.getString(8), c.getInt(9)));
			}
		} finally {
			// The cursor is closed in finally, so it is released even if building a DeviceInfo
			// throws.
			c.close();
		}
		return list;
	}
}
