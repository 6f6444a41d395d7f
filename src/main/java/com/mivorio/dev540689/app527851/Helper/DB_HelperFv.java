/*
 * Keeps a favourites list in the SQLite file "mmDatabase.sqlite", in table "motya", where every
 * column is TEXT. addFavourite inserts one row per call and stores a key built from all its
 * arguments. deleteFavourite removes every row whose key equals the same concatenation, and
 * getFavouriteList reads all rows back as AudioFavourite objects. Nothing enforces uniqueness, so
 * adding identical values twice creates two rows, and one delete with those values removes both.
 */
package com.mivorio.dev540689.app527851.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivorio.dev540689.app527851.Models.AudioFavourite;

import java.util.ArrayList;

public class DB_HelperFv extends SQLiteOpenHelper {

    private Context context;
    /**
     * The database opens at version 2. A file created at version 1 triggers onUpgrade on first
     * open and loses its rows.
     */
    private static final int DB_VERSION = 2;
    private static final String DATABASE_NAME = "mmDatabase.sqlite";
    private static final String TABLE_NAME = "motya";
    private static final String COLUMN_NAMES = "nname";
    private static final String COLUMN_NAMES1 = "nname1";
    private static final String COLUMN_NAMES2 = "nname2";
    private static final String COLUMN_NAMES3 = "nname3";
    private static final String COLUMN_NAMES4 = "nname4";
    private static final String COLUMN_PATH = "ppath";
    /**
     * This column is TEXT, so the int passed to addFavourite is stored as text under SQLite type
     * affinity and read back by getString.
     */
    private static final String COLUMN_POSITION = "positionn";
    /**
     * This is instance state that is filled only inside onCreate.
     */
    private String CREATE_TABLE;
    private static final String COLUMN_ALL_ITEM = "all_itemm";



    public DB_HelperFv( Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;


    }



    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Position comes before path in the table. The order does not matter, because rows are
        // read by name through getColumnIndex.
        CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("+ COLUMN_NAMES
                + " TEXT,"+ COLUMN_NAMES1 + " TEXT," + COLUMN_NAMES2
                + " TEXT," + COLUMN_NAMES3 + " TEXT," + COLUMN_NAMES4
                + " TEXT," + COLUMN_POSITION + " TEXT," + COLUMN_PATH
                + " TEXT," + COLUMN_ALL_ITEM + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every stored favourite is discarded on a version change; the table is then recreated
        // empty by onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +TABLE_NAME);
        onCreate(sqLiteDatabase);
    }




    /**
     * The method returns the constant true, whatever insert reports.
     */
    public boolean addFavourite(String name1, String name2, String name3, String name4, String name5, String audioPath1, int position1) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NAMES, name1);
        contentValues.put(COLUMN_NAMES1, name2);
        contentValues.put(COLUMN_NAMES2, name3);
        contentValues.put(COLUMN_NAMES3, name4);
        contentValues.put(COLUMN_NAMES4, name5);
        contentValues.put(COLUMN_PATH, audioPath1);
        contentValues.put(COLUMN_POSITION, position1);

        // The row key is the plain concatenation of all seven arguments.
        // "A","B","C","D","E","/x.mp3",3 gives "ABCDE/x.mp33", and a null argument contributes the
        // text "null". deleteFavourite rebuilds the same string, so it must receive the same seven
        // values.
        contentValues.put(COLUMN_ALL_ITEM,name1+name2+name3+name4+name5+audioPath1+position1);
        db.insert(TABLE_NAME, null,contentValues);
        db.close();
        return  true;
    }

    /**
     * Returns the number of rows removed, 0 when no stored key matches exactly. The database is
     * opened writable for the delete.
     */
    public Integer deleteFavourite(String name1, String name2, String name3, String name4, String name5, String audioPath1, int position1){

        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,COLUMN_ALL_ITEM +" = ?", new  String[]{name1+name2+name3+name4+name5+audioPath1+position1});
    }



    /**
     * Counts all rows with DatabaseUtils.queryNumEntries and narrows the long result to int.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getWritableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }



    /**
     * Each call builds a new list. Position reaches the AudioFavourite constructor as a String,
     * because the column is TEXT.
     */
    public ArrayList<AudioFavourite> getFavouriteList() {
        ArrayList<AudioFavourite> arrayList = new ArrayList<AudioFavourite>();
        ArrayList<AudioFavourite> array_list = new ArrayList<AudioFavourite>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
        // moveToFirst is false for an empty table, and that branch returns the second, still-empty
        // list.
        if (res.moveToFirst()) {
            do {
                AudioFavourite playListModels = new AudioFavourite (res.getString(res.getColumnIndex(COLUMN_NAMES)), res.getString(res.getColumnIndex(COLUMN_NAMES1)), res.getString(res.getColumnIndex(COLUMN_NAMES2)) , res.getString(res.getColumnIndex(COLUMN_NAMES3)) , res.getString(res.getColumnIndex(COLUMN_NAMES4)), res.getString(res.getColumnIndex(COLUMN_PATH)), res.getString(res.getColumnIndex(COLUMN_POSITION)) );
                arrayList.add(playListModels);
            } while (res.moveToNext());
            res.close();
            return arrayList;
        }
        else {
            res.close();
            return array_list;
        }

    }







}
