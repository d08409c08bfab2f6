/*
 * Stores and reads three SQLite tables for the app: zikir counters, exam results and reading
 * positions in a cuz, the last of these keyed by name, number and page. SQLiteOpenHelper opens the
 * database and calls onCreate or onUpgrade, and every other method then fetches a handle through
 * the overridden getters and runs one insert, update, delete or query. During onCreate the
 * creating flag and the database field route those getters to the handle being built, so the
 * seeding calls to addZikir work inside creation. Each query method closes its cursor before
 * returning plain values, maps or lists.
 */
package com.zalvorio.quranlearning.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import model.ExamRecord;
import model.ZikirRecord;

/**
 * Column names are plain static strings shared by the create, alter and query statements, so
 * renaming one changes every SQL string built from it at once.
 */
public class LearningDatabaseHelper extends SQLiteOpenHelper {

    private static String examTrueValueColumn="exam_truevalue";
    private static String examDateColumn="exam_date";

    private static String cuzIdColumn="id";
    private static String cuzNameColumn="cuz_name";
    private static String cuzNumberColumn="cuz_number";
    private static String cuzPageNumberColumn="cuz_page_number";
    private static String cuzDateColumn="cuz_date";

    // COLUMN NAMES
    private static String zikirIdColumn="id";
    private static String zikirNameColumn="zikir_name";
    private static String zikirContentColumn="zikir_content";
    private static String zikirMeanColumn="zikir_mean";
    private static String zikirRemovableColumn="zikir_removable";
    private static String zikirCountColumn="zikir_count";
    private static String zikirCurrentValueColumn="zikir_currentvalue";
    private static String zikirDateColumn="zikir_date";


    /**
     * The three id constants share the name "id", and getZikirById hardcodes that name in its
     * WHERE clause instead of using zikirIdColumn.
     */
    private static String examIdColumn="id";
    private static String examNameColumn="exam_name";
    private static String examCountColumn="exam_count";

    private static final String DATABASE_NAME = "sqllite_database";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
     * oldVersion the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * These two fields are set only for the length of onCreate, and the pair decides whether the
     * getters below return the handle being created or defer to the base class.
     */
    boolean creating = false;
    SQLiteDatabase database = null;

    /**
     * While onCreate runs, creating is true and database holds the new handle, so nested calls get
     * that same handle. Calling the base getter at that point would re-enter the helper while it
     * is still opening, which SQLiteOpenHelper rejects as a recursive call.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if(!creating || database==null)
            return super.getReadableDatabase();
        else
            return database;
    }

    /**
     * Same routing as getReadableDatabase; addZikir relies on it when it is called during
     * onCreate.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if(!creating || database==null)
            return super.getWritableDatabase();
        else
            return database;
    }

    public LearningDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when no database file exists. It creates all three tables and seeds eleven zikir
     * rows, then clears the flag so later calls open the database normally.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        creating=true;
        database=db;
        // Column order here fixes the cursor indexes used by getZikirById and getZikirs: id 0,
        // name 1, content 2, count 3, current value 4, date 5, meaning 6, removable 7.
        String CREATE_ZIKIRMATIK_TABLE = "CREATE TABLE " + "ZIKIRMATIK_TABLE" + "("
                + zikirIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + zikirNameColumn + " TEXT,"
                + zikirContentColumn + " TEXT,"
                + zikirCountColumn + " INTEGER,"
                + zikirCurrentValueColumn + " INTEGER,"
                + zikirDateColumn + " TEXT,"
                + zikirMeanColumn + " TEXT,"
                + zikirRemovableColumn + " INTEGER" + ");";

        String CREATE_EXAM_TABLE = "CREATE TABLE " + "EXAM_TABLE" + "("
                + examIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + examNameColumn + " TEXT,"
                + examCountColumn + " INTEGER,"
                + examTrueValueColumn + " INTEGER,"
                + examDateColumn + " TEXT" + ");";

        String CREATE_CUZ_TABLE = "CREATE TABLE " + "CUZ_TABLE" + "("
                + cuzIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + cuzNameColumn + " TEXT,"
                + cuzNumberColumn + " INTEGER,"
                + cuzPageNumberColumn + " INTEGER,"
                + cuzDateColumn + " TEXT" + ");";

        db.execSQL(CREATE_ZIKIRMATIK_TABLE);
        db.execSQL(CREATE_EXAM_TABLE);
        db.execSQL(CREATE_CUZ_TABLE);

        // Each seeded row starts with a target of 99, a current value of 0 and removable 0, and
        // its meaning comes from defaultMeanings at the same position, index 0 through 10. The
        // flag and field must already be set, because addZikir calls getWritableDatabase.
        addZikir("Bismillahi Subhanallahi ve Bihamdihi","Bismillahi Subhanallahi ve Bihamdihi",defaultMeanings[0],99,0,0);
        addZikir("Külli şey'in kadîr","Lâ ilâhe illallâhu vahdehu lâşerîke leh, lehu'l mülkü ve lehu'l hamdü ve hüve alâ külli şey'in kadîr.",defaultMeanings[1],99,0,0);
        addZikir("Lâ ilâhe illallâhu'l Melikül Hakkul Mübin","Lâ ilâhe illallâhu'l Melikül Hakkul Mübin.",defaultMeanings[2],99,0,0);
        addZikir("Lâ ilâhe illallah","Lâ ilâhe illallah.",defaultMeanings[3],99,0,0);
        addZikir("Lâ Havle Velâ Kuvvete İllâ Billâh","Lâ Havle Velâ Kuvvete İllâ  Billâhil Aliyyul Azim.",defaultMeanings[4],99,0,0);
        addZikir("Sübhânallahi ve bi–hamdihî sübhânallahi’l–azîm","Sübhânallahi ve bi–hamdihî sübhânallahi’l–azîm.",defaultMeanings[5],99,0,0);
        addZikir("Sübhânallâhi velhamdülillâhi velâ ilâhe illallahü vallâhü akbar.","Sübhânallâhi velhamdülillâhi velâ ilâhe illallahü vallâhü akbar.",defaultMeanings[6],99,0,0);
        addZikir("Estağfirullah","Estağfirullah.",defaultMeanings[7],99,0,0);
        addZikir("Elhamdülillah","Elhamdülillah.",defaultMeanings[8],99,0,0);
        addZikir("Allahu Akbar ","Allahu Akbar.",defaultMeanings[9],99,0,0);
        addZikir("Salawat","Allahumma Salli ‘ala Muhammadin wa ‘ala aali Muhammadin, kama sallaita ‘ala Ibrahima wa ‘ala aali Ibrahima innaka Hamidum-Majeed. Allahumma barik ‘ala Muhammadin wa ‘ala aali Muhammadin kama barakta ‘ala Ibrahima wa ‘ala aali Ibrahima innaka Hameedum-Majeed.",defaultMeanings[10],99,0,0);
        // Resetting both fields makes later getter calls go back to the base class.
        creating=false;
        database=null;
    }


    /**
     * This is an instance field, so its initializer has run by the time onCreate is called. Each
     * text carries its own single quotes: inserted through ContentValues in onCreate, the quotes
     * become part of the stored text, while in onUpgrade they are concatenated into SQL and
     * delimit a string literal.
     */
    String[] defaultMeanings =new String[] {
            "'Glory be to Allah and praise him.'",
            "'There is no God but Allah c.c. nothing is equivalent to Allah and nothing can be associated to him everything and all material wealth belongs to Allah c.c. Moreover, all gratitude or Hamd belongs to Allah.'",
            "'There is no power except Allah, the King, the Right, the Manifest.'",
            "'There is no God but Allah.'",
            "'There is no power and no strength except with Allah.'",
            "'Glory be to Allah and all praise is due to him, glory be to Allah the great.'",
            "'Glory be to Allah, Praise be to Allah, There is no God but Allah, Allah is Great, There is no Support and No Power except in Allah.'",
            "'I seek forgiveness from Allah.'",
            "'Praise to God.'",
            "'God is great. God is the greatest.'",
            "'O Allah, send your grace, honour and mercy upon Muhammad and upon the family of Muhammad, as You sent Your grace, honour and mercy upon Ibrahim, You are indeed Praiseworthy, Most Glorious. O Allah, send Your blessings upon Muhammad and the family of Muhammad, as You sent Your blessings upon Ibrahim, You are indeed Praiseworthy, Most Glorious.'"
    };
    /**
     * Runs when the stored version is below DATABASE_VERSION. The steps must stay in order,
     * because the ALTER statements add the meaning and removable columns that every later INSERT
     * and UPDATE writes to.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion)
        {
            String CREATE_CUZ_TABLE = "CREATE TABLE " + "CUZ_TABLE" + "("
                    + cuzIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + cuzNameColumn + " TEXT,"
                    + cuzNumberColumn + " INTEGER,"
                    + cuzPageNumberColumn + " INTEGER,"
                    + cuzDateColumn + " TEXT" + ");";
            db.execSQL(CREATE_CUZ_TABLE);

            String UPDATE_ZIKIRMATIK_TABLE = "ALTER TABLE ZIKIRMATIK_TABLE ADD COLUMN " + zikirMeanColumn + " TEXT;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE);
            String UPDATE_ZIKIRMATIK_TABLE2 = "ALTER TABLE ZIKIRMATIK_TABLE ADD COLUMN " + zikirRemovableColumn + " INTEGER;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE2);

            // Adds the Salawat row with meaning index 10, a target of 99, current value 0 and
            // removable 0. Only the date is bound as a parameter, formatted yyyy-MM-dd.
            String UPDATE_ZIKIRMATIK_TABLE3= "INSERT INTO ZIKIRMATIK_TABLE ("+zikirNameColumn+","+zikirContentColumn+","+zikirMeanColumn+","+zikirCountColumn+","+zikirCurrentValueColumn+","+zikirRemovableColumn+","+zikirDateColumn+") " +
                    "VALUES('Salawat','Allahumma Salli ala Muhammadin wa ala aali Muhammadin, kama sallaita ala Ibrahima wa ala aali Ibrahima innaka Hamidum-Majeed. Allahumma barik ala Muhammadin wa ala aali Muhammadin kama barakta ala Ibrahima wa ala aali Ibrahima innaka Hameedum-Majeed.',"+defaultMeanings[10].toString()+",99,0,0,?);";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE3, new Object[]{new SimpleDateFormat("yyyy-MM-dd").format(new Date())});


            // Fills in the meaning and clears removable for fixed ids. Ids 1 to 8 take meanings 0
            // to 7, id 9 is deleted, and ids 10 and 11 take meanings 8 and 9, so from id 10 onward
            // the meaning index is the id minus two.
            String UPDATE_ZIKIRMATIK_TABLE4= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[0].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 1;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE4);
            String UPDATE_ZIKIRMATIK_TABLE5= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[1].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 2;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE5);
            String UPDATE_ZIKIRMATIK_TABLE6= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[2].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 3;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE6);
            String UPDATE_ZIKIRMATIK_TABLE7= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[3].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 4;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE7);
            String UPDATE_ZIKIRMATIK_TABLE8= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[4].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 5;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE8);
            String UPDATE_ZIKIRMATIK_TABLE9= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[5].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 6;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE9);
            String UPDATE_ZIKIRMATIK_TABLE10= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[6].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 7;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE10);
            String UPDATE_ZIKIRMATIK_TABLE11= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[7].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 8;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE11);
            String UPDATE_ZIKIRMATIK_TABLE12= "DELETE FROM ZIKIRMATIK_TABLE WHERE "+zikirIdColumn+" = 9;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE12);
            String UPDATE_ZIKIRMATIK_TABLE13= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[8].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 10;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE13);
            String UPDATE_ZIKIRMATIK_TABLE14= "UPDATE ZIKIRMATIK_TABLE SET "+zikirMeanColumn+" = "+defaultMeanings[9].toString()+" , "+zikirRemovableColumn+" = 0  WHERE "+zikirIdColumn+" = 11;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE14);
            //Ekstralara 1 olarak dokunabiliyorum
            String UPDATE_ZIKIRMATIK_TABLE15= "UPDATE ZIKIRMATIK_TABLE SET "+zikirRemovableColumn+" = 1 WHERE "+zikirRemovableColumn+" IS NULL;";
            db.execSQL(UPDATE_ZIKIRMATIK_TABLE15);
        }
       else
        Log.d("DatabaseClass","No called upgrade func.");
    }


    /**
     * Overwrites name, content, meaning, target count and current value of the row with the given
     * id. The removable flag and date are left as they are. If no row has that id, nothing
     * changes.
     */
    public void updateZikir(String name, String content, String mean, int count, int currentvalue, int id) {

        SQLiteDatabase db = database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(zikirNameColumn, name);
        values.put(zikirContentColumn, content);
        values.put(zikirMeanColumn, mean);
        values.put(zikirCountColumn, count);
        values.put(zikirCurrentValueColumn, currentvalue);
        db.update(
            "ZIKIRMATIK_TABLE",       // Table name
            values,
            zikirIdColumn + " = ?",   // Where clause
            new String[]{String.valueOf(id)}
    );
    }

    /**
     * Counts every row matching all three values, so duplicate saves of one page each add 1. The
     * name is bound as a parameter and the two integers are concatenated into the SQL.
     */
    public int countCuzEntries(String cuzName,int cuzNumber,int pageNumber) {
        String query = "SELECT * FROM CUZ_TABLE WHERE "+cuzNameColumn+" = ? and "+cuzNumberColumn+" = "+cuzNumber+" and "+cuzPageNumberColumn+" = "+pageNumber;
        SQLiteDatabase db = database = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cuzName)});
        int count= cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns how many saved entries exist for a cuz name, across all numbers and pages; 0 when
     * there are none.
     */
    public int countCuzByName(String cuzName) {

        String query = "SELECT * FROM CUZ_TABLE WHERE "+cuzNameColumn+" = ?";
        SQLiteDatabase db = database = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cuzName)});
        int count= cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Inserts one position row stamped with the current local time as dd.MM.yyyy HH:mm. The table
     * assigns its own autoincrement id, and no duplicate check is made here; countCuzEntries can
     * do that first.
     */
    public void addCuz(String name, int number, int pageNumber, int id) {
        SQLiteDatabase db = database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(cuzNameColumn, name);
        values.put(cuzNumberColumn, number);
        values.put(cuzPageNumberColumn, pageNumber);
        String dateString = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
        values.put(cuzDateColumn, dateString);
        db.insert("CUZ_TABLE", null, values);

    }

    /**
     * A delete with a null where clause removes every row in the table. clearExams below does the
     * same for exams.
     */
    public void clearCuz() {
        SQLiteDatabase db = database = this.getWritableDatabase();
        db.delete("CUZ_TABLE", null,null);
    }

    public void clearExams() {
        SQLiteDatabase db = database = this.getWritableDatabase();
        db.delete("EXAM_TABLE", null,null);
    }

    /**
     * Removes every row matching the name, number and page, duplicates included; all three values
     * are bound as strings.
     */
    public void deleteCuz(String name,int number,int pageNumber) {
        SQLiteDatabase db = database = this.getWritableDatabase();
        db.delete("CUZ_TABLE", cuzNameColumn+" = ? and "+cuzNumberColumn+" = ? and "+cuzPageNumberColumn+" = ?", new String[] {name,String.valueOf(number),String.valueOf(pageNumber)});
    }

    /**
     * Rows are ordered by id descending, so the first row is the most recently inserted entry for
     * this name. Its page is read as text and parsed. With no matching rows the method returns 0,
     * for example a name never saved yields 0.
     */
    public int getLastCuzPage(String cuzName) {
        String query = "SELECT "+cuzPageNumberColumn+" FROM CUZ_TABLE WHERE "+cuzNameColumn+" = ? ORDER BY "+cuzIdColumn+" DESC";
        SQLiteDatabase db = database = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cuzName)});
        int page=0;
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            page = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();
        return page;
    }

    /**
     * Returns the newest row across all cuz names as four fields joined by '#': name, number, page
     * and date. A row with name A, number 3 and page 42 gives "A#3#42#" followed by its date text.
     * An empty table gives an empty string.
     */
    public String getLatestCuz() {

        String query = "SELECT "+cuzNameColumn+" , "+cuzNumberColumn+" , "+cuzPageNumberColumn+" , "+cuzDateColumn+" FROM CUZ_TABLE ORDER BY "+cuzIdColumn+" DESC";
        SQLiteDatabase db = database = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        String lastCuz="";
        cursor.moveToFirst();

        if(cursor.getCount()>0)
        {
            lastCuz=cursor.getString(0)+"#"+cursor.getString(1)+"#"+cursor.getString(2)+"#"+cursor.getString(3);
        }

        cursor.close();
        return lastCuz;
    }

    /**
     * wrongCount goes into exam_count and correctCount into exam_truevalue, and the date is
     * stamped as yyyy-MM-dd.
     */
    public void addExam(String name, int wrongCount, int correctCount) {

        SQLiteDatabase db = database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(examNameColumn, name);
        values.put(examCountColumn, wrongCount);
        values.put(examTrueValueColumn, correctCount);
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        values.put(examDateColumn, dateString);
        db.insert("EXAM_TABLE", null, values);

    }

    /**
     * Returns records newest first. Each ExamRecord takes id, name, exam_count and exam_truevalue
     * from cursor indexes 0 to 3, and the date at index 4 is not read. An empty table gives an
     * empty list.
     */
    public ArrayList getExams() {
        SQLiteDatabase db = database = this.getReadableDatabase();
        String query = "SELECT * FROM " + "EXAM_TABLE" +" ORDER BY "+examIdColumn+" DESC";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<ExamRecord> exams = new ArrayList<ExamRecord>();
        if (cursor.moveToFirst())
        {
            do
            {
                ExamRecord examRecord = new ExamRecord(cursor.getInt(0),cursor.getString(1),cursor.getInt(2),cursor.getInt(3));
                exams.add(examRecord);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return exams;
    }


    /**
     * Deletes by primary key. It does not check the removable column, so any such check has to
     * happen in the caller.
     */
    public void deleteZikir(int id)
    {
        SQLiteDatabase db = database = this.getWritableDatabase();
        db.delete("ZIKIRMATIK_TABLE", zikirIdColumn+" = ?", new String[] {String.valueOf(id)});
    }

    /**
     * Inserts a full zikir row dated today as yyyy-MM-dd. During onCreate this writes into the
     * table being created, through the overridden getter.
     */
    public void addZikir(String name, String content,String mean, int count, int currentvalue, int removable) {
        SQLiteDatabase db = database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(zikirNameColumn, name);
        values.put(zikirContentColumn, content);
        values.put(zikirMeanColumn, mean);
        values.put(zikirCountColumn, count);
        values.put(zikirCurrentValueColumn, currentvalue);
        values.put(zikirRemovableColumn, removable);
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        values.put(zikirDateColumn, dateString);
        db.insert("ZIKIRMATIK_TABLE", null, values);

    }

    /**
     * Reads one row by id into a map keyed by column name, with every value as a string, so
     * callers parse counts themselves. The indexes assume the column order of onCreate. An unknown
     * id yields an empty map, and the date column is not copied.
     */
    public HashMap getZikirById(int id){

        HashMap<String,String> zikir= new HashMap<String, String>();
        String query = "SELECT * FROM ZIKIRMATIK_TABLE WHERE id="+id;
        SQLiteDatabase db = database = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            zikir.put(zikirNameColumn,cursor.getString(1));
            zikir.put(zikirContentColumn,cursor.getString(2));
            zikir.put(zikirCountColumn,cursor.getString(3));
            zikir.put(zikirCurrentValueColumn,cursor.getString(4));
            zikir.put(zikirMeanColumn,cursor.getString(6));
            zikir.put(zikirRemovableColumn,cursor.getString(7));
        }

        cursor.close();
        return zikir;
    }

    /**
     * Returns all zikirs newest first. ZikirRecord receives id, name, content, then the current
     * value from index 4 before the target count from index 3, then the meaning from index 6;
     * removable and date are not passed. An empty table gives an empty list.
     */
    public ArrayList getZikirs() {
        SQLiteDatabase db = database = this.getReadableDatabase();
        String query = "SELECT * FROM " + "ZIKIRMATIK_TABLE" +" ORDER BY "+zikirIdColumn+" DESC";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<ZikirRecord> zikirs = new ArrayList<ZikirRecord>();
        if (cursor.moveToFirst())
        {
            do
            {
                ZikirRecord zikirRecord = new ZikirRecord(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getInt(4),cursor.getInt(3),cursor.getString(6));
                zikirs.add(zikirRecord);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return zikirs;
    }

}
