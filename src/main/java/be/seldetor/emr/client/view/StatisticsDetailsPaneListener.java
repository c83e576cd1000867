/*
 * Callbacks from the statistics criteria pane. Most onStatistics methods take no arguments and
 * only signal which criterion the user activated. Brand, ICPC2 and BCFI searches pass a text or
 * code, and the title change passes a filename. onStatisticsAdd returns the chosen ids for one
 * preference type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;

import java.util.List;

public interface StatisticsDetailsPaneListener {
    
    public void onBrandQuickSearch(String text);
    
    public void onBrandSearch(String brandValue);
    
    public void onStatisticsSubstance();
    
    public void onStatisticsContainedSubstance();
    
    public void onStatisticsVaccin();
    
    public void onStatisticsIndication();

    public void onStatisticsParameter();

    public void onStatisticsHierarchy();
    
    public void onStatisticsCaregivers();

    public void onStatisticsEnrollmentTypes();

    public void onStatisticsResultUnits();

    public void onStatisticsLabResultParameters();

    public void onStatisticsSearch();

    public void onStatisticsCareTeamPersons();

    public void onSelectThesaurus();

    public void onICPC2CodeSearch(String icpc2Code);

    public void onTitleChange(String filename);

    public void onBCFISearch(String bcfiCode);

    public void onExportHealthApproach();

    public void onStatisticsAdd(StatisticsPreferenceType type, List<Long> selectedIds);

    /**
     * Takes a primitive long, so the patient id can never be null here.
     */
    public void openPatient(long patientId);

    public void onStatisticsPathology();

    public void onStatisticsPathologyCode();

    public void onStatisticsCarePlanActivities();

    public void onStatisticsLifecycles();

    /**
     * Unlike the others, this is a setter: the pane pushes the GMR-per-patient selected flag to
     * the handler.
     */
    public void setGmrPerPatientQuery(boolean selected);
}
