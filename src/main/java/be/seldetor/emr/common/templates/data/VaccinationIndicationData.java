/*
 * Tracks one vaccination indication with its last vaccination date and a list of all vaccination
 * dates. The list is created on demand, so addDate and the formatted getter work even if no list
 * was set. lastVaccinationDate is kept separately and is not updated from the list.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class VaccinationIndicationData {
    private String indication;
    private Date lastVaccinationDate;
    private List<Date> allVaccinationDates;

    public VaccinationIndicationData() {
    }

    public VaccinationIndicationData(String indication, Date lastVaccinationDate) {
        this.indication = indication;
        this.lastVaccinationDate = lastVaccinationDate;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public Date getLastVaccinationDate() {
        return lastVaccinationDate;
    }

    public void setLastVaccinationDate(Date lastVaccinationDate) {
        this.lastVaccinationDate = lastVaccinationDate;
    }

    /**
     * Creates an empty list when none is stored, so this never returns null and later additions
     * land in the stored list.
     */
    public List<Date> getAllVaccinationDates() {
        if (allVaccinationDates == null) {
            allVaccinationDates = new ArrayList<>();
        }

        return allVaccinationDates;
    }

    public void setAllVaccinationDates(List<Date> allVaccinationDates) {
        this.allVaccinationDates = allVaccinationDates;
    }

    public void addDate(final Date date) {
        getAllVaccinationDates().add(date);
    }

    /**
     * Formats each date with toEuropeanDate and joins the results with ", ", in list order. For
     * example, three dates give "d1, d2, d3", and an empty list gives an empty string.
     */
    public String getFormattedVaccinationDates() {
        return getAllVaccinationDates()
                .stream()
                .map(date -> DateTimeUtils.toEuropeanDate(date, null))
                .collect(Collectors.joining(", "));
    }

}
