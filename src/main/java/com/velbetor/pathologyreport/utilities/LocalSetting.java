package com.velbetor.pathologyreport.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The LocalSetting class holds the helpers the screens share: header encoding, dates, network
 * state, dialogs and the messages for the service's response codes.
 */
public class LocalSetting {

    /**
     * Encodes a header value (username, password) as Base64.
     */
    public String encodeString(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Formats a date picked in a DatePicker (month from 0) in the given format.
     */
    public String dateToString(int day, int month, int year, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return new SimpleDateFormat(format).format(calendar.getTime());
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public ProgressDialog showDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public void hideDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void alertBox(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The message shown for a response code other than 200 and 204.
     */
    public String handleError(int responseCode) {
        switch (responseCode) {
            case Constants.HTTP_NOT_FOUND_401:
                return "Invalid username or password.";
            case Constants.HTTP_NOT_OK_404:
                return "Service not found.";
            case Constants.HTTP_NOT_OK_500:
            case Constants.HTTP_NOT_OK_501:
                return "Server error, please try again later.";
            case 0:
                return "Unable to reach the server.";
            default:
                return "Something went wrong (" + responseCode + ").";
        }
    }

    /**
     * Unwraps an answer sent as a quoted JSON string.
     */
    public String cleanResponseString(String response) {
        if (response != null && response.startsWith("\"") && response.endsWith("\"")) {
            response = response.substring(1, response.length() - 1).replace("\\\"", "\"");
        }
        return response;
    }
}
