/*
 * Stores two kinds of records in one SQLite database through SQLiteOpenHelper: counter entries in
 * ZIKIRMATIK_TABLE and exam results in EXAM_TABLE. Each public method opens its own database
 * handle, runs one insert, update, delete or query, and closes the handle before returning, so
 * callers hold no connection between calls. Inserts stamp each row with today's date as a
 * yyyy-MM-dd string, and the date-count methods compare against a string built the same way, so
 * the two must keep the same pattern. Read methods take cursor columns by position, which depends
 * on the column order written in onCreate.
 */
package com.zalvorio.quranlearning;

import Model.ExamModel;
import Model.ZikirmatikModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DatabaseClass extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "sqllite_database";
    // Title table name
    private static final String TABLE_NAME = "ZIKIRMATIK_TABLE";
    // EXAM TABLENAME
    private static final String EXAM_TABLE_NAME = "EXAM_TABLE";

    // Table Columns names
    private static String ZIKIR_ID = "id";
    /**
     * Order matches the CREATE TABLE statement, so with SELECT * index 0 is id, 1 name, 2 content,
     * 3 count, 4 current value and 5 date.
     */
    private static String ZIKIR_NAME = "zikir_name";
    private static String ZIKIR_CONTENT = "zikir_content";
    private static String ZIKIR_COUNT = "zikir_count";
    private static String ZIKIR_CURRENTVALUE = "zikir_currentvalue";
    private static String ZIKIR_DATE = "zikir_date";

    /**
     * Exam columns read back by index with SELECT *: 0 id, 1 name, 2 count, 3 true value, 4 date.
     */
    private static String EXAM_ID = "id";
    private static String EXAM_NAME = "exam_name";
    private static String EXAM_COUNT = "exam_count";
    private static String EXAM_TRUEVALUE = "exam_truevalue";
    private static String EXAM_DATE = "exam_date";

    /**
     * The helper opens or creates the database lazily on the first getWritableDatabase or
     * getReadableDatabase call, and that is when onCreate runs.
     */
    public DatabaseClass(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

// Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; AUTOINCREMENT ids keep growing and
        // are not reused after deletes, so emptying a table does not restart numbering at 1.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + ZIKIR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ZIKIR_NAME + " TEXT,"
                + ZIKIR_CONTENT + " TEXT,"
                + ZIKIR_COUNT + " INTEGER,"
                + ZIKIR_CURRENTVALUE + " INTEGER,"
                + ZIKIR_DATE + " TEXT" +");";

        db.execSQL(CREATE_TABLE);

        String CREATE_TABLE_EXAM = "CREATE TABLE " + EXAM_TABLE_NAME + "(" + EXAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EXAM_NAME + " TEXT,"
                + EXAM_COUNT + " INTEGER,"
                + EXAM_TRUEVALUE + " INTEGER,"
                + EXAM_DATE + " TEXT" +");";

        db.execSQL(CREATE_TABLE_EXAM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**************************************************
     *  EXAM FUNCTİON
    ***************************************************/
    /************************
     *  Sınav Ekleme Fonksiyonu
     ***************************/
    public void ExamAdd(String exam_name, int exam_count, int exam_truevalue) {
        // Stores one exam result; the date column gets today's date so getRowExamDateCount can
        // find the row later.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EXAM_NAME,exam_name);
        values.put(EXAM_COUNT,exam_count);
        values.put(EXAM_TRUEVALUE,exam_truevalue);

        // Formatted in the device's default time zone, so today follows the local clock; this
        // pattern must match the one in getRowExamDateCount.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        values.put(EXAM_DATE,date);
        db.insert(EXAM_TABLE_NAME, null, values);
        db.close();
    }
    /********************************
     *  Sınav reset
     ********************************/
    public void resetExamTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the exam table.
        db.delete(EXAM_TABLE_NAME, null, null);
        db.close();
    }
    public int getExamRowCount() {
        // Counts by fetching all rows and reading the cursor size, so an empty table gives zero.
        String countQuery = "SELECT * FROM " + EXAM_TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    public int getRowExamDateCount()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        // Today's date is spliced in as a quoted literal and matches only because ExamAdd stored
        // the same yyyy-MM-dd text; an exam saved earlier today counts, one saved on a previous
        // day does not.
        String countQuery = "SELECT * FROM " + EXAM_TABLE_NAME+" WHERE "+EXAM_DATE+"='"+date+"'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    /********************************
     *  Exam Liste fonksiyonu
     ********************************/
    public ArrayList<ExamModel> ExamList() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Descending id order puts the most recently inserted row first in the returned list.
        String selectQuery = "SELECT * FROM " + EXAM_TABLE_NAME + " ORDER BY " + EXAM_ID + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ExamModel> examList = new ArrayList<ExamModel>();
        // moveToFirst returns false on an empty table, so the do-while is skipped and an empty
        // list is returned instead of reading a missing row.
        if (cursor.moveToFirst()) {
            do {
                // Date column 4 is not passed to the model.
                ExamModel em = new ExamModel(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getInt(3)
                        );
                examList.add(em);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return examList;
    }

    /**************************************************
     *  ZIKRİMATİK FUNCSİON
     ***************************************************/
    /********************************
     *  Zikitmatik Silme
     ********************************/
    public void ZikirDelete(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a selection argument; an id with no matching row deletes nothing.
        db.delete(TABLE_NAME, ZIKIR_ID + " = ?",new String[] { String.valueOf(id) });
        db.close();
    }
    /********************************
     *  Zikitmatik Ekleme function
     ********************************/
    public void ZikirAdd(String zikir_name,String zikir_content,int zikir_count,int zikir_currentvalue) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ZIKIR_NAME,zikir_name);
        values.put(ZIKIR_CONTENT,zikir_content);
        values.put(ZIKIR_COUNT,zikir_count);
        values.put(ZIKIR_CURRENTVALUE,zikir_currentvalue);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        values.put(ZIKIR_DATE,date);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }
    /********************************
     *  Zikitmatik Detail fonksiyon
     ********************************/
    public HashMap<String, String> ZikirDetay(int id) {
        HashMap<String, String> zikir = new HashMap<String, String>();
        // The int id is concatenated into the query; at most one row can match because id is the
        // primary key.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + "id" + "=" + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // When no row has this id the map comes back empty, so callers must handle missing keys;
        // all four values, integers included, come back as strings keyed by column name.
        if(cursor.getCount() > 0){
            zikir.put(ZIKIR_NAME, cursor.getString(1));
            zikir.put(ZIKIR_CONTENT, cursor.getString(2));
            zikir.put(ZIKIR_COUNT, cursor.getString(3));
            zikir.put(ZIKIR_CURRENTVALUE, cursor.getString(4));
        }
        cursor.close();
        db.close();
        return zikir;
    }
    /********************************
     *  Zikitmatik List fonksiyon
     ********************************/
    public ArrayList<ZikirmatikModel> ZikirList(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest rows first, by descending id.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + ZIKIR_ID + " DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<ZikirmatikModel> zikirList = new ArrayList<ZikirmatikModel>();
        if (cursor.moveToFirst()) {
            do {
                // Arguments go in the order id, name, content, then column 4 (current value)
                // before column 3 (count), so the model constructor's parameter order decides
                // which field gets which.
                ZikirmatikModel zm = new ZikirmatikModel(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getInt(4),
                        cursor.getInt(3));
                zikirList.add(zm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return zikirList;
    }
    /********************************
     *  Zikitmatik Update fonksiyon
     ********************************/
    public void ZikirUptade(String zikir_name,String zikir_content,int zikir_count,int zikir_currentvalue,int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ZIKIR_NAME,zikir_name);
        values.put(ZIKIR_CONTENT,zikir_content);
        values.put(ZIKIR_COUNT,zikir_count);
        values.put(ZIKIR_CURRENTVALUE,zikir_currentvalue);
        // The date column is left out of values, so an updated row keeps the date it was created
        // with; an id with no row updates nothing.
        db.update(TABLE_NAME, values, ZIKIR_ID + " = ?",new String[] { String.valueOf(id) });
        db.close();
    }
    /********************************
     *  Zikitmatik Sayma fonksiyon
     ********************************/
    public int getRowCount(){
        // Total rows in the counter table, zero when empty.
        String countQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    public int getRowDateCount()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        // Counts today's rows but only those with id above 11, so rows holding ids 1 to 11 never
        // count, whatever their date.
        String countQuery = "SELECT * FROM " + TABLE_NAME+" WHERE "+ZIKIR_DATE+"='"+date+"' and "+ZIKIR_ID+" > 11";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
        return rowCount;
    }
    /********************************
     *  Zikitmatik reset
     ********************************/
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row; because of AUTOINCREMENT, new rows continue from the previous highest
        // id rather than from 1.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }


}
