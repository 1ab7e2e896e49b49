/*
 * Feeds an expandable list of pathology reports: each group is a key string packed with report
 * fields separated by ",.,", and each child is a list of ELPathology test rows drawn as one nested
 * block. The constructor loads the first stored login, whose authority flag decides whether group
 * rows offer an Approve button. Tapping Approve on an unapproved report copies its MRNo, detail ID
 * and patient ID into shared adapter fields, asks for confirmation and starts
 * ApprovedPathologyTask. That task posts those fields with the employee ID and, on HTTP 200, marks
 * the local record approved and refreshes the activity list. NonApprovePathologyListTask posts the
 * stored MRNo and loads the server's non-approved reports into the local table.
 */
package com.velbetor.pathologyreport.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetor.pathologyreport.R;
import com.velbetor.pathologyreport.activity.PathologyReportListActivity;
import com.velbetor.pathologyreport.api.JsonObjectMapper;
import com.velbetor.pathologyreport.api.WebServiceConsumer;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.entity.ELPathology;
import com.velbetor.pathologyreport.utilities.Constants;
import com.velbetor.pathologyreport.utilities.LocalSetting;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PathologyExpListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group keys in display order; getGroup indexes this list, and each key is also the lookup key
     * into mPathologyListData.
     */
    private List<String> mPathologyListGroupData;
    /**
     * Maps a group key to its children; each child is itself a list of ELPathology rows, so one
     * child view can show several tests.
     */
    private HashMap<String, ArrayList<ArrayList<ELPathology>>> mPathologyListData;
    private LocalSetting localSetting;
    private DatabaseContract databaseContract;
    private DatabaseAdapter databaseAdapter;
    private DatabaseAdapter.LoginAdapter loginAdapter;
    private DatabaseAdapter.NonApprovePathologyAdapter nonApprovePathologyAdapter;
    /**
     * First login row from the local database; stays null when none is stored or reading it
     * throws, and ApprovedPathologyTask then sends nothing.
     */
    private ELLogin login;
    private ArrayList<ELLogin> loginArrayList;
    /**
     * Hold the fields of the most recently clicked group row and are read by both tasks, so a task
     * always works on the last report tapped.
     */
    private String mrno, pathologyDetailID, patientID;
    private ArrayList<ELPathology> nonApprovePathologyArrayList;

    public PathologyExpListAdapter(Context context, HashMap<String, ArrayList<ArrayList<ELPathology>>> mPathologyListData, List<String> mPathologyListGroupData) {
        this.context = context;
        this.mPathologyListData = mPathologyListData;
        this.mPathologyListGroupData = mPathologyListGroupData;
        localSetting = new LocalSetting();
        databaseContract = new DatabaseContract(context);
        databaseAdapter = new DatabaseAdapter(databaseContract);
        loginAdapter = databaseAdapter.new LoginAdapter();
        nonApprovePathologyAdapter = databaseAdapter.new NonApprovePathologyAdapter();

        // Failures while reading logins are only printed, leaving login null rather than failing
        // construction.
        try {
            loginArrayList = loginAdapter.listAll();
            if (loginArrayList != null && loginArrayList.size() > 0) {
                login = loginArrayList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        // Counts map entries, while getGroup indexes the key list, so the map and the list must
        // hold the same keys for positions to line up.
        return this.mPathologyListData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts inner lists, not individual ELPathology rows; a child with three tests still
        // counts as one.
        return this.mPathologyListData.get(this.mPathologyListGroupData.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mPathologyListGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.mPathologyListData.get(this.mPathologyListGroupData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Each group gets its own view type, so a recycled child view is only reused within the
        // same group; valid only while groupPosition is below getChildTypeCount, which holds when
        // both collections agree in size.
        return groupPosition;
    }

    @Override
    public int getChildTypeCount() {
        return this.getGroupCount();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String pathologyGroupKey = (String) getGroup(groupPosition);
        if (view == null) {
            LayoutInflater lf = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = lf.inflate(R.layout.pathology_list_parent, viewGroup, false);
        }
        TextView pathology_row_tv_mrno = (TextView) view.findViewById(R.id.pathology_row_tv_mrno);
        TextView pathology_row_tv_patient_name = (TextView) view.findViewById(R.id.pathology_row_tv_patient_name);
        TextView pathology_row_tv_doctor_name = (TextView) view.findViewById(R.id.pathology_row_tv_doctor_name);
        TextView pathology_row_tv_date = (TextView) view.findViewById(R.id.pathology_row_tv_date);
        TextView pathology_row_tv_time = (TextView) view.findViewById(R.id.pathology_row_tv_time);
        final TextView pathology_row_tv_approve = (TextView) view.findViewById(R.id.pathology_row_tv_approve);
        TextView pathology_row_tv_service_name = (TextView) view.findViewById(R.id.pathology_row_tv_service_name);

        ImageView group_indicator = (ImageView) view.findViewById(R.id.group_indicator);
        try {
            // String.split takes a regex, so the middle dot matches any single character between
            // two commas. Fields used: 1 MRNo, 2 patient, 3 doctor, 4 date, 5 time, 6 detail ID, 7
            // patient ID, 8 approved flag, 9 shown in brackets after MRNo, 10 service name. A key
            // with fewer than eleven fields throws, which is caught, leaving later text views as
            // the recycled view had them.
            List<String> pathologyGroupData = Arrays.asList(pathologyGroupKey.split(",.,"));
            pathology_row_tv_mrno.setText("MRNo : " + pathologyGroupData.get(1) + "  (" + pathologyGroupData.get(9) + ")");
            pathology_row_tv_patient_name.setText("Patient : " + pathologyGroupData.get(2));
            pathology_row_tv_doctor_name.setText("Dr.  " + pathologyGroupData.get(3));
            pathology_row_tv_date.setText(pathologyGroupData.get(4));
            pathology_row_tv_time.setText(pathologyGroupData.get(5));
            pathology_row_tv_service_name.setText(pathologyGroupData.get(10));

            // If login is null this line throws and is caught; if the flag is empty, the button
            // keeps whatever visibility the recycled view last had.
            if (login.getIsPathologyAuthority() != null && login.getIsPathologyAuthority().length() > 0) {
                if (login.getIsPathologyAuthority().equals("1") || login.getIsPathologyAuthority().equals("True")) {
                    pathology_row_tv_approve.setVisibility(View.VISIBLE);
                    // An approved flag of "0" or "False" marks the report unapproved and styles
                    // the button as an action; any other value shows a grey "Approved" label with
                    // no background.
                    if (pathologyGroupData.get(8).equals("0") || pathologyGroupData.get(8).equals("False")) {
                        pathology_row_tv_approve.setText("Approve");
                        pathology_row_tv_approve.setTextColor(context.getResources().getColor(android.R.color.white));
                        pathology_row_tv_approve.setBackground(context.getResources().getDrawable(R.drawable.backgroud_blue));
                    } else {
                        pathology_row_tv_approve.setText("Approved");
                        pathology_row_tv_approve.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
                        pathology_row_tv_approve.setBackground(null);
                    }
                } else {
                    pathology_row_tv_approve.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The arrow is set outside the try so it tracks expansion even when the key fails to
        // parse.
        if (isExpanded) {
            group_indicator.setImageResource(R.drawable.ic_keyboard_arrow_up_blue_300_24dp);
        } else {
            group_indicator.setImageResource(R.drawable.ic_keyboard_arrow_down_blue_300_24dp);
        }

        // A new listener is attached on every bind; it re-reads the key at click time using the
        // group position captured when this view was bound.
        pathology_row_tv_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String pathologyGroupKey = (String) getGroup(groupPosition);
                    List<String> pathologyGroupData = Arrays.asList(pathologyGroupKey.split(",.,"));
                    mrno = pathologyGroupData.get(1);
                    pathologyDetailID = pathologyGroupData.get(6);
                    patientID = pathologyGroupData.get(7);
                    // Only unapproved reports open the dialog; clicks on approved rows do nothing.
                    if (pathologyGroupData.get(8) != null && pathologyGroupData.get(8).length() > 0) {
                        if (pathologyGroupData.get(8).equals("0") || pathologyGroupData.get(8).equals("False")) {
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getResources().getString(R.string.app_name))
                                    .setMessage("Do you really want approve this pathology report?")
                                    .setCancelable(true)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Connectivity is checked when Yes is pressed, not
                                            // when the row is tapped, so the task starts only if a
                                            // network is available at confirmation.
                                            if (localSetting.isNetworkAvailable(context)) {
                                                new ApprovedPathologyTask().execute();
                                            } else {
                                                Toast.makeText(context, "Please check your internet connection..!!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.pathology_exp_child_view, null);
        }

        LinearLayout pathology_exp_list_child_layoutview = (LinearLayout) view.findViewById(R.id.pathology_exp_list_child_layoutview);
        LinearLayout pathology_row_layout = (LinearLayout) view.findViewById(R.id.pathology_row_layout);

        try {
            // Recycled child views still hold the previous child's test rows; clearing first stops
            // rows piling up on each rebind.
            pathology_exp_list_child_layoutview.removeAllViews();
            // Cast assumes each child is an ArrayList of ELPathology, as the map's type
            // guarantees.
            ArrayList<ELPathology> elPathologyChild = (ArrayList<ELPathology>) getChild(groupPosition, childPosition);
            for (int i = 0; i < elPathologyChild.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each test row is freshly inflated, so a row that skips colouring below keeps the
                // layout's default text style.
                View testLayout = inflater.inflate(R.layout.non_approved_pathology_list_adapter_test_view, null);
                TextView pathology_row_tv_parameter_name = (TextView) testLayout.findViewById(R.id.pathology_row_tv_parameter_name);
                TextView pathology_row_tv_normal_range = (TextView) testLayout.findViewById(R.id.pathology_row_tv_normal_range);
                TextView pathology_row_tv_result_value = (TextView) testLayout.findViewById(R.id.pathology_row_tv_result_value);
                // Template tests show only the template text, with underscores turned into line
                // breaks. pathology_row_layout belongs to the child view, not to a test row, so
                // its final visibility is decided by the last test in the list.
                if (elPathologyChild.get(i).getHastemplate() != null && elPathologyChild.get(i).getHastemplate().equals("True")) {
                    pathology_row_tv_parameter_name.setVisibility(View.VISIBLE);
                    pathology_row_tv_normal_range.setVisibility(View.GONE);
                    pathology_row_tv_result_value.setVisibility(View.GONE);
                    pathology_row_layout.setVisibility(View.GONE);
                    if (elPathologyChild.get(i).getTemplateResultValue() != null && elPathologyChild.get(i).getTemplateResultValue().length() > 0) {
                        pathology_row_tv_parameter_name.setText(elPathologyChild.get(i).getTemplateResultValue().replace("_", "\n"));
                    } else {
                        pathology_row_tv_parameter_name.setText("No template available");
                    }
                }else {
                    pathology_row_tv_parameter_name.setVisibility(View.VISIBLE);
                    pathology_row_tv_normal_range.setVisibility(View.VISIBLE);
                    pathology_row_tv_result_value.setVisibility(View.VISIBLE);
                    pathology_row_layout.setVisibility(View.VISIBLE);

                    if (elPathologyChild.get(i).getParameterName() != null && elPathologyChild.get(i).getParameterName().length() > 0) {
                        pathology_row_tv_parameter_name.setText(elPathologyChild.get(i).getParameterName());
                    } else {
                        pathology_row_tv_parameter_name.setText("-");
                    }

                    if (elPathologyChild.get(i).getResultValue() != null && elPathologyChild.get(i).getResultValue().length() > 0) {
                        pathology_row_tv_result_value.setText(elPathologyChild.get(i).getResultValue());
                    } else {
                        pathology_row_tv_result_value.setText("-");
                    }

                    // Range check example: "70-110" splits into 70 and 110, a result of 125 is
                    // above 110 and turns red and bold, while 90 turns black and normal. "70 -
                    // 110" also works because parseDouble ignores surrounding spaces. "<5" gives
                    // one part and "-1-5" gives three, so neither is coloured.
                    if (elPathologyChild.get(i).getNormalRange() != null && elPathologyChild.get(i).getNormalRange().trim().length() > 0) {
                        pathology_row_tv_normal_range.setText(elPathologyChild.get(i).getNormalRange());
                        pathology_row_tv_normal_range.setVisibility(View.VISIBLE);
                        List<String> normalRangeList = Arrays.asList(elPathologyChild.get(i).getNormalRange().split("-"));
                        if (normalRangeList.size() == 2) {
                            try {
                                // A part that is exactly one space, as in " - ", skips parsing.
                                if (!normalRangeList.get(0).equals(" ") && !normalRangeList.get(1).equals(" ")) {
                                    double range1 = Double.parseDouble(normalRangeList.get(0));
                                    double range2 = Double.parseDouble(normalRangeList.get(1));
                                    // An empty result leaves the colour untouched even when the
                                    // range parsed.
                                    if (elPathologyChild.get(i).getResultValue() != null && elPathologyChild.get(i).getResultValue().length() > 0) {
                                        double result = Double.parseDouble(elPathologyChild.get(i).getResultValue());
                                        if (result < range1 || result > range2) {
                                            pathology_row_tv_result_value.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                                            pathology_row_tv_result_value.setTypeface(null, Typeface.BOLD);
                                        } else {
                                            pathology_row_tv_result_value.setTextColor(context.getResources().getColor(android.R.color.black));
                                            pathology_row_tv_result_value.setTypeface(null, Typeface.NORMAL);
                                        }
                                    }
                                }
                            } catch (NumberFormatException e) {
                                // a range or result that is no plain number is shown uncoloured
                            }
                        }
                    } else {
                        // Blank or missing ranges hide the range column entirely.
                        pathology_row_tv_normal_range.setText("");
                        pathology_row_tv_normal_range.setVisibility(View.GONE);
                    }
                }
                pathology_exp_list_child_layoutview.addView(testLayout);
            }
        } catch (Exception e) {
            // Any failure stops adding test rows, so the child keeps only the rows added before
            // it.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fetches non-approved reports for the MRNo held in the shared field and replaces the local
     * non-approved table with them.
     */
    public class NonApprovePathologyListTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private JsonObjectMapper objectMapper;
        private WebServiceConsumer serviceConsumer;
        private String jSonData = null;
        /**
         * Stays 0 unless a response arrives; 0 then falls through to the handleError branch in
         * onPostExecute.
         */
        private int responseCode = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = localSetting.showDialog(context, "Loading Pathology list please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            // Returned unchanged as an empty string when the request throws or no response comes
            // back.
            String responseString = "";
            try {
                ELPathology elPathology = new ELPathology();
                elPathology.setMRNo(mrno);
                objectMapper = new JsonObjectMapper();
                jSonData = objectMapper.unMap(elPathology);
                Log.e("jSonData:", "" + jSonData);
                serviceConsumer = new WebServiceConsumer(context, null, null);
                Response response = serviceConsumer.POST(Constants.NON_APPROVE_PATHOLOGY_URL, jSonData);
                if (response != null) {
                    responseString = response.body().string();
                    responseCode = response.code();
                    Log.d("SampleLabReport", "Response Code : " + responseCode);
                    Log.d("SampleLabReport", "Response String : " + responseString);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                // On 200 the body is cleaned by localSetting before mapping; a mapping failure is
                // caught and skips the list refresh.
                if (responseCode == Constants.HTTP_OK_200) {
                    String responseString = localSetting.cleanResponseString(result);
                    objectMapper = new JsonObjectMapper();
                    nonApprovePathologyArrayList = objectMapper.map(responseString, ELPathology.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or null mapped list leaves the existing local rows in place
                            // rather than clearing them.
                            if (nonApprovePathologyArrayList != null && nonApprovePathologyArrayList.size() > 0) {
                                // Delete runs before the adds so the table ends up holding exactly
                                // the server's list, with no leftovers from earlier loads.
                                nonApprovePathologyAdapter.Delete();
                                for (int index = 0; index < nonApprovePathologyArrayList.size(); index++) {
                                    nonApprovePathologyAdapter.Add(nonApprovePathologyArrayList.get(index));
                                }
                            }
                        }
                    });

                } else if (responseCode == Constants.HTTP_NO_RECORD_FOUND_OK_204) {
                    // 204 means the server has none, so the local table is emptied to match.
                    nonApprovePathologyAdapter.Delete();
                    Toast.makeText(context, "No pathology report available.", Toast.LENGTH_SHORT).show();
                } else {
                    localSetting.alertBox(context, localSetting.handleError(responseCode), false);
                }
                // Reached after success, 204 and error alike, so the activity always reloads
                // unless an exception was thrown.
                localSetting.hideDialog(progressDialog);
                PathologyReportListActivity.RefreshNonApprovePathologyList(context);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception path closes the dialog but does not refresh the list.
                localSetting.hideDialog(progressDialog);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends an approval for the report whose fields the last Approve click stored, then updates
     * the local copy on success.
     */
    public class ApprovedPathologyTask extends AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private JsonObjectMapper objectMapper;
        private WebServiceConsumer serviceConsumer;
        private String jSonData = null;
        private int responseCode = 0;

        @Override
        protected void onPreExecute() {
            progressDialog = localSetting.showDialog(context, "Report Approving please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String responseString = "";
            try {
                // Without a login nothing is posted, responseCode stays 0 and the user sees the
                // handleError message.
                if (login != null) {
                    objectMapper = new JsonObjectMapper();
                    serviceConsumer = new WebServiceConsumer(context, null, null);
                    ELPathology elPathology = new ELPathology();
                    // The request carries the approving employee's ID plus the report detail ID,
                    // patient ID and MRNo taken from the clicked group key.
                    elPathology.setEmpID(login.getEmpID());
                    elPathology.setID(pathologyDetailID);
                    elPathology.setPatientID(patientID);
                    elPathology.setMRNo(mrno);
                    jSonData = objectMapper.unMap(elPathology);
                    Response response = serviceConsumer.POST(Constants.APPROVED_PATHOLOGY_URL, jSonData);
                    if (response != null) {
                        responseString = response.body().string();
                        responseCode = response.code();
                        Log.d("SampleLabReport","Response Code : " + responseCode);
                        Log.d("SampleLabReport","Response String : " + responseString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog closes before any branch, so it is dismissed even if the code below
            // throws.
            localSetting.hideDialog(progressDialog);
            try {
                if (responseCode == Constants.HTTP_OK_200) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs immediately for the same reason as in the list task; the local
                            // record is marked approved by detail ID before the activity reloads,
                            // so the refreshed list shows the new state.
                            nonApprovePathologyAdapter.UpdatePathology(pathologyDetailID);
                            PathologyReportListActivity.RefreshNonApprovePathologyList(context);
                            Toast.makeText(context, "Pathology report approved successfully.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Any non-200 code, including 0 from a failed request, is turned into a
                    // message by handleError and shown without changing local data.
                    localSetting.alertBox(context, localSetting.handleError(responseCode), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
