/*
 * Shows pathology records that are not yet approved, kept in a local table, as an expandable list
 * with one group per record ID, and lets the user fetch fresh records from a web service by MRNo
 * or by a start and end date. A search click validates the input and starts
 * NonApprovePathologyListTask, which POSTs the query as JSON. On HTTP 200 or 204 the task rewrites
 * the local table and calls refresh(), which rebuilds the list from that table after a one-second
 * delay. While the screen is resumed, a chronometer ticks once a second and triggers a rebuild
 * whenever the table's count differs from the size of the in-memory list. The list, table adapter,
 * views and search parameters are static, so the static RefreshNonApprovePathologyList reads
 * whatever the most recent onCreate and clicks stored there.
 */
package com.velbetor.pathologyreport.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetor.pathologyreport.R;
import com.velbetor.pathologyreport.adapter.PathologyExpListAdapter;
import com.velbetor.pathologyreport.api.JsonObjectMapper;
import com.velbetor.pathologyreport.api.WebServiceConsumer;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELPathology;
import com.velbetor.pathologyreport.utilities.AnimatingRefreshButtonManager;
import com.velbetor.pathologyreport.utilities.Constants;
import com.velbetor.pathologyreport.utilities.LocalSetting;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This instance serves as the tick listener for the chronometer and as the click listener for the
 * two tab views, the two search buttons and the two date fields, and onClick tells them apart by
 * view id.
 */
public class PathologyReportListActivity extends AppCompatActivity implements Chronometer.OnChronometerTickListener, View.OnClickListener {
    private Context context;
    private LocalSetting localSetting;
    private DatabaseContract databaseContract;
    private DatabaseAdapter databaseAdapter;
    private DatabaseAdapter.LoginAdapter loginAdapter;
    /**
     * These static fields are read by the static RefreshNonApprovePathologyList, so they must be
     * set by Init and InitView before any rebuild runs.
     */
    private static ArrayList<ELPathology> nonApprovePathologyArrayList;
    private static DatabaseAdapter.NonApprovePathologyAdapter nonApprovePathologyAdapter;
    private static PathologyExpListAdapter pathologyExpListAdapter;
    private static ExpandableListView patient_non_approve_pathology_list;
    private EditText patient_register_input_mrno_edt;
    private static TextView patient_non_approve_pathology_no_data_found;
    private Button patient_report_mrno_search_btn;
    private Chronometer patient_non_approve_pathology_chronometer;
    private static AnimatingRefreshButtonManager mRefreshButtonManager;
    /**
     * On each tick, listCount holds the in-memory list size and currentCount holds the table
     * count. A rebuild runs only when the two differ.
     */
    private int listCount = 0, currentCount = 0;
    /**
     * Set by Validate and read by the task's background thread when the MRNo tab is active.
     */
    private static String searchMRNo = "";
    // Non Approve Pathology List Variable
    private static ELPathology elPathology;

    private Calendar calendar;
    private TextView patient_report_search_by_mrno_btn, patient_report_search_by_date_btn;
    private TextView patient_register_start_date_edt, patient_register_end_date_edt;
    /**
     * Both are in yyyy/MM/dd form, and an empty string means no date has been chosen. endDate is
     * reset to empty when the start picker opens or when the end date is rejected.
     */
    private static String startDate = "", endDate = "";
    private Button patient_report_date_search_btn;
    private LinearLayout layout_search_by_emrno_view, layout_search_by_date_view;
    /**
     * Chooses between the MRNo URL and the date-range URL in doInBackground.
     */
    private static Boolean searchByMRNo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology_report_list);
        // Init must run first, because the date listeners built in InitView use localSetting, and
        // the rebuild in onResume uses nonApprovePathologyAdapter.
        Init();
        InitView();
    }

    /**
     * If any constructor throws, the exception is only printed and the remaining fields keep their
     * earlier values, which are null on a first create.
     */
    private void Init() {
        try {
            context = this;
            localSetting = new LocalSetting();
            databaseContract = new DatabaseContract(context);
            databaseAdapter = new DatabaseAdapter(databaseContract);
            // These are inner-class instances bound to this databaseAdapter, so they share its
            // DatabaseContract.
            loginAdapter = databaseAdapter.new LoginAdapter();
            nonApprovePathologyAdapter = databaseAdapter.new NonApprovePathologyAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        patient_non_approve_pathology_list = (ExpandableListView) findViewById(R.id.patient_non_approve_pathology_list);
        patient_non_approve_pathology_no_data_found = (TextView) findViewById(R.id.patient_non_approve_pathology_no_data_found);
        patient_register_input_mrno_edt = (EditText) findViewById(R.id.patient_register_input_mrno_edt);
        patient_report_mrno_search_btn = (Button) findViewById(R.id.patient_report_mrno_search_btn);
        patient_non_approve_pathology_chronometer = (Chronometer) findViewById(R.id.patient_non_approve_pathology_chronometer);
        patient_report_search_by_mrno_btn = (TextView) findViewById(R.id.patient_report_search_by_mrno_btn);
        patient_report_search_by_date_btn = (TextView) findViewById(R.id.patient_report_search_by_date_btn);

        patient_register_start_date_edt = (TextView) findViewById(R.id.patient_register_start_date_edt);
        patient_register_end_date_edt = (TextView) findViewById(R.id.patient_register_end_date_edt);
        patient_report_date_search_btn = (Button) findViewById(R.id.patient_report_date_search_btn);

        layout_search_by_emrno_view = (LinearLayout) findViewById(R.id.layout_search_by_emrno_view);
        layout_search_by_date_view = (LinearLayout) findViewById(R.id.layout_search_by_date_view);

        // The list stays hidden and the no-data text stays shown until a rebuild finds rows.
        patient_non_approve_pathology_list.setVisibility(View.GONE);
        patient_non_approve_pathology_no_data_found.setVisibility(View.VISIBLE);

        patient_non_approve_pathology_chronometer.setOnChronometerTickListener(this);
        patient_report_mrno_search_btn.setOnClickListener(this);
        patient_report_date_search_btn.setOnClickListener(this);
        patient_register_start_date_edt.setOnClickListener(this);
        patient_register_end_date_edt.setOnClickListener(this);

        patient_report_search_by_mrno_btn.setOnClickListener(this);
        patient_report_search_by_date_btn.setOnClickListener(this);
        layout_search_by_date_view.setVisibility(View.GONE);
        searchByMRNo = true; // the screen opens on the MRNo tab

        // This makes the list behave like an accordion. Expanding a new group collapses the one
        // opened before it, so at most one group is open. Re-expanding the same group skips the
        // collapse.
        patient_non_approve_pathology_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    patient_non_approve_pathology_list.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            }
        });

        // The start date is stored in yyyy/MM/dd form for parsing and for the request, while the
        // text view shows the dd MMM yyyy form.
        dateListenerFrom = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                startDate = localSetting.dateToString(day, month, year, "yyyy/MM/dd");
                patient_register_start_date_edt.setText(localSetting.dateToString(day, month, year, "dd MMM yyyy"));
            }
        };

        // An end date is kept only when it falls strictly after the start date and the whole-day
        // gap is under 3. For example, a start on day 10 with an end on day 12 gives 2 and is
        // accepted. An end on day 13 gives 3, and an end on day 10 is not after the start, so both
        // are rejected. On rejection endDate is emptied and the text view keeps its cleared value.
        dateListenerTo = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                endDate = localSetting.dateToString(day, month, year, "yyyy/MM/dd");

                try {
                    // The pattern must match the one the listeners pass to dateToString. If it
                    // does not, parse throws, and the catch leaves endDate set while the end text
                    // view stays blank.
                    SimpleDateFormat dates = new SimpleDateFormat("yyyy/MM/dd");
                    //Setting dates
                    Date date1 = dates.parse(startDate);
                    Date date2 = dates.parse(endDate);
                    //Comparing dates
                    long difference = Math.abs(date1.getTime() - date2.getTime());
                    // This is milliseconds per day (86,400,000). The integer division truncates
                    // any part-day.
                    long differenceDates = difference / (24 * 60 * 60 * 1000);

                    if (date1.before(date2)) {
                        if (differenceDates < 3)
                            patient_register_end_date_edt.setText(localSetting.dateToString(day, month, year, "dd MMM yyyy"));
                        else {
                            endDate = "";
                            Toast.makeText(context, "Date difference should be maximum 3 days", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        endDate = "";
                        Toast.makeText(context, "End date should greater than Start date", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // Start Chronometer
        patient_non_approve_pathology_chronometer.setBase(SystemClock.elapsedRealtime());
        // Resetting the base to now and starting the clock makes ticks fire about once a second,
        // and each tick polls the table. The immediate rebuild fills the screen without waiting
        // for the first tick.
        patient_non_approve_pathology_chronometer.start();
        // Non Approve Pathology List Refresh
        RefreshNonApprovePathologyList(context);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stopping here limits table polling to the time the screen is in the foreground.
        patient_non_approve_pathology_chronometer.stop();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The two tab views swap the visible search layout and set searchByMRNo. The two search
        // buttons validate, check the network and start a new task. The date fields open pickers.
        switch (view.getId()) {
            case R.id.patient_report_search_by_mrno_btn:
                layout_search_by_emrno_view.setVisibility(View.VISIBLE);
                layout_search_by_date_view.setVisibility(View.GONE);
                // The blue background marks the active tab, and the gray border marks the inactive
                // one.
                patient_report_search_by_mrno_btn.setBackground(getResources().getDrawable(R.drawable.backgroud_blue));
                patient_report_search_by_date_btn.setBackground(getResources().getDrawable(R.drawable.border_backgroud_adapter_dark_gray_view));
                searchByMRNo = true;
                break;
            case R.id.patient_report_search_by_date_btn:
                layout_search_by_emrno_view.setVisibility(View.GONE);
                layout_search_by_date_view.setVisibility(View.VISIBLE);
                patient_report_search_by_mrno_btn.setBackground(getResources().getDrawable(R.drawable.border_backgroud_adapter_dark_gray_view));
                patient_report_search_by_date_btn.setBackground(getResources().getDrawable(R.drawable.backgroud_blue));
                searchByMRNo = false;
                break;
            case R.id.patient_report_mrno_search_btn:
                // The keyboard is hidden through the focused view's window token. When nothing has
                // focus there is no token, so this step is skipped.
                View view1 = this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // Validate also copies the entered text into searchMRNo, which the task sends.
                if (Validate()) {
                    if (localSetting.isNetworkAvailable(context))
                        new NonApprovePathologyListTask().execute();
                    else
                        Toast.makeText(context, "Please check your internet connection..!!", Toast.LENGTH_SHORT).show();
                }
                break;
            // The picker opens on today's date. show() does not block, so the end date is cleared
            // right away, before the user picks. This forces any new end date to be checked again
            // against the new start date.
            case R.id.patient_register_start_date_edt:
                calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateListenerFrom, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

                // clear the previously selected end date
                patient_register_end_date_edt.setText(null);
                endDate = "";
                break;
            case R.id.patient_register_end_date_edt:
                // The end picker needs a start date, because its listener parses startDate to
                // compare the two.
                if (!startDate.equals("") && startDate.length() != 0) {
                    calendar = Calendar.getInstance();
                    datePickerDialog = new DatePickerDialog(context, dateListenerTo, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show();
                } else
                    Toast.makeText(context, "Please first select start date.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.patient_report_date_search_btn:
                // Range checks already happened in the end-date listener, which empties endDate on
                // rejection. So ValidateDate only needs both values to be non-empty.
                if (ValidateDate()) {
                    if (localSetting.isNetworkAvailable(context))
                        new NonApprovePathologyListTask().execute();
                    else
                        Toast.makeText(context, "Please check your internet connection..!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only emptiness is checked, so input made only of spaces, such as " " with length 1, passes
     * and is sent.
     */
    private boolean Validate() {
        boolean flag = false;
        searchMRNo = patient_register_input_mrno_edt.getText().toString();
        if (searchMRNo.length() == 0)
            Toast.makeText(context, "Please enter MRNo ..!!", Toast.LENGTH_SHORT).show();
        else
            flag = true;
        return flag;
    }

    /**
     * Returns true only when both startDate and endDate are non-empty. It shows one toast for
     * whichever is missing, checking the start date first.
     */
    private boolean ValidateDate() {
        boolean flag = false;
        if (!startDate.equals("") && startDate.length() != 0) {
            if (!endDate.equals("") && endDate.length() != 0)
                flag = true;
            else
                Toast.makeText(context, "Please select end date...", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, "Please select start date...", Toast.LENGTH_SHORT).show();
        return flag;
    }


    /**
     * Chronometer On Tick Listener
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Runs about once a second while the chronometer is running.
        LoadNonApprovePathologyList();
    }

    /**
     * This detects a change only in the row count. For example, a table count of 5 against a list
     * of 3 triggers a rebuild, but rows replaced one-for-one at the same count do not.
     */
    private void LoadNonApprovePathologyList() {
        try {
            // reset count
            currentCount = 0;
            listCount = 0;
            // Both counts are reset to 0 first, so if TotalCount throws, the catch leaves no stale
            // value behind.
            currentCount = nonApprovePathologyAdapter.TotalCount();
            if (nonApprovePathologyArrayList != null)
                listCount = nonApprovePathologyArrayList.size();
            if (currentCount != listCount)
                RefreshNonApprovePathologyList(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This works in two passes. First it collects the distinct IDs of all table rows in first-seen
     * order. Then, for each ID, it reloads that ID's rows and builds one group. It needs the
     * static views and adapter set by an activity's Init and InitView, and it uses context only to
     * build the list adapter.
     */
    public static void RefreshNonApprovePathologyList(Context context) {
        try {
            nonApprovePathologyArrayList = nonApprovePathologyAdapter.listAll();
            ArrayList<String> mListIDs = new ArrayList<>();
            // The IDs are removed of duplicates by a linear scan over those already collected. For
            // example, IDs A, B, A, C give A, B, C.
            if (nonApprovePathologyArrayList != null && nonApprovePathologyArrayList.size() > 0) {
                for (int i = 0; i < nonApprovePathologyArrayList.size(); i++) {
                    // This writes the static elPathology field, which the grouping pass below
                    // shadows with a local variable.
                    elPathology = nonApprovePathologyArrayList.get(i);
                    String newID = elPathology.getID();
                    if (mListIDs.size() > 0) {
                        Boolean flagMatch = false;
                        for (int i1 = 0; i1 < mListIDs.size(); i1++) {
                            String checkID = mListIDs.get(i1);
                            if (checkID.equals(newID))
                                flagMatch = true;
                        }
                        if (!flagMatch) {
                            mListIDs.add(elPathology.getID());
                        }
                    } else {
                        mListIDs.add(elPathology.getID());
                    }
                }

                if (mListIDs.size() > 0) {
                    HashMap<String, ArrayList<ArrayList<ELPathology>>> nonApprovePathologyMainHashMapList = new HashMap<>();
                    ArrayList<ELPathology> elPathologiesList = new ArrayList<>();
                    ArrayList<String> pathologyGroupList = new ArrayList<>();
                    for (int i = 0; i < mListIDs.size(); i++) {
                        // An ID whose query returns no rows is skipped. The index in its key is
                        // still the loop index, so keys can have gaps; for example, if the second
                        // ID comes back empty, the keys start with 0 and then 2.
                        elPathologiesList = nonApprovePathologyAdapter.listAllByID(mListIDs.get(i));
                        if (elPathologiesList.size() > 0) {
                            ELPathology elPathology = elPathologiesList.get(0);
                            ArrayList<ArrayList<ELPathology>> elPathologyChildList = new ArrayList<>();
                            // Each group gets exactly one child entry, and that entry holds the
                            // whole row list for the ID.
                            elPathologyChildList.add(elPathologiesList);
                            /*
                            0 - Index
                            1 - MRno
                            2 - Patient Name
                            3 - Doctor Name
                            4 - Date
                            5 - Time
                            6 - ID
                            7 - Patient ID
                            8 - Approve Flag
                            9 - Unit
                            10 - Test Name
                            */
                            String key = String.valueOf(i)
                                    + ",.," + elPathology.getMRNo()
                                    + ",.," + elPathology.getPatientName()
                                    + ",.," + elPathology.getDoctorName()
                                    + ",.," + elPathology.getDate()
                                    + ",.," + elPathology.getTime()
                                    + ",.," + elPathology.getID()
                                    + ",.," + elPathology.getPatientID()
                                    + ",.," + elPathology.getIsPathologyAuthority()
                                    + ",.," + elPathology.getUnit()
                                    + ",.," + elPathology.getTestName();
                            // The key joins the first row's fields with ",.," in the order listed
                            // above. The Approve Flag slot holds getIsPathologyAuthority. The same
                            // string serves as the map key and as the group list entry, so the
                            // adapter can look up children by group, and the leading index keeps
                            // keys distinct.
                            nonApprovePathologyMainHashMapList.put(key, elPathologyChildList);
                            pathologyGroupList.add(key);
                        }
                    }
                    // The map is never null here, so this branch fails only when every ID query
                    // came back empty. A new adapter is built on every rebuild.
                    if (nonApprovePathologyMainHashMapList != null && nonApprovePathologyMainHashMapList.size() > 0) {
                        pathologyExpListAdapter = new PathologyExpListAdapter(context, nonApprovePathologyMainHashMapList, pathologyGroupList);
                        patient_non_approve_pathology_list.setAdapter(pathologyExpListAdapter);
                        pathologyExpListAdapter.notifyDataSetChanged();
                        patient_non_approve_pathology_no_data_found.setVisibility(View.GONE);
                        patient_non_approve_pathology_list.setVisibility(View.VISIBLE);
                    } else {
                        patient_non_approve_pathology_list.setVisibility(View.GONE);
                        patient_non_approve_pathology_no_data_found.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                patient_non_approve_pathology_list.setVisibility(View.GONE);
                patient_non_approve_pathology_no_data_found.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh Button
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_emr_refresh, menu);

        final MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        // refresh() relies on the manager set here, so it must not run before the menu has been
        // created.
        mRefreshButtonManager = new AnimatingRefreshButtonManager(this, refreshItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the home item or the refresh item was handled, and otherwise defers to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_refresh:
                refresh();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * This starts the spinner, then rebuilds from the table one second later on the thread that
     * created the Handler, which is the main thread here. Then it stops the spinner. The delay
     * keeps the animation visible even when the rebuild is quick.
     */
    public void refresh() {
        mRefreshButtonManager.onRefreshBeginning();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RefreshNonApprovePathologyList(context);
                onRefreshComplete();
            }
        }, 1000);
    }

    void onRefreshComplete() {
        mRefreshButtonManager.onRefreshComplete();
    }

    /**
     * Web Service Call
     */
    public class NonApprovePathologyListTask extends AsyncTask<Void, Void, String> {
        /**
         * This stays 0 when no response arrives or the request throws, and 0 then falls through to
         * the error alert in onPostExecute.
         */
        private int responseCode = 0;
        private String jSonData = null;
        private JsonObjectMapper objectMapper;
        private WebServiceConsumer serviceConsumer;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = localSetting.showDialog(context, "Loading Pathology list please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The empty string is returned when the request fails or gives no response.
            String responseString = "";
            try {
                objectMapper = new JsonObjectMapper();
                serviceConsumer = new WebServiceConsumer(context, null, null);
                ELPathology elPathology = new ELPathology();
                Response response;
                if (searchByMRNo.equals(true)) {
                    elPathology.setMRNo(searchMRNo);
                    jSonData = objectMapper.unMap(elPathology);
                    response = serviceConsumer.POST(Constants.NON_APPROVE_PATHOLOGY_URL, jSonData);
                } else {
                    elPathology.setStartDate(startDate);
                    elPathology.setEndDate(endDate);
                    jSonData = objectMapper.unMap(elPathology);
                    response = serviceConsumer.POST(Constants.NON_APPROVE_PATHOLOGY_WITH_DATE_URL, jSonData);
                }
                if (response != null) {
                    // The body is read here, on the background thread, because OkHttp allows a
                    // body to be read only once.
                    responseString = response.body().string();
                    responseCode = response.code();
                    Log.d("SamplePathologyReport", "Response Code : " + responseCode);
                    Log.d("SamplePathologyReport", "Response String : " + responseString);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The parsed list replaces the static list. runOnUiThread runs at once, because
                // onPostExecute is already on the UI thread. The table is cleared and refilled
                // only when the parsed list is non-empty, so an empty parse leaves the old rows in
                // place.
                if (responseCode == Constants.HTTP_OK_200) {
                    objectMapper = new JsonObjectMapper();
                    nonApprovePathologyArrayList = objectMapper.map(result, ELPathology.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nonApprovePathologyArrayList != null && nonApprovePathologyArrayList.size() > 0) {
                                nonApprovePathologyAdapter.Delete();
                                for (int i = 0; i < nonApprovePathologyArrayList.size(); i++) {
                                    nonApprovePathologyAdapter.Add(nonApprovePathologyArrayList.get(i));
                                }
                            }
                        }
                    });
                } else if (responseCode == Constants.HTTP_NO_RECORD_FOUND_OK_204) {
                    // A 204 empties the table, so the refresh below shows the no-data text.
                    nonApprovePathologyAdapter.Delete();
                    Toast.makeText(context, "No pathology report available.", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other code, including 0 after a failure, shows the message that
                    // handleError returns for it.
                    localSetting.alertBox(context, localSetting.handleError(responseCode), false);
                }
                localSetting.hideDialog(progressDialog);
                // The list is rebuilt from the table, not from the parsed response. On the
                // exception path the dialog is hidden but no refresh runs.
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
                localSetting.hideDialog(progressDialog);
            }
            super.onPostExecute(result);
        }
    }

    // Date Picker Interface
    private DatePickerDialog.OnDateSetListener dateListenerFrom;
    /**
     * Both listeners are assigned in InitView and passed to the picker dialogs in onClick, so the
     * date fields work only after InitView has run.
     */
    private DatePickerDialog.OnDateSetListener dateListenerTo;
}
