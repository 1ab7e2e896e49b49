/*
 * Signs the user in and keeps them signed in across launches. Init skips to the dashboard when the
 * first stored login is marked logged in. Otherwise the button checks both fields and the network,
 * then starts LoginTask, which posts to the login URL off the main thread. Back on the main
 * thread, the task either stores the returned profile with the typed credentials and opens the
 * dashboard, or shows the message for the response code. The username and password fields are set
 * in onClick and read by both halves of the task.
 */
package com.velbetor.pathologyreport.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velbetor.pathologyreport.R;
import com.velbetor.pathologyreport.api.JsonObjectMapper;
import com.velbetor.pathologyreport.api.WebServiceConsumer;
import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.utilities.Constants;
import com.velbetor.pathologyreport.utilities.LocalSetting;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private LocalSetting localSetting;
    private DatabaseAdapter.LoginAdapter loginAdapter;
    private EditText login_input_username_edt, login_input_password_edt;
    private Button login_btn;
    private String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Init();
        InitView();
    }

    private void Init() {
        context = this;
        localSetting = new LocalSetting();
        loginAdapter = new DatabaseAdapter(new DatabaseContract(context)).new LoginAdapter();
        // A stored login that is still signed in goes straight to the dashboard
        ArrayList<ELLogin> loginArrayList = loginAdapter.listAll();
        // Only the first row is checked; a null or empty list, or any other status, keeps the
        // sign-in form.
        if (loginArrayList != null && loginArrayList.size() > 0
                && Constants.STATUS_LOG_IN.equals(loginArrayList.get(0).getLoginStatus())) {
            OpenDashboard();
        }
    }

    private void InitView() {
        login_input_username_edt = (EditText) findViewById(R.id.login_input_username_edt);
        login_input_password_edt = (EditText) findViewById(R.id.login_input_password_edt);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
    }

    private void OpenDashboard() {
        startActivity(new Intent(context, DashboardActivity.class));
        // finish takes the sign-in screen off the stack so Back from the dashboard does not return
        // to it.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_btn) {
            username = login_input_username_edt.getText().toString();
            password = login_input_password_edt.getText().toString();
            // Fields are checked before the network, so an empty field never sends a request;
            // spaces alone count as filled.
            if (username.length() == 0 || password.length() == 0)
                Toast.makeText(context, "Please enter username and password ..!!", Toast.LENGTH_SHORT).show();
            else if (localSetting.isNetworkAvailable(context))
                new LoginTask().execute();
            else
                Toast.makeText(context, "Please check your internet connection..!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Web Service Call
     */
    public class LoginTask extends AsyncTask<Void, Void, String> {
        /**
         * Stays 0 when the request throws or returns null, which handleError shows as being unable
         * to reach the server.
         */
        private int responseCode = 0;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = localSetting.showDialog(context, "Signing in please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String responseString = "";
            try {
                WebServiceConsumer serviceConsumer = new WebServiceConsumer(context, username, password);
                Response response = serviceConsumer.POST(Constants.LOGIN_URL, "");
                if (response != null) {
                    // If reading the body throws, responseCode is never set and stays 0, and the
                    // empty string is returned.
                    responseString = response.body().string();
                    responseCode = response.code();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before either branch so it goes away whatever the result.
            localSetting.hideDialog(progressDialog);
            try {
                if (responseCode == Constants.HTTP_OK_200) {
                    // Only the first element of the returned array is used; an empty array makes
                    // get(0) throw into the catch below, leaving this screen with no message.
                    ELLogin login = new JsonObjectMapper().map(result, ELLogin.class).get(0);
                    login.setUsername(username);
                    login.setPassword(password);
                    login.setLoginStatus(Constants.STATUS_LOG_IN);
                    // The typed credentials are saved with the profile because later requests read
                    // them from the stored row.
                    loginAdapter.Add(login);
                    OpenDashboard();
                } else {
                    localSetting.alertBox(context, localSetting.handleError(responseCode), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
