/*
 * SQLite table holding cached responses with their save time, used through CacheManager. save does
 * an update-or-insert inside a transaction. load reads back the first row for a key as a
 * CacheEntry. Both log errors and report failure by return value: -1 or null.
 */
package com.tencent.qqmusiclocalplayer.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.adapter.BaseTable;

/**
 * 在线协议数据的缓存表
 */
public class ProtocolDbTable extends BaseTable {

	public ProtocolDbTable(Context context) {
		super(context);
	}

	public static String getDropTableSql() {
		return "DROP TABLE IF EXISTS  onlinetable";
	}

	public static String getCreateTableSql() {
		StringBuffer sb = new StringBuffer();
		sb
				.append("create table if not exists onlinetable (id INTEGER primary key autoincrement,");
		sb.append("key TEXT,");
		sb.append("time LONG,");
		sb.append("xmlContent BLOB");
		sb.append(");");
		return sb.toString();
	}
	
	public long save(String key ,long time , byte[] content) {

		// A null key or an unavailable database returns -1 without touching the table.
		if (key != null) {
		SQLiteDatabase res = getReadDatabase();
		if (res != null) {
			Cursor cur = null;
			long ret = -1L;
		    try{
	            ContentValues cv = new ContentValues();
	            cv.put("key", key);
	            cv.put("time", Long.valueOf(time));
	            cv.put("xmlContent", content);
	            // The existence check and the write run in one transaction, so they commit or roll
	            // back together.
	            res.beginTransaction();
	            
	           cur=  res.query("onlinetable", new String[] { "key", "time",
						"xmlContent" }, "key= ?", new String[] { key }, null, null,
						null);
	       
	               // ret is the updated row count when the key exists, otherwise the new row id.
	               if(cur != null && cur.moveToFirst() && cur.getCount() > 0)
	                    ret = res.update("onlinetable", cv, "key= ?", new String[] { key });
	                else
	                    ret = res.insert("onlinetable", null, cv);
	                res.setTransactionSuccessful();

		      
	        }
	        catch(Exception exception)
	        {
	            LogUtil.error("netcache save error", exception);
	            // An error leaves the transaction unmarked, so endTransaction in the finally block
	            // rolls it back.
	            ret  =-1;
	          
	        }finally{
	        	
				// Closes the cursor and always ends the transaction, which commits only if
				// setTransactionSuccessful was reached.
				if (cur != null) {
					cur.close();
				}
				if (res != null) {
					res.endTransaction();
				}
	        }
	        
	        return ret;

		}
		}
		return -1;

	}

	public CacheEntry load(String key) {

		// A null key, no database, no matching row or a query error all give null.
		if(key == null){
			return null;
		}
		
		SQLiteDatabase db = getWriteDatabase();
		if (db != null) {
			CacheEntry ce = null;

			Cursor cur = null;
			try {

				cur = db.query("onlinetable", new String[] { "key", "time",
						"xmlContent" }, "key=?", new String[] { key }, null, null,
						null);
				if (cur != null){
					try {
						// Only the first matching row is read, with column indices looked up by
						// name.
						if(cur.getCount() > 0 && cur.moveToFirst()){
							ce = new CacheEntry();
							ce.key = key;
							ce.data = cur.getBlob(cur.getColumnIndex("xmlContent"));
							ce.timestamp = cur.getLong(cur.getColumnIndex("time"));
						}
					}catch(Exception e) {
						
						LogUtil.warn("ProtocolDBTable", e.toString());
					} finally{
						if(cur != null){
							try{
								cur.close();
							}catch(Exception e){

								LogUtil.error("ProtocolDBTable", e);
							}
						}
					}
				}
			} catch (Exception e) {

				LogUtil.error("ProtocolDBTable", e);
			} 
			return ce;

		}
		return null;
	}

}
