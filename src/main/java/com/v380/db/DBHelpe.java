/*
 * Wraps one SQLite file holding a single device table through an inner SQLiteOpenHelper. The query
 * methods use the db field as left by open or getDB, and hand back cursors the caller must close
 * before calling close. update, insert and delete each call open and close themselves. After any
 * of them, db refers to a closed database until open or getDB runs again.
 */
package com.v380.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelpe {

	private Context context = null;
	private DataBaseHelpe dataBaseHelpe = null;
	private SQLiteDatabase db = null;
	public static final String TABLE_VIDEO_LIST = "video_list";
	private static final String DB_NAME = "video.db";
	/**
	 * Schema version. onUpgrade is empty, so raising this leaves the existing table as it is.
	 */
	private static final int VER = 25;

	public DBHelpe(Context context) {
		this.context = context;
	}

	/**
	 * Reuses an existing helper but always asks it for a writable database, which SQLiteOpenHelper
	 * returns cached while still open.
	 */
	public SQLiteDatabase getDB() {
		if (dataBaseHelpe == null)
			dataBaseHelpe = new DataBaseHelpe(context);
		db = dataBaseHelpe.getWritableDatabase();
		return db;
	}

	/** 打开功能 */
	public void open() {
		// Must run before the query methods or execSQL, which use db directly and throw
		// NullPointerException while it is still null.
		dataBaseHelpe = new DataBaseHelpe(context);
		db = dataBaseHelpe.getWritableDatabase();
	}

	/** 关闭功能 */
	public void close() {
		try {
			// Nothing is closed if no helper was ever created. Errors while closing are printed,
			// not thrown.
			if (dataBaseHelpe != null) {
				if (db != null && db.isOpen()) {
					db.close();
				}
				dataBaseHelpe.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件查询
	 * 
	 * @param tableName
	 * @param disFields
	 * @param querySql
	 * @return
	 * @throws SQLException
	 */
	public Cursor query(String tableName, String[] disFields, String querySql) throws SQLException {
		// No selection arguments are passed, so querySql must be a full WHERE condition without
		// the keyword, or null for all rows.
		Cursor cursor = db.query(tableName, disFields, querySql, null, null, null, null, null);
		// On an empty result the cursor stays before the first row, so callers should check
		// getCount before reading.
		if (cursor.getCount() != 0)
			cursor.moveToFirst();
		return cursor;
	}

	public Cursor query(String tableName, String[] disFields, String querySql, String limit) throws SQLException {

		Cursor cursor = db.query(tableName, disFields, querySql, null, null, null, null, limit);
		if (cursor.getCount() != 0)
			cursor.moveToFirst();
		return cursor;
	}

	public Cursor queryByGroupAHaving(String tableName, String[] disFields, String groupBy, String sql, String having, String orderBy,
			String limit) throws SQLException {
		Cursor cursor = db.query(tableName, disFields, sql, null, groupBy, having, orderBy, limit);
		if (cursor.getCount() != 0)
			cursor.moveToFirst();
		return cursor;
	}

	public Cursor queryBySql(String querySql) throws SQLException {
		Cursor cursor = db.rawQuery(querySql, null);
		if (cursor.getCount() != 0)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Synchronized on this instance only. Returns true when at least one row changed, and false
	 * when nothing matched or the update threw.
	 */
	public synchronized boolean update(String table, ContentValues args, String where) throws SQLException {
		boolean  isUpdate = false;
		try {
			open();
			isUpdate = db.update(table, args, where, null) > 0;
		} catch (Exception e) {
			// The finally block still closes the database before this return takes effect.
			return isUpdate;
		} finally {
			close();
		}
		return isUpdate;
	}

	public synchronized boolean insert(String table, ContentValues args) throws SQLException {
		boolean insertflag = false;
		try {
			open();
			// insert returns the new row id, or -1 on failure, and the > 0 test turns that into
			// the result flag.
			insertflag = db.insert(table, null, args) > 0;
		} catch (Exception e) {
			return insertflag;
		} finally {
			close();
		}
		return insertflag;
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public synchronized boolean execSQL(String table, String sql) throws SQLException {
		boolean flag = false;
		try {
			// Unlike the other writers, this does not open or close, so open or getDB must have
			// run first.
			db.execSQL(sql);
			flag = true;
		} catch (Exception e) {
			return flag;
		}
		return flag;
	}

	/**
	 * 删除表内容
	 * 
	 * @param tableName
	 * @param querySql
	 * @return
	 */
	public synchronized boolean delete(String tableName, String querySql) {
		// Starts true and becomes false when no rows were deleted or the delete threw. For
		// example, deleting a devID with no rows returns false.
		boolean isdeletetrue = true;
		open();
		try {
			int deletedRows = db.delete(tableName, querySql, null);
			if (deletedRows < 1) {
				isdeletetrue = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				close();
			} catch (Exception e2) {

			}
		}
		return isdeletetrue;
	}

	private class DataBaseHelpe extends SQLiteOpenHelper {

		public DataBaseHelpe(Context context) {
			// The fixed name and version tie every instance to the same file.
			super(context, DB_NAME, null, VER);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// createTime is the only non-text column and gives the newest-first order used by
				// DBHelpeModel.
				String DB_CREATE = "create table " + TABLE_VIDEO_LIST
						+ "(nid varchar,devID varchar,devName varchar,devpwd varchar,isAlarmOn varchar,devPic varchar,newWorkState varchar,nickname varchar,createTime long,bInLan varchar);";
				db.execSQL(DB_CREATE);
				// devID is indexed because every model lookup, update and delete filters on it.
				db.execSQL("create index if not exists ix_devID on " + TABLE_VIDEO_LIST + "(devID)");
			} catch (Exception e) {
				// A failure here is only printed, which leaves the database without the table.
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
