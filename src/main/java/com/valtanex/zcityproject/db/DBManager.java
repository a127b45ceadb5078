/*
 * Gives read access to a bundled SQLite database of provinces, cities and areas. Each query method
 * first calls openDatabase, which copies the raw resource palmble_address to DB_PATH/DB_NAME and
 * opens it. The method then reads matching rows into CityInfo objects and closes the database
 * again. The database field holds the connection between that open and close, so queries on one
 * instance must not overlap. getInstance builds a new instance on each call and stores it in the
 * static field.
 */
package com.valtanex.zcityproject.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.valtanex.yikatong.R;
import com.valtanex.zcityproject.CityInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库管理类
 */
public class DBManager {

	public static final String DB_NAME = "palmble_address.db";
	public static final String PACKAGE_NAME="com.valtanex.yikatong";
	/**
	 * Built as "/data" plus the device data directory plus the package name. Where the data
	 * directory is "/data", this gives "/data/data/com.valtanex.yikatong", the app's own directory.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	/**
	 * Replaced on each openDatabase call and closed at the end of each query, so getDatabase may
	 * return a closed connection, or null before any open or after a failed one.
	 */
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Chunk size in bytes used when copying the raw resource to disk.
	 */
	private final int BUFFER_SIZE = 1024;

	private static DBManager instance= null;
	private File file = null;

	/**
	 * Package-private: code outside this package gets instances through getInstance.
	 */
	DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 每次调用都会创建新的实例
	 * @param context
	 * @return 新的DBManager实例
	 */
	public static DBManager getInstance(Context context) {
		// Dropping the old reference doesn't affect earlier instances that callers still hold;
		// each keeps its own connection field.
		if(instance!=null){
			instance=null;
		}
		instance = new DBManager(context);
		return instance;
	}

	/**
	 * 访问数据库
	 */
	public void openDatabase() {
		// If the copy or open fails, the private overload returns null and database becomes null,
		// so the rawQuery that follows in a query method throws NullPointerException.
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	/**
	 * 返回数据库
	 * 
	 * @return 要获取的数据库连接
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * 将原始资源中的数据库复制到指定路径后打开
	 * @param dbfile
	 * @return Database
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		try {
			// Both branches end with a fresh copy of the resource. An existing file is deleted and
			// rewritten, so changes made to the on-device database do not survive the next open.
			file = new File(dbfile);
			if (!file.exists()) {
				InputStream is = this.context.getResources().openRawResource(
						R.raw.palmble_address);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream; the loop stops on any count that is not
				// positive, and each chunk is flushed right after it is written.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			} else {
				// FileOutputStream truncates the file when it opens it, so the copy starts from an
				// empty file even if this delete fails.
				file.delete();
				InputStream is = this.context.getResources().openRawResource(
						R.raw.palmble_address);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
			// A null factory makes SQLite use its default cursor factory.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			return database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		}
		 catch(Exception e){
			 Log.e("cc","exception "+e.toString());
		 }
		return null;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		// Does nothing when no connection was ever opened.
		if (database != null)
			database.close();
	}

	// 通过城市名查询
	public CityInfo getCityByName(String cityName) {
		openDatabase();
		// The name is wrapped in % signs, so any city whose name contains it matches; for example,
		// "州" matches every name with that character. A null cityName becomes the pattern
		// "%null%". With several matches, the loop overwrites info, so the last row returned wins;
		// with none, null is returned.
		String sql = "select * from palmble_city where city like ?";
		CityInfo info = null;
		Cursor cursor = database.rawQuery(sql, new String[] { "%" + cityName + "%" });
		while (cursor.moveToNext()) {
			String cityId = cursor.getString(cursor.getColumnIndex("cityid"));
			String cityname = cursor.getString(cursor.getColumnIndex("city"));
			info = new CityInfo(cityId, cityname);
		}
		cursor.close();
		closeDatabase();
		return info;
	}
	
	// 通过区、地区查询
	public CityInfo getAreaById(String areaId) {
		openDatabase();
		String sql = "select * from palmble_area where areaid = ?";
		CityInfo info = null;
		Cursor cursor = database.rawQuery(sql, new String[] { areaId });
		while (cursor.moveToNext()) {
			String area_id = cursor.getString(cursor.getColumnIndex("areaid"));
			String area = cursor.getString(cursor.getColumnIndex("area"));
			String city_id = cursor.getString(cursor.getColumnIndex("cityid"));
			// The third CityInfo argument is the parent city id here. getCityById passes the
			// province id in that position and getCityByInitial passes the capital value.
			info = new CityInfo(area_id, area,city_id,null);
		}
		cursor.close();
		closeDatabase();
		return info;
	}
	
	// 通过城市ID查询
	public CityInfo getCityById(String cityId) {
		openDatabase();
		String sql = "select * from palmble_city where cityid = ?";
		CityInfo info = null;
		Cursor cursor = database.rawQuery(sql, new String[] { cityId });
		while (cursor.moveToNext()) {
			String city_id = cursor.getString(cursor.getColumnIndex("cityid"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			String pro_id = cursor.getString(cursor.getColumnIndex("provinceid"));
			info = new CityInfo(city_id, city,pro_id,null);
		}
		cursor.close();
		closeDatabase();
		return info;
	}

	// 通过省份ID查询省份名称
	public CityInfo getProById(String proId) {
		openDatabase();
		String sql = "select * from palmble_province where provinceid = ?";
		CityInfo info = null;
		Cursor cursor = database.rawQuery(sql, new String[] { proId });
		while (cursor.moveToNext()) {
			String provinceId = cursor.getString(cursor.getColumnIndex("provinceid"));
			String provincename = cursor.getString(cursor.getColumnIndex("province"));
			info = new CityInfo(provinceId, provincename);
		}
		cursor.close();
		closeDatabase();
		return info;
	}
	
	// 通过省份名查询
	public CityInfo getProByName(String proName) {
		openDatabase();
		// Same substring match as getCityByName: the last matching province is returned, or null
		// if none matches.
		String sql = "select * from palmble_province where province like ?";
		CityInfo info = null;
		Cursor cursor = database.rawQuery(sql, new String[] { "%" + proName + "%" });
		while (cursor.moveToNext()) {
			String provinceId = cursor.getString(cursor.getColumnIndex("provinceid"));
			String provincename = cursor.getString(cursor.getColumnIndex("province"));
			info = new CityInfo(provinceId, provincename);
		}
		cursor.close();
		closeDatabase();
		return info;
	}

	// 获取全部的省份
	public List<CityInfo> getProvinces() {
		openDatabase();
		// The list is empty, not null, when the table has no rows; the other list queries behave
		// the same way.
		List<CityInfo> province = new ArrayList<CityInfo>();
		String sql = "select * from palmble_province";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String provinceId = cursor.getString(cursor.getColumnIndex("provinceid"));
			String provincename = cursor.getString(cursor.getColumnIndex("province"));
			CityInfo info = new CityInfo(provinceId, provincename);
			province.add(info);
		}
		cursor.close();
		closeDatabase();
		return province;
	}
	
	// 获取按城市首字母排序的的城市
	public List<CityInfo> getCityByInitial() {
		openDatabase();
		List<CityInfo> cityinfo = new ArrayList<CityInfo>();
		// Rows come sorted by the capital column, and each row's capital is stored as the third
		// CityInfo argument.
		String sql = "select * from palmble_city order by capital";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String cityId = cursor.getString(cursor.getColumnIndex("cityid"));
			String cityname = cursor.getString(cursor.getColumnIndex("city"));
			String capital = cursor.getString(cursor.getColumnIndex("capital"));
			CityInfo info = new CityInfo(cityId, cityname, capital, null);
			cityinfo.add(info);
		}
		cursor.close();
		closeDatabase();
		return cityinfo;
	}
	
	// 获取依据省份获取下级城市
	public List<CityInfo> getCitys(String provinceId) {
		openDatabase();
		List<CityInfo> cityinfo = new ArrayList<CityInfo>();
		// No ORDER BY is used, so the cities come back in whatever order SQLite returns them.
		String sql = "select * from palmble_city where provinceid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { provinceId });
		while (cursor.moveToNext()) {
			String cityId = cursor.getString(cursor.getColumnIndex("cityid"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			CityInfo info = new CityInfo(cityId, city);
			cityinfo.add(info);
		}
		cursor.close();
		closeDatabase();
		return cityinfo;
	}

	// 获取城市的地区
	public List<CityInfo> getArea(String cityId) {
		openDatabase();
		List<CityInfo> areaInfo = new ArrayList<CityInfo>();
		String sql = "select * from palmble_area where cityid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { cityId });
		while (cursor.moveToNext()) {
			String areaId = cursor.getString(cursor.getColumnIndex("areaid"));
			String area = cursor.getString(cursor.getColumnIndex("area"));
			CityInfo info = new CityInfo(areaId, area);
			areaInfo.add(info);
		}
		cursor.close();
		closeDatabase();
		return areaInfo;
	}

}
