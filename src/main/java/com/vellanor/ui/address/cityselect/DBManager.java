package com.vellanor.ui.address.cityselect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellanor.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The city database shipped as the asset china_cities.db (table city: name, pinyin). copyDBFile
 * copies it to the app's databases folder once; getAllCities reads every city sorted by pinyin.
 */
public class DBManager {
    private static final String DB_NAME = "china_cities.db";

    private final Context mContext;
    private final File mDbFile;

    public DBManager(Context context) {
        mContext = context;
        mDbFile = context.getDatabasePath(DB_NAME);
    }

    public void copyDBFile() {
        if (mDbFile.exists()) return;
        mDbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(mDbFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e("copyDBFile() " + e.getMessage(), e);
            mDbFile.delete();
        }
    }

    /**
     * An empty list when the database could not be copied.
     */
    public List<City> getAllCities() {
        List<City> cities = new ArrayList<>();
        if (!mDbFile.exists()) return cities;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select name, pinyin from city order by pinyin", null)) {
            while (cursor.moveToNext()) {
                cities.add(new City(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            db.close();
        }
        return cities;
    }
}
