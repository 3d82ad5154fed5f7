package com.belrador.mydownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录表(url, apk_name, apk_rep_id, status)
 */
public class DownloadDao extends SQLiteOpenHelper {
    private static final String TABLE = "download";

    public DownloadDao(Context context) {
        super(context, "mydownload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT, apk_name TEXT, apk_rep_id INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long add(String url, String apkName, int reqId, int status) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("apk_name", apkName);
        values.put("apk_rep_id", reqId);
        values.put("status", status);
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public List<DownloadBean> findAll() {
        List<DownloadBean> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"apk_name", "apk_rep_id"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) list.add(new DownloadBean(c.getString(0), c.getInt(1)));
        } finally {
            c.close();
        }
        return list;
    }

    public int delete(long reqId) {
        return getWritableDatabase().delete(TABLE, "apk_rep_id = ?", new String[]{String.valueOf(reqId)});
    }
}
