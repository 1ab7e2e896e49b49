/*
 * Maps app entities to rows of two local tables, T_Login and T_NonApprovePathology, through two
 * inner classes that share the outer adapter's DatabaseContract. Each operation calls
 * databaseContract.open() to get a database handle. Add and Update close the contract in finally,
 * while queries and deletes leave it open, so the next call opens it again. Reads query a fixed
 * column projection and turn the cursor into an entity list, and writes turn an entity into
 * ContentValues with the same column names. Failures are printed and swallowed, which leaves the
 * default return of 0, null or an empty list.
 */
package com.velbetor.pathologyreport.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.entity.ELPathology;
import com.velbetor.pathologyreport.utilities.LocalSetting;

import java.util.ArrayList;

public class DatabaseAdapter {
    private DatabaseContract databaseContract = null;
    private LocalSetting localSetting = new LocalSetting();

    public DatabaseAdapter(DatabaseContract databaseContract) {
        this.databaseContract = databaseContract;
    }

    /**
     * The inner adapters call this from their finally blocks; it does nothing only when no
     * contract was given.
     */
    public void close() {
        if (databaseContract != null) {
            databaseContract.close();
        }
    }

    /**
     * Non-static inner class, created as dbAdapter.new LoginAdapter(), so it reaches the outer
     * databaseContract and close().
     */
    public class LoginAdapter {
        /**
         * Every column that CursorToArrayList reads must appear here; a missing name makes
         * getColumnIndex return -1 and reading that row fails.
         */
        private String[] projection = {"EmpID", "Username",
                "Password", "FirstName", "MiddleName",
                "LastName", "DOB", "EmailID",
                "MobileNo", "Gender", "FirstPassChange",
                "LoginStatus", "IsPathologyAuthority",
                "RememberMe"};

        /**
         * Stores the given login as the only row and returns the insert result. It returns 0 when
         * the entity is null or an exception is caught, and the contract is closed afterwards in
         * every case.
         */
        public long Add(ELLogin elLogin) {
            long res = 0;
            try {
                ContentValues values = LoginToContentValues(elLogin);
                if (values != null) {
                    // Only one login is kept: previous login and pathology rows are cleared first
                    Delete();
                    // After Delete the table is normally empty, so the count is 0 and the insert
                    // runs; Update is reached only if rows outlived Delete, whose errors are
                    // swallowed.
                    if (CountByID(elLogin.getEmpID()) == 0) {
                        res = databaseContract.open().insert("T_Login", null, values);
                    } else {
                        Update(elLogin);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // This is the outer adapter's close(), so it closes the contract shared by every
                // inner adapter, not just this one.
                close();
            }
            return res;
        }

        /**
         * Rewrites every column, EmpID included, of the rows whose EmpID matches, and returns the
         * update result or 0.
         */
        public long Update(ELLogin elLogin) {
            long res = 0;
            try {
                ContentValues values = LoginToContentValues(elLogin);
                if (values != null) {
                    String WhereClause = "EmpID=?";
                    res = databaseContract.open().update("T_Login", values, WhereClause, new String[]{String.valueOf(elLogin.getEmpID())});
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                close();
            }
            return res;
        }

        /**
         * Returns null for a null cursor, otherwise a list that is empty when no rows match. The
         * cursor is closed here after the last row, so callers must not reuse it.
         */
        private ArrayList<ELLogin> CursorToArrayList(Cursor result) {
            ArrayList<ELLogin> loginArrayList = null;
            if (result != null) {
                loginArrayList = new ArrayList<>();
                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // one and the loop ends after the last row.
                while (result.moveToNext()) {
                    ELLogin objLogin = new ELLogin();
                    objLogin.setEmpID(result.getString(result.getColumnIndex("EmpID")));
                    objLogin.setUsername(result.getString(result.getColumnIndex("Username")));
                    objLogin.setPassword(result.getString(result.getColumnIndex("Password")));
                    objLogin.setFirstName(result.getString(result.getColumnIndex("FirstName")));
                    objLogin.setMiddleName(result.getString(result.getColumnIndex("MiddleName")));
                    objLogin.setLastName(result.getString(result.getColumnIndex("LastName")));
                    objLogin.setDOB(result.getString(result.getColumnIndex("DOB")));
                    objLogin.setEmailID(result.getString(result.getColumnIndex("EmailID")));
                    objLogin.setMobileNo(result.getString(result.getColumnIndex("MobileNo")));
                    objLogin.setGender(result.getString(result.getColumnIndex("Gender")));
                    objLogin.setFirstPassChange(result.getString(result.getColumnIndex("FirstPassChange")));
                    objLogin.setLoginStatus(result.getString(result.getColumnIndex("LoginStatus")));
                    objLogin.setIsPathologyAuthority(result.getString(result.getColumnIndex("IsPathologyAuthority")));
                    objLogin.setRememberMe(result.getString(result.getColumnIndex("RememberMe")));
                    loginArrayList.add(objLogin);
                }
                result.close();
            }
            return loginArrayList;
        }

        /**
         * The null result for a null entity is what Add and Update check to skip the write and
         * return 0.
         */
        public ContentValues LoginToContentValues(ELLogin elLogin) {
            ContentValues values = null;
            if (elLogin != null) {
                values = new ContentValues();
                values.put("EmpID", elLogin.getEmpID());
                values.put("Username", elLogin.getUsername());
                values.put("Password", elLogin.getPassword());
                values.put("FirstName", elLogin.getFirstName());
                values.put("MiddleName", elLogin.getMiddleName());
                values.put("LastName", elLogin.getLastName());
                values.put("DOB", elLogin.getDOB());
                values.put("EmailID", elLogin.getEmailID());
                values.put("MobileNo", elLogin.getMobileNo());
                values.put("Gender", elLogin.getGender());
                values.put("FirstPassChange", elLogin.getFirstPassChange());
                values.put("LoginStatus", elLogin.getLoginStatus());
                values.put("IsPathologyAuthority", elLogin.getIsPathologyAuthority());
                values.put("RememberMe", elLogin.getRememberMe());
            }
            return values;
        }

        /**
         * Returns every stored login with no ORDER BY, so row order is whatever the database
         * yields, or null if the query throws. The WebServiceConsumer constructor reads element 0
         * of this list.
         */
        public ArrayList<ELLogin> listAll() {
            ArrayList<ELLogin> loginArrayList = null;
            try {
                Cursor result = databaseContract.open().query("T_Login", projection, null, null, null, null, null);
                loginArrayList = CursorToArrayList(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return loginArrayList;
        }

        /**
         * Unlike listAll, this starts from an empty list, so a thrown query yields an empty list
         * rather than null. A null ID becomes the text "null" through String.valueOf.
         */
        public ArrayList<ELLogin> Find(String ID) {
            ArrayList<ELLogin> loginArrayList = new ArrayList<>();
            try {
                String WhereClause = "EmpID=?";
                Cursor result = databaseContract.open().query("T_Login", projection, WhereClause, new String[]{String.valueOf(ID)}, null, null, null);
                loginArrayList = CursorToArrayList(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return loginArrayList;
        }

        /**
         * Counts by loading the matching rows and taking the list size; for example, two rows with
         * the same EmpID give 2.
         */
        public int CountByID(String ID) {
            int res = 0;
            ArrayList<ELLogin> list = Find(ID);
            if (list != null) res = list.size();
            return res;
        }

        /**
         * Wipes both tables, so removing the login also drops every cached pathology row. Each
         * delete calls open() again, and the handle is not closed here.
         */
        public void Delete() {
            try {
                databaseContract.open().delete("T_Login", null, null);
                databaseContract.open().delete("T_NonApprovePathology",null,null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as LoginAdapter, applied to the pathology table, with single-row operations
     * selecting by the ID column.
     */
    public class NonApprovePathologyAdapter {
        /**
         * Rows are read by column name, so the order of these names does not matter, only that
         * each read column is listed.
         */
        private String[] projection = {"ID", "PatientID",
                "PatientName", "MRNo", "Date",
                "Time", "SearchDate", "SearchTime",
                "TestName", "ParameterName", "Unit",
                "NormalRange", "DoctorName",
                "IsPathologyAuthority", "hastemplate",
                "TemplateResultValue", "ResultValue"};

        /**
         * Inserts without looking for an existing ID, so callers that need one row per ID must
         * check CountByID first or use Update. The contract is closed afterwards.
         */
        public long Add(ELPathology elPathology) {
            long res = 0;
            try {
                ContentValues values = NonApprovePathologyToContentValues(elPathology);
                if (values != null) {
                    res = databaseContract.open().insert("T_NonApprovePathology", null, values);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                close();
            }
            return res;
        }

        /**
         * Matches on ID, rewrites every column and returns the update result, or 0 on a null
         * entity or a caught exception.
         */
        public long Update(ELPathology elPathology) {
            long res = 0;
            try {
                ContentValues values = NonApprovePathologyToContentValues(elPathology);
                if (values != null) {
                    String WhereClause = "ID=?";
                    res = databaseContract.open().update("T_NonApprovePathology", values, WhereClause, new String[]{String.valueOf(elPathology.getID())});
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                close();
            }
            return res;
        }

        /**
         * Same rules as the login version: it returns null for a null cursor and closes the cursor
         * after reading it.
         */
        private ArrayList<ELPathology> CursorToArrayList(Cursor result) {
            ArrayList<ELPathology> pathologyArrayList = null;
            if (result != null) {
                pathologyArrayList = new ArrayList<>();
                while (result.moveToNext()) {
                    ELPathology objPathology = new ELPathology();
                    objPathology.setID(result.getString(result.getColumnIndex("ID")));
                    objPathology.setPatientID(result.getString(result.getColumnIndex("PatientID")));
                    objPathology.setPatientName(result.getString(result.getColumnIndex("PatientName")));
                    objPathology.setMRNo(result.getString(result.getColumnIndex("MRNo")));
                    objPathology.setDate(result.getString(result.getColumnIndex("Date")));
                    objPathology.setTime(result.getString(result.getColumnIndex("Time")));
                    objPathology.setSearchDate(result.getString(result.getColumnIndex("SearchDate")));
                    objPathology.setSearchTime(result.getString(result.getColumnIndex("SearchTime")));
                    objPathology.setTestName(result.getString(result.getColumnIndex("TestName")));
                    objPathology.setParameterName(result.getString(result.getColumnIndex("ParameterName")));
                    objPathology.setUnit(result.getString(result.getColumnIndex("Unit")));
                    objPathology.setNormalRange(result.getString(result.getColumnIndex("NormalRange")));
                    objPathology.setResultValue(result.getString(result.getColumnIndex("ResultValue")));
                    objPathology.setDoctorName(result.getString(result.getColumnIndex("DoctorName")));
                    objPathology.setHastemplate(result.getString(result.getColumnIndex("hastemplate")));
                    objPathology.setTemplateResultValue(result.getString(result.getColumnIndex("TemplateResultValue")));
                    objPathology.setIsPathologyAuthority(result.getString(result.getColumnIndex("IsPathologyAuthority")));
                    pathologyArrayList.add(objPathology);
                }
                result.close();
            }
            return pathologyArrayList;
        }

        public ContentValues NonApprovePathologyToContentValues(ELPathology elPathology) {
            ContentValues values = null;
            if (elPathology != null) {
                values = new ContentValues();
                values.put("ID", elPathology.getID());
                values.put("PatientID", elPathology.getPatientID());
                values.put("PatientName", elPathology.getPatientName());
                values.put("MRNo", elPathology.getMRNo());
                values.put("Date", elPathology.getDate());
                values.put("Time", elPathology.getTime());
                values.put("SearchDate", elPathology.getSearchDate());
                values.put("SearchTime", elPathology.getSearchTime());
                values.put("TestName", elPathology.getTestName());
                values.put("ParameterName", elPathology.getParameterName());
                values.put("Unit", elPathology.getUnit());
                values.put("NormalRange", elPathology.getNormalRange());
                values.put("ResultValue", elPathology.getResultValue());
                values.put("IsPathologyAuthority", elPathology.getIsPathologyAuthority());
                values.put("hastemplate", elPathology.getHastemplate());
                values.put("TemplateResultValue", elPathology.getTemplateResultValue());
                values.put("DoctorName", elPathology.getDoctorName());
            }
            return values;
        }

        public ArrayList<ELPathology> listAll() {
            ArrayList<ELPathology> pathologyArrayList = null;
            try {
                // DATE() and TIME() are SQLite functions, and values they cannot parse become
                // NULL, which sorts lowest, so such rows come last here. Rows are ordered by date
                // first, and time only breaks ties within the same day.
                Cursor result = databaseContract.open().query("T_NonApprovePathology", projection, null, null, null, null, "DATE(SearchDate) DESC, Time(SearchTime) DESC");
                pathologyArrayList = CursorToArrayList(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return pathologyArrayList;
        }

        /**
         * Runs the same query as Find(String), but returns null instead of an empty list when the
         * query throws.
         */
        public ArrayList<ELPathology> listAllByID(String ID) {
            ArrayList<ELPathology> pathologyArrayList = null;
            try {
                String WhereClause = "ID=?";
                Cursor result = databaseContract.open().query("T_NonApprovePathology",
                        projection, WhereClause, new String[]{String.valueOf(ID)}, null, null, null);
                pathologyArrayList = CursorToArrayList(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return pathologyArrayList;
        }

        public ArrayList<ELPathology> Find(String ID) {
            ArrayList<ELPathology> pathologyArrayList = new ArrayList<>();
            try {
                String WhereClause = "ID=?";
                Cursor result = databaseContract.open().query("T_NonApprovePathology", projection, WhereClause, new String[]{String.valueOf(ID)}, null, null, null);
                pathologyArrayList = CursorToArrayList(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return pathologyArrayList;
        }

        /**
         * Returns all rows with no ORDER BY, unlike listAll, which sorts the latest search date
         * and time first.
         */
        public ArrayList<ELPathology> Find() {
            ArrayList<ELPathology> pathologyArrayList = new ArrayList<>();
            try {
                Cursor result = databaseContract.open().query("T_NonApprovePathology", projection, null, null, null, null, null);
                pathologyArrayList = CursorToArrayList(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return pathologyArrayList;
        }

        /**
         * Loads every row just to count them; the null check covers a null cursor, for which
         * CursorToArrayList returns null.
         */
        public int TotalCount() {
            int res = 0;
            ArrayList<ELPathology> list = Find();
            if (list != null) res = list.size();
            return res;
        }

        public int CountByID(String ID) {
            int res = 0;
            ArrayList<ELPathology> list = Find(ID);
            if (list != null) res = list.size();
            return res;
        }

        /**
         * Removes only rows whose ID equals the given text; a null ID becomes "null" and matches
         * only a row holding that exact text. The handle stays open.
         */
        public void DeleteID(String pathDetailsID) {
            try {
                String WhereClause = "ID=?";
                databaseContract.open().delete("T_NonApprovePathology", WhereClause, new String[]{String.valueOf(pathDetailsID)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Sets only IsPathologyAuthority, to the text "True", on rows with the given ID, and
         * returns the update result. Unlike the other methods it has no try block, so database
         * exceptions reach the caller, and it does not close the contract.
         */
        public long UpdatePathology(String pathDetailsID) {
            long res = 0;
            ContentValues cv = new ContentValues();
            cv.put("IsPathologyAuthority", "True");
            res = databaseContract.open().update("T_NonApprovePathology", cv, "ID= ?", new String[] {pathDetailsID});
            return res;
        }

        /**
         * Clears the pathology table only and leaves the login row in place, unlike
         * LoginAdapter.Delete.
         */
        public void Delete() {
            try {
                databaseContract.open().delete("T_NonApprovePathology", null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
