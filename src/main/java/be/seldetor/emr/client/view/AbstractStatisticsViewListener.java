package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.dto.javafx.FXStatisticsID;

import java.util.List;

/**
 * Listener of the statistics view
 */
public interface AbstractStatisticsViewListener {

	/**
	 * Cancel the statistics search or edit
	 */
	void onStatisticsCancel();

	/**
	 * Save the current statistics
	 */
	void onStatisticsSave();

	/**
	 * Search on the current statistics
	 */
	void onStatisticsSearch();

	/**
	 * Send invites to the patients
	 * 
	 * @param patientIds
	 *            patients to send the invites to
	 */
	void onStatisticsSendInvite(List<Long> patientIds);

	/**
	 * Export all results to CSV
	 * 
	 * @param exportedData
	 *            data to export
	 */
	void onStatisticsExportToCSV(List<FXStatisticsID> exportedData);

	/**
	 * Add one or more patients to this statistic
	 * 
	 * @param medicalRecordListType
	 *            type of care list
	 * @param patientIds
	 *            patient ids
	 */
	void onStatisticsAdd(final StatisticsPreferenceType medicalRecordListType, List<Long> patientIds);

	/**
	 * Perform a quick BCFI search
	 * 
	 * @param query
	 *            search query
	 */
	void onBrandQuickSearch(String query);

	/**
	 * Perform a BCFI search
	 * 
	 * @param query
	 *            search query
	 */
	void onBrandSearch(String query);

	/**
	 * Set focus on the statistics substance
	 */
	void onStatisticsSubstance();

	/**
	 * Set focus on the statistics contained substance
	 */
	void onStatisticsContainedSubstance();

	/**
	 * Set focus on the statistics vaccin
	 */
	void onStatisticsVaccin();

	/**
	 * Set focus on an indication
	 */
	void onStatisticsIndication();

	/**
	 * Set focus on a statistics parameter
	 */
	void onStatisticsParameter();

	/**
	 * Set focus on an hierarchy item
	 */
	void onStatisticsHierarchy();

	/**
	 * Set focus on the caregiver search field
	 */
	void onStatisticsCaregivers();

	/**
	 * Set focus on the enrollment types search field
	 */
	void onStatisticsEnrollmentTypes();

	/**
	 * Set focus on the advanced lab result units
	 */
	void onStatisticsResultUnits();

	/**
	 * Set focus on the advanced lab result parameters
	 */
	void onStatisticsLabResultParameters();

	/**
	 * Select the correct thesaurus
	 */
	void onSelectThesaurus();

	/**
	 * Search for an ICPC2 code
	 * 
	 * @param query
	 *            icpc2 code
	 */
	void onICPC2CodeSearch(final String query);

	/**
	 * Set the title of an statistic
	 * 
	 * @param title
	 *            title of a statistic
	 */
	void onTitleChange(final String title);

	/**
	 * Perform a BCFI search
	 * 
	 * @param query
	 *            search query
	 */
	void onBCFISearch(final String query);

	/**
	 * Export the health approaches of the given patients
	 * 
	 * @param allProtectedPatients
	 *            all protected patients
	 */
	void onExportHealthApproach(final List<Long> allProtectedPatients);

	/**
	 * Open the patient record
	 * 
	 * @param patientId
	 *            patient record
	 */
	void openPatient(final long patientId);

	/**
	 * Set focus on the care team persons
	 */
	void onStatisticsCareTeamPersons();

	/**
	 * Set focus on the pathology
	 */
	void onStatisticsPathologies();

	/**
	 * Set the focus on a pathology code
	 */
	void onStatisticsPathologyCodes();

	/**
	 * Set the focus on a care plan activity
	 */
	void onStatisticsCarePlanActivities();

	/**
	 * Set the focus on a lifecycle
	 */
	void onStatisticsLifecycles();
}
