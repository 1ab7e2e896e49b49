/*
 * Holds one user's profile as Gson reads it from the login response, plus the credentials and
 * status the app adds before storing the row. Gson matches JSON keys to field names exactly, case
 * included, so renaming a field stops its key being read; every value, dates and flags too, stays
 * a String.
 */
package com.velbetor.pathologyreport.entity;

/**
 * A stored login (T_Login), named as the service's JSON keys.
 */
public class ELLogin {
    private String EmpID;
    /**
     * LoginTask overwrites Username and Password with the typed values after mapping, so whatever
     * the response carried for them is dropped.
     */
    private String Username;
    private String Password;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    /**
     * Kept as the text the service sends; nothing here parses it.
     */
    private String DOB;
    private String EmailID;
    private String MobileNo;
    private String Gender;
    private String FirstPassChange;
    /**
     * Holds Constants.STATUS_LOG_IN after LoginTask stores the row and STATUS_LOG_OUT after
     * Logout; LoginActivity skips the sign-in form only on an exact match with STATUS_LOG_IN, so
     * null or any other value counts as logged out.
     */
    private String LoginStatus;
    private String IsPathologyAuthority;
    private String RememberMe;

    public String getEmpID() {
        return EmpID;
    }

    public void setEmpID(String EmpID) {
        this.EmpID = EmpID;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String MiddleName) {
        this.MiddleName = MiddleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public String getFirstPassChange() {
        return FirstPassChange;
    }

    public void setFirstPassChange(String FirstPassChange) {
        this.FirstPassChange = FirstPassChange;
    }

    public String getLoginStatus() {
        return LoginStatus;
    }

    public void setLoginStatus(String LoginStatus) {
        this.LoginStatus = LoginStatus;
    }

    public String getIsPathologyAuthority() {
        return IsPathologyAuthority;
    }

    public void setIsPathologyAuthority(String IsPathologyAuthority) {
        this.IsPathologyAuthority = IsPathologyAuthority;
    }

    public String getRememberMe() {
        return RememberMe;
    }

    public void setRememberMe(String RememberMe) {
        this.RememberMe = RememberMe;
    }
}
