/*
 * Each field name must match its JSON key exactly for Gson to fill it, which is why hastemplate
 * keeps its lower-case spelling. EmpID, StartDate and EndDate have setters but no getters, so the
 * app only writes them. Gson leaves null fields out by default, so a new object with just those
 * three set serialises to a body carrying just those three keys. Dates, times and results all stay
 * Strings as sent.
 */
package com.velbetor.pathologyreport.entity;

/**
 * A non-approved pathology row (T_NonApprovePathology), named as the service's JSON keys; EmpID, StartDate and EndDate go out in requests.
 */
public class ELPathology {
    /**
     * ID tells rows apart: RefreshTest stores rows 900 and 901 under one MRNo, and the list grows
     * by one group for each.
     */
    private String ID;
    private String PatientID;
    private String PatientName;
    /**
     * MRNo is the value the report list is searched by, as the tests search by values such as
     * MR1001.
     */
    private String MRNo;
    private String Date;
    private String Time;
    private String SearchDate;
    private String SearchTime;
    private String TestName;
    private String ParameterName;
    private String Unit;
    private String NormalRange;
    private String ResultValue;
    private String DoctorName;
    private String IsPathologyAuthority;
    private String hastemplate;
    private String TemplateResultValue;
    /**
     * Left null on rows Gson reads unless the response carries these keys; they are set only to
     * build a request.
     */
    private String EmpID;
    private String StartDate;
    private String EndDate;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String PatientID) {
        this.PatientID = PatientID;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public String getMRNo() {
        return MRNo;
    }

    public void setMRNo(String MRNo) {
        this.MRNo = MRNo;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getSearchDate() {
        return SearchDate;
    }

    public void setSearchDate(String SearchDate) {
        this.SearchDate = SearchDate;
    }

    public String getSearchTime() {
        return SearchTime;
    }

    public void setSearchTime(String SearchTime) {
        this.SearchTime = SearchTime;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String TestName) {
        this.TestName = TestName;
    }

    public String getParameterName() {
        return ParameterName;
    }

    public void setParameterName(String ParameterName) {
        this.ParameterName = ParameterName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getNormalRange() {
        return NormalRange;
    }

    public void setNormalRange(String NormalRange) {
        this.NormalRange = NormalRange;
    }

    public String getResultValue() {
        return ResultValue;
    }

    public void setResultValue(String ResultValue) {
        this.ResultValue = ResultValue;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this.DoctorName = DoctorName;
    }

    public String getIsPathologyAuthority() {
        return IsPathologyAuthority;
    }

    public void setIsPathologyAuthority(String IsPathologyAuthority) {
        this.IsPathologyAuthority = IsPathologyAuthority;
    }

    public String getHastemplate() {
        return hastemplate;
    }

    public void setHastemplate(String hastemplate) {
        this.hastemplate = hastemplate;
    }

    public String getTemplateResultValue() {
        return TemplateResultValue;
    }

    public void setTemplateResultValue(String TemplateResultValue) {
        this.TemplateResultValue = TemplateResultValue;
    }

    public void setEmpID(String EmpID) {
        this.EmpID = EmpID;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }
}
