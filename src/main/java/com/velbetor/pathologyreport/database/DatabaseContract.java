/*
 * Defines the local SQLite schema for two tables and wraps an SQLiteOpenHelper that creates them.
 * A caller constructs the contract with a Context, calls open() to get a writable database, and
 * runs queries using the nested classes' table and column constants. It then calls close(). The
 * helper's onCreate runs each CREATE TABLE string in array order, and the framework calls it only
 * when the database file is first created. Both tables key rows on BaseColumns' _ID as an
 * autoincrement integer and carry an IsSync integer flag that defaults to 0.
 */
package com.velbetor.pathologyreport.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.velbetor.pathologyreport.utilities.Constants;

public class DatabaseContract {
    /**
     * File name handed to the helper; renaming it makes the helper open or create a different
     * file, so rows in the old one are no longer read.
     */
    public static final String DATABASE_NAME = "InamdarPathologyReport.db";
    /**
     * Version passed to SQLiteOpenHelper; on an existing file a higher value makes the framework
     * call onUpgrade rather than onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    private final Context context;
    private DatabaseHelper databaseHelper;
    /**
     * Handle from the most recent open(); it stays null until open() runs, which is why close()
     * checks it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public DatabaseContract(Context context) {
        this.context = context;
        this.databaseHelper = new DatabaseHelper(this.context);
    }


    /**
     * To open sql connection
     *
     * @return sqLiteDatabase
     * @throws SQLException
     */
    public SQLiteDatabase open() throws SQLException {
        // On the first call this creates the file and triggers DatabaseHelper.onCreate, so the
        // tables exist before any query runs; a failure to open surfaces as an exception to the
        // caller.
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        return sqLiteDatabase;
    }

    /**
     * To close database connection
     */
    public void close() {
        // Guards the case where close() is called without a prior open().
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
        // Closing the helper releases any database it still holds; a later open() asks the helper
        // for a fresh handle.
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    /**
     * Static nested helper, so it holds no reference to the enclosing contract; the name and
     * version it passes fix which file and schema version it manages.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {


        public DatabaseHelper(Context context) {
            // A null factory makes SQLite use its default cursor factory.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // A new table must be added to this array to be created, and because onCreate runs
                // only once per file, installs that already have the database will not receive it.
                String[] tables = {Login.CREATE_TABLE, NonApprovePathology.CREATE_TABLE};
                int count = 0;
                for (String table : tables) {
                    // Post-increment logs the first table as 0 and the second as 1.
                    Log.d(Constants.TAG, "Creating table " + count++ + ": " + table);
                    // If execSQL throws, the loop ends, so tables later in the array are not
                    // created; the exception is printed, not rethrown to the helper.
                    sqLiteDatabase.execSQL(table);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


    /**
     * Column names for the login table; the private constructor prevents instances, and _ID comes
     * from BaseColumns. Every field is stored as TEXT except IsSync, an INTEGER defaulting to 0,
     * and IF NOT EXISTS lets the statement run on a file that already has the table.
     */
    public static final class Login implements BaseColumns {
        public static final String TABLE_NAME = "T_Login";

        public static final String COLUMN_NAME_EMP_ID = "EmpID";
        public static final String COLUMN_NAME_USER_NAME = "Username";
        public static final String COLUMN_NAME_PASSWORD = "Password";
        public static final String COLUMN_NAME_FIRST_NAME = "FirstName";
        public static final String COLUMN_NAME_MIDDLE_NAME = "MiddleName";
        public static final String COLUMN_NAME_LAST_NAME = "LastName";
        public static final String COLUMN_NAME_DOB = "DOB";
        public static final String COLUMN_NAME_EMAILID = "EmailID";
        public static final String COLUMN_NAME_MOBILE_NO = "MobileNo";
        public static final String COLUMN_NAME_GENDER = "Gender";
        public static final String COLUMN_NAME_FIRST_PASS_CHANGE = "FirstPassChange";
        public static final String COLUMN_NAME_LOGIN_STATUS = "LoginStatus"; // login / logout
        public static final String COLUMN_NAME_REMEMBER_ME = "RememberMe";
        public static final String COLUMN_NAME_IsPathologyAuthority = "IsPathologyAuthority";
        public static final String COLUMN_NAME_IS_SYNC = "IsSync"; // 0:false ,1 = true

        /**
         * create table
         */
        static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" +
                _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
                COLUMN_NAME_EMP_ID + " TEXT," +
                COLUMN_NAME_USER_NAME + " TEXT," +
                COLUMN_NAME_PASSWORD + " TEXT," +
                COLUMN_NAME_FIRST_NAME + " TEXT," +
                COLUMN_NAME_MIDDLE_NAME + " TEXT," +
                COLUMN_NAME_LAST_NAME + " TEXT," +
                COLUMN_NAME_DOB + " TEXT," +
                COLUMN_NAME_EMAILID + " TEXT," +
                COLUMN_NAME_MOBILE_NO + " TEXT," +
                COLUMN_NAME_GENDER + " TEXT," +
                COLUMN_NAME_FIRST_PASS_CHANGE + " TEXT," +
                COLUMN_NAME_LOGIN_STATUS + " TEXT," +
                COLUMN_NAME_REMEMBER_ME + " TEXT," +
                COLUMN_NAME_IsPathologyAuthority + " TEXT," +
                COLUMN_NAME_IS_SYNC + " INTEGER DEFAULT 0" +
                ")";

        private Login() {

        }
    }


    /**
     * Column names for the non-approved pathology table, holding patient, test, parameter, result
     * and doctor fields as TEXT. The text ID column is separate from the autoincrement _ID key.
     */
    public static final class NonApprovePathology implements BaseColumns {
        public static final String TABLE_NAME = "T_NonApprovePathology";

        public static final String COLUMN_NAME_ID = "ID";
        public static final String COLUMN_NAME_PATIENT_ID = "PatientID";
        public static final String COLUMN_NAME_PATIENT_NAME = "PatientName";
        public static final String COLUMN_NAME_MRNO = "MRNo";
        public static final String COLUMN_NAME_DATE = "Date";
        public static final String COLUMN_NAME_TIME = "Time";
        /**
         * SearchDate and SearchTime feed DEFAULT_SORT_ORDER, which wraps them in SQLite's DATE()
         * and TIME(). Those functions return NULL for strings they cannot parse, and NULLs sort
         * last under DESC, so stored values must use a format SQLite recognises for the ordering
         * to follow time.
         */
        public static final String COLUMN_NAME_SEARCH_DATE = "SearchDate";
        public static final String COLUMN_SEARCH_TIME = "SearchTime";

        public static final String COLUMN_NAME_TEST_NAME = "TestName";
        public static final String COLUMN_NAME_PARAMETER_NAME = "ParameterName";
        public static final String COLUMN_NAME_UNIT = "Unit";
        public static final String COLUMN_NAME_NORMAL_RANGE = "NormalRange";
        public static final String COLUMN_NAME_RESULT_VALUE = "ResultValue";

        public static final String COLUMN_NAME_DOCTOR_NAME = "DoctorName";
        public static final String COLUMN_NAME_IsPathologyAuthority = "IsPathologyAuthority";
        public static final String COLUMN_NAME_hastemplate = "hastemplate";
        public static final String COLUMN_NAME_TemplateResultValue = "TemplateResultValue";
        public static final String COLUMN_NAME_IS_SYNC = "IsSync"; // 0:false ,1 = true

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "DATE(" + COLUMN_NAME_SEARCH_DATE + ") DESC, Time(" + COLUMN_SEARCH_TIME + ") DESC";

        /**
         * create table
         */
        static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" +
                _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
                COLUMN_NAME_ID + " TEXT," +
                COLUMN_NAME_PATIENT_ID + " TEXT," +
                COLUMN_NAME_PATIENT_NAME + " TEXT," +
                COLUMN_NAME_MRNO + " TEXT," +
                COLUMN_NAME_DATE + " TEXT," +
                COLUMN_NAME_TIME + " TEXT," +
                COLUMN_NAME_SEARCH_DATE + " TEXT," +
                COLUMN_SEARCH_TIME + " TEXT," +
                COLUMN_NAME_TEST_NAME + " TEXT," +
                COLUMN_NAME_PARAMETER_NAME + " TEXT," +
                COLUMN_NAME_UNIT + " TEXT," +
                COLUMN_NAME_NORMAL_RANGE + " TEXT," +
                COLUMN_NAME_RESULT_VALUE + " TEXT," +
                COLUMN_NAME_DOCTOR_NAME + " TEXT," +
                COLUMN_NAME_IsPathologyAuthority + " TEXT," +
                COLUMN_NAME_hastemplate + " TEXT," +
                COLUMN_NAME_TemplateResultValue + " TEXT," +
                COLUMN_NAME_IS_SYNC + " INTEGER DEFAULT 0" +
                ")";

        /**
         * Private so the class serves only as a holder of constants.
         */
        private NonApprovePathology() {

        }
    }
}
