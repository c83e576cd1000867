/*
 * Holds client lookup data as plain mutable fields: relations, countries, zip cities,
 * specialities, day periods, a CountryNationality and a string for Belgium, and three caregiver
 * description texts. No logic ties the fields together, so their content is whatever the code that
 * fills the container puts there.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;

import java.util.ArrayList;
import java.util.List;

public class FXLookupDataContainer {
    /**
     * The list fields start as empty ArrayLists, so their getters return a non-null list until a
     * setter stores null.
     */
    private List<String> relations = new ArrayList<>();
    private List<CountryNationality> countries = new ArrayList<>();
    private List<ZipCity> zipCities = new ArrayList<>();
    /**
     * belgium, belgiumString and the three description strings have no default and stay null until
     * set.
     */
    private CountryNationality belgium;
    private String belgiumString;
    private List<LookupSpeciality> specialities = new ArrayList<>();
    private List<String> dayPeriodList = new ArrayList<>();
    private String careGiverDescription;
    private String approvedCaregiverDescription;
    private String notApprovedCaregiverDescription;

    /**
     * Getters hand out the stored list itself, so a caller's changes are seen by every other
     * reader of the container.
     */
    public List<String> getRelations() {
        return relations;
    }

    public void setRelations(final List<String> relations) {
        // Setters keep the passed reference rather than a copy, so later changes to the caller's
        // list also show here.
        this.relations = relations;
    }

    public List<CountryNationality> getCountries() {
        return countries;
    }

    public void setCountries(final List<CountryNationality> countries) {
        this.countries = countries;
    }

    public List<ZipCity> getZipCities() {
        return zipCities;
    }

    public void setZipCities(final List<ZipCity> zipCities) {
        this.zipCities = zipCities;
    }

    public CountryNationality getBelgium() {
        return belgium;
    }

    public void setBelgium(final CountryNationality belgium) {
        this.belgium = belgium;
    }

    public String getBelgiumString() {
        return belgiumString;
    }

    public void setBelgiumString(final String belgiumString) {
        this.belgiumString = belgiumString;
    }

    public List<LookupSpeciality> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(final List<LookupSpeciality> specialities) {
        this.specialities = specialities;
    }

    public List<String> getDayPeriodList() {
        return dayPeriodList;
    }

    public void setDayPeriodList(final List<String> dayPeriodList) {
        this.dayPeriodList = dayPeriodList;
    }

    public String getCareGiverDescription() {
        return careGiverDescription;
    }

    public void setCareGiverDescription(final String careGiverDescription) {
        this.careGiverDescription = careGiverDescription;
    }

    public String getApprovedCaregiverDescription() {
        return approvedCaregiverDescription;
    }

    public void setApprovedCaregiverDescription(final String approvedCaregiverDescription) {
        this.approvedCaregiverDescription = approvedCaregiverDescription;
    }

    public String getNotApprovedCaregiverDescription() {
        return notApprovedCaregiverDescription;
    }

    public void setNotApprovedCaregiverDescription(final String notApprovedCaregiverDescription) {
        this.notApprovedCaregiverDescription = notApprovedCaregiverDescription;
    }
}
