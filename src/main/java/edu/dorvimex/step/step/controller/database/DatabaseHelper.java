package edu.dorvimex.step.step.controller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt question database that is copied out of the assets on first use, and reads it
 * with raw queries keyed by table name and _id.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //The app's database folder (/data/data/<package>/databases/ on a device).
    public final String DATABASE_PATH;

    private static final String DATABASE_NAME = "ques.db";

    public static final int DATABASE_VERSION = 1;

    private SQLiteDatabase myDatabase;

    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order
     * to access to the application assets and resources.
     * @param context
     */
    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    /**
     * Creates an empty database on the system and rewrites it with your own
     * database.
     * */
    public void createDatabase() throws IOException {
        // This first check only logs, and the second check below decides whether to copy.
        boolean dbExist = checkDatabase();
        if(dbExist) {
            Log.v("DB Exists", "db exists");

        }

        boolean dbExist1 = checkDatabase();
        if(!dbExist1) {
            // Opening it first makes the system create the databases directory, so the
            // FileOutputStream in copyDatabase has a folder to write into.
            this.getReadableDatabase();
            try {

                // The helper connection is closed before the file is overwritten with the asset
                // copy.
                this.close();
                copyDatabase();

            }
            catch (IOException e) {
                // A failed copy is deleted, so the next start copies again, and rethrown with its
                // cause as an Error, so it is not a checked exception for callers.
                db_delete();
                throw new Error("Error copying Database", e);
            }
        }
    }

    /** Check if the database already exist to avoid repeatedly copying the file*/
    private boolean checkDatabase() {
        boolean checkDB = false;
        try {
            // Only the file's existence is tested, so a partial or empty file left by an earlier
            // failed copy counts as present.
            String myPath = DATABASE_PATH + DATABASE_NAME;
            File databaseFile = new File(myPath);
            checkDB = databaseFile.exists();
        }
        catch (SQLiteException e) {
        }
        return checkDB;
    }

    /**
     * Copies your database from your local assets folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled.
     * This is done by transferring bytestream.
     * */
    private void copyDatabase() throws IOException {
        //Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        //transfer bytes from input file to output file
        byte[] buffer = new byte[1024];
        int length;
        // A read of 0 or -1 ends the loop, and each write uses only the bytes actually read.
        while ((length = myInput.read(buffer))>0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    public void db_delete() {

        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if(file.exists()) {
            file.delete();
            System.out.println("Delete Database File");
        }
    }

    public void openDatabase() throws SQLException {

        String myPath = DATABASE_PATH + DATABASE_NAME;
        // Must run before any query method, otherwise myDatabase is null and they throw.
        myDatabase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    public synchronized void closeDatabase() throws SQLException {

        if(myDatabase != null)
            myDatabase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Deleting the file makes the next createDatabase copy it again from the assets.
        if(newVer > oldVer) {
            Log.v("Database Uppgrade","Database version higher than old.");
            db_delete();
        }
    }




    /**
     * The table name is concatenated into the SQL, so it must be a real table name.
     */
    public int getQuestionCount(String tableName) {
        String selectQuery = "SELECT * FROM " + tableName;

        // Every row is fetched only to count them.
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public String getQuestion(String tableName,int id)
    {
        String selectQuery = "SELECT ques FROM " + tableName+" WHERE _id = '"+id+"'";
        // Every '.' in the query, including any in tableName, becomes a double quote.
        selectQuery = selectQuery.replace('.','"');

        // Stays null when no row has this _id.
        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        // Each pass reads the same current row, so the value from the first matching row is
        // returned.
        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getOption1(String tableName,int id)
    {
        String selectQuery = "SELECT o1 FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');
        String value =null;

        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getOption2(String tableName,int id)
    {
        String selectQuery = "SELECT o2 FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');

        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getOption3(String tableName,int id)
    {
        String selectQuery = "SELECT o3 FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');

        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getOption4(String tableName,int id)
    {
        String selectQuery = "SELECT o4 FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');

        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getAnswer(String tableName,int id)
    {
        String selectQuery = "SELECT ans FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');

        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getSolution(String tableName,int id)
    {
        String selectQuery = "SELECT sol FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');

        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }

    public String getParagraph(String tableName,int id)
    {
        String selectQuery = "SELECT paragraph FROM " + tableName+" WHERE _id = '"+id+"'";
        selectQuery = selectQuery.replace('.','"');

        String value =null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }
    /**
     * category is bound as a query argument rather than named as a table, and the formulas
     * table is always queried.
     */
    public String getFormula(String category)
    {
        String selectQuery = "SELECT formula FROM formulas WHERE category = ?";

        String value =null;
        String[] selectionArgs ={category};

        Cursor cursor = myDatabase.rawQuery(selectQuery,selectionArgs);

        cursor.moveToFirst();

        int count = cursor.getCount();

        for(int j = 0; j <=(count-1) ;j++)
        {
            value = cursor.getString(0);

        }
        cursor.close();
        return value;
    }





}
