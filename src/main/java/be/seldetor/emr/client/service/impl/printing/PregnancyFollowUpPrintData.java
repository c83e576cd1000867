/*
 * One follow-up entry of a child in a pregnancy print.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.utils.DateTimeUtils;

import java.util.Date;

/**
 * All eight values are kept as text. Only the date has a converting setter; the others store
 * exactly what they are given.
 */
public class PregnancyFollowUpPrintData {

    /** The date as the other prints write dates (dd/MM/yyyy), not the raw timestamp. */
    private String date;
    private String week;
    private String echo;
    private String position;
    private String movements;
    private String hearttones;
    private String gender;
    private String remarks;

    public String getDate() {
        return date;
    }

    /**
     * Stores the text as given, without checking that it follows the form the Date overload
     * produces.
     */
    public void setDate(final String date) {
        this.date = date;
    }

    /**
     * Both overloads write the same field, so whichever runs last wins. A call with a bare null
     * literal matches both overloads and does not compile without a cast to String or Date. The
     * conversion happens here, at set time, so getDate only ever returns text.
     */
    public void setDate(final Date date) {
        this.date = DateTimeUtils.toEuropeanDate(date, null);
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(final String week) {
        this.week = week;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(final String echo) {
        this.echo = echo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public String getMovements() {
        return movements;
    }

    public void setMovements(final String movements) {
        this.movements = movements;
    }

    public String getHearttones() {
        return hearttones;
    }

    public void setHearttones(final String hearttones) {
        this.hearttones = hearttones;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }
}
