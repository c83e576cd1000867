/*
 * Pairs a vaccination name with a date and renders the two as one line of free text.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.utils.DateTimeUtils;

import java.util.Date;

public class VaccinationWithoutIndicationData {
    private String vaccinationName;
    private Date date;

    public VaccinationWithoutIndicationData(String vaccinationName, Date date) {
        this.vaccinationName = vaccinationName;
        this.date = date;
    }

    public String getVaccinationName() {
        return vaccinationName;
    }

    public void setVaccinationName(String vaccinationName) {
        this.vaccinationName = vaccinationName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFormattedFreeText() {
        // Builds "name (date)", with the date formatted by toEuropeanDate. String concatenation
        // turns a null name into the text null.
        return getVaccinationName() + " (" + DateTimeUtils.toEuropeanDate(getDate(), null) + ")";
    }
}
