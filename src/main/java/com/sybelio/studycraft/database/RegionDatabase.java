/*
 * Serves region lists from a bundled SQLite database through one lazily created shared instance.
 * The first getInstance copies the raw resource into the app's files directory when no copy is
 * there yet, then opens it, and later calls reuse that connection. getRegionsByLevel and
 * getTopRegions run queries and turn each row into a name/value pair whose name is the id as text
 * and whose value is the region name. An open or query failure clears the shared instance so that
 * the next getInstance builds a fresh one, and close clears it as well.
 */
package com.sybelio.studycraft.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.sybelio.studycraft.R;
import com.sybelio.studycraft.content.NameValue;
import com.sybelio.studycraft.content.NameValueBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区信息数据库访问控制类
 * 
 */
public class RegionDatabase {

	/**
	 * Built from the data directory and the package name. If the data directory is "/data", this
	 * gives "/data/data/com.sybelio.studycraft".
	 */
	public static final String dataDirPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.sybelio.studycraft";
	public static final String packageName = "com.sybelio.studycraft";
	public static final String dbFileName = "region.db";
	public static final String tableName = "region";
	/**
	 * Size in bytes of each chunk copied from the raw resource to disk.
	 */
	private final int bufferSize = 1024;
	private File dbFile = null;
	private SQLiteDatabase database;

	private static RegionDatabase instance = null;

	private Context context;

	private RegionDatabase(Context context) {

		this.context = context;
		// The app's own files directory: the fixed dataDirPath is not the data directory
		// everywhere (other users, test runs), and the copy below would fail there.
		String dbPath = context.getFilesDir().getAbsolutePath() + "/" + dbFileName;
		openDatabase(dbPath);
	}

	/**
	 * Being synchronized stops two first calls from both building an instance and copying the file
	 * at once. An instance whose open failed has a null database: it is handed back but not
	 * cached, so the next call tries the copy and open again.
	 */
	public static synchronized RegionDatabase getInstance(Context context) {

		if (instance == null) {
			RegionDatabase created = new RegionDatabase(context);
			if (created.database == null) {
				return created;
			}
			instance = created;
		}

		return instance;

	}

	public void init() {
	}

	/**
	 * Returns the opened database, or null after any failure, in which case the database field
	 * also stays null.
	 */
	private SQLiteDatabase openDatabase(String dbPath) {
		try {
			dbFile = new File(dbPath);
			// The copy runs only when the file is missing, so a file already on disk is opened as
			// it is.
			if (!(dbFile.exists())) {
				// 加载raw文件夹里面的db文件
				File tmpFile = new File(dbPath + ".tmp");
				InputStream is = this.context.getResources().openRawResource(R.raw.region);
				try {
					FileOutputStream fos = new FileOutputStream(tmpFile);
					try {
						byte[] buffer = new byte[bufferSize];
						int count = 0;
						// read returns -1 at end of stream, and the loop also stops on a
						// zero-length read.
						while ((count = is.read(buffer)) > 0) {
							fos.write(buffer, 0, count);
							fos.flush();
						}
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
				// If the rename fails, the partial temporary file is removed and the IOException
				// below is caught a few lines down like any other copy error.
				if (!tmpFile.renameTo(dbFile)) {
					tmpFile.delete();
					throw new IOException("Cannot move region database into place");
				}
			}

			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

			return database;
		} catch (FileNotFoundException e1) {
			instance = null;
			e1.printStackTrace();
		} catch (IOException e1) {
			instance = null;
			e1.printStackTrace();
		} catch (Exception e1) {
			instance = null;
		}
		return null;
	}

	/**
	 * Level 1 returns every top-level row and ignores parentRegion, while levels 2 and 3 match
	 * rows at that level whose parent_id equals parentRegion; for example, level 2 with "11" gives
	 * the children of region 11. Returns null when no database is open or the query throws.
	 */
	public List<NameValue> getRegionsByLevel(int level, String parentRegion) {
		String sql = null;
		String[] args = null;
		if (level == 1) {
			sql = "select *  from region where level='1'";
		} else if (level == 2) {
			sql = "select *  from region where level='2' and parent_id=?";
			args = new String[] { String.valueOf(parentRegion) };
		} else if (level == 3) {
			sql = "select *  from region where level='3' and parent_id=?";
			args = new String[] { String.valueOf(parentRegion) };
		}

		if (database != null) {
			try {
				Cursor cursor = database.rawQuery(sql, args);
				return cursorToRegions(cursor);
			} catch (SQLiteException e) {
				instance = null;
			}
		}
		return null;
	}

	/**
	 * Each row becomes a NameValue whose name is the id column as text (id 110000 gives "110000")
	 * and whose value is the name column; the cursor is closed once it has been read.
	 */
	public List<NameValue> cursorToRegions(Cursor cursor) {
		List<NameValue> provinces = new ArrayList<NameValue>();
		while (cursor != null && cursor.moveToNext()) {
			NameValue province = new NameValue();
			province.setName("" + cursor.getInt(cursor.getColumnIndex("id")));
			province.setValue(cursor.getString(cursor.getColumnIndex("name")));
			provinces.add(province);
		}
		cursor.close();
		return provinces;
	}

	/**
	 * Runs the same level-1 query as getRegionsByLevel(1, ...) but fills NameValueBean objects,
	 * and returns null when no database is open or the query throws.
	 */
	public List<NameValueBean> getTopRegions(String parentId) {
		if (database != null) {
			try {
				String sql = "select *  from region where level='1'";
				Cursor cursor = database.rawQuery(sql, null);
				return cursorToTopRegions(cursor);
			} catch (SQLiteException e) {
				instance = null;
			}
		}
		return null;
	}

	public List<NameValueBean> cursorToTopRegions(Cursor cursor) {
		List<NameValueBean> provinces = new ArrayList<NameValueBean>();
		while (cursor != null && cursor.moveToNext()) {
			NameValueBean province = new NameValueBean();
			province.setName("" + cursor.getInt(cursor.getColumnIndex("id")));
			province.setValue(cursor.getString(cursor.getColumnIndex("name")));

			provinces.add(province);
		}
		cursor.close();
		return provinces;
	}

	/**
	 * Once closed, the next getInstance builds a new instance, which checks for the file and opens
	 * it again.
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
		instance = null;
	}
}
