/*
 * Dashboard screen that links to the profile and approved-report screens, shows a male or female
 * profile image based on the stored login, and exits only after two back presses. Init creates the
 * database adapters and InitView wires the views during creation. Android calls onResume after
 * onCreate, so the image view already exists when CheckUser reads the first login row. A
 * back-press counter shared with a delayed handler decides when the screen finishes.
 */
package com.velbetor.pathologyreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velbetor.pathologyreport.R;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;

import java.util.ArrayList;

public class DashboardActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private DatabaseContract databaseContract;
    private DatabaseAdapter databaseAdapter;
    private LinearLayout layout_profile, layout_pathology_approved_report;
    private ImageView dashboard_iv_profile;

    /**
     * Number of back presses since the last reset; onBackPressed exits when it reaches 2, and each
     * press schedules a reset to 0.
     */
    private int backPressCount;
    private DatabaseAdapter.LoginAdapter loginAdapter;
    private ArrayList<ELLogin> loginArrayList;
    private ELLogin login;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashbord);

        // Init must run first because it creates loginAdapter, which CheckUser uses on resume.
        Init();
        InitView();
    }

    @Override
    protected void Init() {
        super.Init();
        context = this;
        databaseContract = new DatabaseContract(context);
        databaseAdapter = new DatabaseAdapter(databaseContract);
        // Inner-class instance bound to this databaseAdapter, so its queries go through the same
        // DatabaseContract.
        loginAdapter = databaseAdapter.new LoginAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the image is re-read from the database
        // each time the screen comes back to the front.
        CheckUser();
    }

    /**
     * Uses only the first stored login; any exception is printed and swallowed, leaving the
     * current image in place.
     */
    private void CheckUser() {
        try {
            loginArrayList = loginAdapter.listAll();
            if (loginArrayList != null && loginArrayList.size() > 0) {
                login = loginArrayList.get(0);
                if (login != null && login.getGender() != null && login.getGender().length() > 0) {
                    // The comparison is exact and case-sensitive, so a value such as "male" or any
                    // other text leaves the image unchanged.
                    if (login.getGender().equals("Male")) {
                        dashboard_iv_profile.setImageDrawable(getResources().getDrawable(R.drawable.man));
                    } else if (login.getGender().equals("Female")) {
                        dashboard_iv_profile.setImageDrawable(getResources().getDrawable(R.drawable.woman));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void InitView() {
        layout_profile = (LinearLayout) findViewById(R.id.layout_profile);
        layout_pathology_approved_report = (LinearLayout) findViewById(R.id.layout_pathology_approved_report);
        dashboard_iv_profile = (ImageView) findViewById(R.id.dashboard_iv_profile);

        // Both layouts share the one onClick handler, which dispatches on the view id.
        layout_profile.setOnClickListener(this);
        layout_pathology_approved_report.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void Logout() {
        super.Logout();
    }

    @Override
    public void onClick(final View view) {
        // Clicks from views with any other id fall through and do nothing.
        switch (view.getId()) {
            case R.id.layout_profile:
                startActivity(new Intent(context, ProfileActivity.class));
                break;
            case R.id.layout_pathology_approved_report:
                startActivity(new Intent(context, PathologyReportListActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // Example: a press at 0s gives a count of 1 and a toast, and a press at 1.5s gives 2 and
        // exits. If the second press comes after the 2s reset, the count starts again from 1.
        if (backPressCount == 2) {
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(DashboardActivity.this, "Press one more time to exit", Toast.LENGTH_SHORT).show();
        }
        // Reset the counter so the two presses must come within two seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressCount = 0;
            }
        }, 2000);
    }
}
