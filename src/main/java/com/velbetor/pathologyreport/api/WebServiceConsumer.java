/*
 * Sends authenticated HTTP requests with OkHttp's blocking client, and every request carries
 * username and password headers. The constructor settles the credentials once. It takes the given
 * pair, or the first row of the local login table when either value is null, and then runs both
 * through LocalSetting.encodeString. POST and PUT send the JSON as a single form field, while GET
 * and DELETE send no body. All four return the raw Response, or null when the call throws, so
 * callers must check for null and handle the status and body themselves.
 */
package com.velbetor.pathologyreport.api;

import android.content.Context;
import android.util.Log;

import com.velbetor.pathologyreport.database.DatabaseAdapter;
import com.velbetor.pathologyreport.database.DatabaseContract;
import com.velbetor.pathologyreport.entity.ELLogin;
import com.velbetor.pathologyreport.utilities.LocalSetting;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

public class WebServiceConsumer {
    private OkHttpClient client;
    private LocalSetting localSettings;
    private String username, password;
    private DatabaseAdapter.LoginAdapter loginAdapter;
    private ArrayList<ELLogin> loginArrayList;

    public WebServiceConsumer(Context context, String username, String password) {
        localSettings = new LocalSetting();
        client = new OkHttpClient();
        DatabaseContract dbContract = new DatabaseContract(context);
        DatabaseAdapter dbAdapter = new DatabaseAdapter(dbContract);
        loginAdapter = dbAdapter.new LoginAdapter();
        // Both values must be non-null to be used; a single null discards the other value and the
        // stored login is used instead.
        if (username != null && password != null) {
            this.username = username;
            this.password = password;
        } else {
            // Fall back to the stored login credentials
            loginArrayList = loginAdapter.listAll();
            // Only the first stored row is read. With an empty table get(0) throws, and if listAll
            // caught an error it returned null, so this line then throws a NullPointerException
            // out of the constructor.
            this.username = loginArrayList.get(0).getUsername();
            this.password = loginArrayList.get(0).getPassword();
        }
        // Encoding comes after the choice, so passed and stored credentials go through the same
        // single step.
        this.username = localSettings.encodeString(this.username);
        this.password = localSettings.encodeString(this.password);
    }

    public Response POST(String url, String jSon) {
        Response response = null;
        try {
            // The JSON travels form-encoded as the value of one field named FTPData, not as a JSON
            // request body.
            RequestBody formBody = new FormEncodingBuilder().add("FTPData", jSon).build();
            Request request = new Request.Builder().url(url).post(formBody).addHeader("username", username).addHeader("password", password).build();
            Log.d("MedlabReport", "Url:" + url);
            Log.d("MedlabReport", "Username:" + username);
            Log.d("MedlabReport", "Json:" + jSon);
            // execute() blocks the calling thread until the server answers, so on Android these
            // methods must run off the main thread.
            response = client.newCall(request).execute();
        } catch (Exception ex) {
            // Any failure, including a malformed URL, is logged and swallowed; the caller sees
            // only the null response.
            Log.e("MedlabReport", "" + ex);
        }
        return response;
    }

    public Response GET(String url) {
        Response response = null;
        try {
            // noCache makes OkHttp go to the server instead of answering from a cached reply.
            Request request = new Request.Builder().cacheControl(new CacheControl.Builder().noCache().build()).url(url).get().addHeader("username", username).addHeader("password", password).build();
            // This sets a JVM-wide system property on every GET, before the call runs, so it
            // affects the whole process and not just this client.
            System.setProperty("http.keepAlive", "false");
            Log.d("MedlabReport", "Url:" + url);
            Log.d("MedlabReport", "Username:" + username);
            response = client.newCall(request).execute();
        } catch (Exception ex) {
            Log.e("MedlabReport", "" + ex);
        }
        return response;
    }

    public Response PUT(String url, String jSon) {
        Response response = null;
        try {
            RequestBody formBody = new FormEncodingBuilder().add("FTPData", jSon).build();
            Request request = new Request.Builder().url(url).put(formBody).addHeader("username", username).addHeader("password", password).build();
            Log.d("MedlabReport", "Url:" + url);
            Log.d("MedlabReport", "Username:" + username);
            Log.d("MedlabReport", "Json:" + jSon);
            response = client.newCall(request).execute();
        } catch (Exception ex) {
            Log.e("MedlabReport", "" + ex);
        }
        return response;
    }

    public Response DELETE(String url) {
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).delete().addHeader("username", username).addHeader("password", password).build();
            Log.d("MedlabReport", "Url:" + url);
            Log.d("MedlabReport", "Username:" + username);
            response = client.newCall(request).execute();
        } catch (Exception ex) {
            Log.e("MedlabReport", "" + ex);
        }
        return response;
    }
}
