/*
 * Holds app-wide constants: the service base address and endpoint URLs built from it, date
 * patterns, the log tag, a request key, HTTP status codes and login status strings. The endpoint
 * URLs are concatenated once at class initialisation, so the system property must be set before
 * this class is first loaded.
 */
package com.velbetor.pathologyreport.utilities;

/**
 * The Constants class provides to store constants like url.
 */
public class Constants {

    // The service's address; the system property pathology.base.url points it elsewhere (tests, stubs/)
    public static final String BASE_URL = System.getProperty("pathology.base.url", "http://203.0.113.10:86/Pathology And PT Feedback/");
    /**
     * Pattern strings in SimpleDateFormat style; MMM gives the month as short text, not digits.
     */
    public static final String YYYY_MM_DD = "yyyy/MM/dd";
    public static final String DD_MMM_YYYY = "dd MMM yyyy";
    /**
     * Tag that DatabaseHelper uses in its table-creation log lines.
     */
    public static final String TAG = "InamdarPathologyReport";
    public static final String KEY_REQUEST_DATA = "FTPData";
    /**
     * Paths are appended with no separator, so an overriding base address must end in a slash.
     */
    public static final String LOGIN_URL = BASE_URL + "login/PathLogin";
    public static final String APPROVED_PATHOLOGY_URL = BASE_URL + "PathPathologyReport/Approve";
    public static final String NON_APPROVE_PATHOLOGY_URL = BASE_URL + "PathPathologyReport/NonApprovedPathologyList";
    public static final String NON_APPROVE_PATHOLOGY_WITH_DATE_URL = BASE_URL + "PathPathologyReport/NonApprovedPathologyListWithDate";

    public static final int HTTP_OK_200 = 200;
    public static final int HTTP_CREATED_201 = 201;
    /**
     * A 204 reply is a success that carries no body.
     */
    public static final int HTTP_NO_RECORD_FOUND_OK_204 = 204;
    public static final int HTTP_NOT_OK_404 = 404;
    public static final int HTTP_AMBIGUOUS_300 = 300;
    public static final int HTTP_NOT_OK_500 = 500;
    public static final int HTTP_NOT_OK_501 = 501;
    public static final int HTTP_NOT_FOUND_401 = 401;

    public static final int SYNC_GET_REFERRED_SERVICE = 1000;


    /**
     * Values for the LoginStatus column.
     */
    public static final String STATUS_LOG_IN = "login";
    public static final String STATUS_LOG_OUT = "logout";
}
