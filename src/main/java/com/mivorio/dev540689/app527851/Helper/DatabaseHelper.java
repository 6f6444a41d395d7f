/*
 * Stores a second favourites list in "AudioFavourite.sqlite", in table "AudioTable", using the
 * same scheme as DB_HelperFv. A concatenated key column is written on insert and matched exactly
 * on delete, and a full-table read builds AudioModels objects. While DB_VERSION stays 1, onUpgrade
 * never runs; raising it drops the table and all saved rows. addFavourite returns nothing, unlike
 * its DB_HelperFv counterpart.
 */
package com.mivorio.dev540689.app527851.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivorio.dev540689.app527851.Models.AudioModels;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {


    Context context;
    public DatabaseHelper( Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }


    private static final int DB_VERSION = 1;
    private static final String DATABASE_NAME = "AudioFavourite.sqlite";
    /**
     * These constants must match the literal names in onCreate's SQL. Renaming one without the
     * other makes inserts and queries refer to a column that does not exist.
     */
    private static final String TABLE_NAME = "AudioTable";
    private static final String COLUMN_NAMES = "name";
    private static final String COLUMN_NAMES1 = "name1";
    private static final String COLUMN_NAMES2 = "name2";
    private static final String COLUMN_NAMES3 = "name3";
    private static final String COLUMN_NAMES4 = "name4";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_POSITION = "position";
    private String CREATE_TABLE;
    private static final String COLUMN_ALL_ITEM = "all_item";

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The SQL is a literal rather than built from the constants. Position is TEXT, so the
        // stored int reads back as a string.
        sqLiteDatabase.execSQL("CREATE TABLE AudioTable (name TEXT,name1 TEXT,name2 TEXT,name3 TEXT,name4 TEXT,position TEXT,path TEXT,all_item TEXT)"  );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }


    public void addFavourite(String name1, String name2, String name3, String name4, String name5, String audioPath1, int position1) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_NAMES, name1);
        values.put(COLUMN_NAMES1, name2);
        values.put(COLUMN_NAMES2, name3);
        values.put(COLUMN_NAMES3, name4);
        values.put(COLUMN_NAMES4, name5);
        values.put(COLUMN_PATH, audioPath1);
        values.put(COLUMN_POSITION, position1);
        // The seven arguments are joined with no separator. For example, name fields "a" to "e",
        // path "/p" and position 0 give "abcde/p0", so deleteFavourite must receive identical
        // values.
        values.put(COLUMN_ALL_ITEM,name1+name2+name3+name4+name5+audioPath1+position1);
        database.insert(TABLE_NAME, null, values);
        database.close();
    }

    public Integer deleteFavourite(String name1, String name2, String name3, String name4, String name5, String audioPath1, int position1) {

        SQLiteDatabase database = this.getWritableDatabase();
        // Returns how many rows were removed, 0 when none matched. Every duplicate row with the
        // same key is removed by a single call.
        return database.delete(TABLE_NAME, COLUMN_ALL_ITEM +" = ?", new  String[]{name1+name2+name3+name4+name5+audioPath1+position1});
    }

    public int numberOfRows() {
        SQLiteDatabase database = this.getWritableDatabase();
        // Narrows the long row count from queryNumEntries to int.
        return (int) DatabaseUtils.queryNumEntries(database, TABLE_NAME);
    }


    public ArrayList<AudioModels> getFavouriteList() {
        ArrayList<AudioModels> listPlayList = new ArrayList<AudioModels>();
        ArrayList<AudioModels> listArray = new ArrayList<AudioModels>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
        // An empty table skips the loop and returns the separate empty list.
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name, so the column order of the CREATE TABLE statement
                // does not matter. The position value is passed to AudioModels as a String.
                AudioModels liv = new AudioModels(cursor.getString(cursor.getColumnIndex(COLUMN_NAMES)), cursor.getString(cursor.getColumnIndex(COLUMN_NAMES1)), cursor.getString(cursor.getColumnIndex(COLUMN_NAMES2)) , cursor.getString(cursor.getColumnIndex(COLUMN_NAMES3)) , cursor.getString(cursor.getColumnIndex(COLUMN_NAMES4)), cursor.getString(cursor.getColumnIndex(COLUMN_PATH)), cursor.getString(cursor.getColumnIndex(COLUMN_POSITION)) );

                listPlayList.add(liv);
            } while (cursor.moveToNext());
            cursor.close();
            return listPlayList;
        } else {
            cursor.close();
            return listArray;
        }
    }
}
