/*
 * PregnancyFollowUpData.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Date;

/**
 * One dated follow-up entry, held as a Date and seven free-text values.
 */
public class PregnancyFollowUpData {

    /**
     * The date is a Date, unlike week, which is text.
     */
    private Date date;
    /**
     * echo, gender, hearttones, movements and position are each free text, none validated or tied
     * to an enum, so any wording passes through unchanged.
     */
    private String echo;
    private String gender;
    private String hearttones;
    private String movements;
    private String position;
    private String remarks;
    /**
     * The week is a string, not a number, so sorting or arithmetic on it needs parsing first;
     * compared as text, "10" sorts before "9".
     */
    private String week;

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(final String echo) {
        this.echo = echo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getHearttones() {
        return hearttones;
    }

    public void setHearttones(final String hearttones) {
        this.hearttones = hearttones;
    }

    public String getMovements() {
        return movements;
    }

    public void setMovements(final String movements) {
        this.movements = movements;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(final String week) {
        this.week = week;
    }
}
