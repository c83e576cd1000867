/*
 * Notifications from a statistics screen, with one callback per statistics category such as
 * vaccines, substances, parameters, caregivers, pathologies and lifecycles. It adds save, update,
 * edit cancel, offline-mode notices, opening a patient record by numeric id, health approach
 * export and saved patient record items.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface AbstractStatisticsControllerListener {
	
	void onStatisticsSaved();
	void onStatisticsVaccin();
	void onStatisticsSubstance();
	void onStatisticsContainedSubstance();
	void onStatisticsParameter();
	void onStatisticsIndication();
	void onStatisticsHierarchy();
	void onStatisticsCaregivers();
	void onStatisticsEnrollmentTypes();
	void onStatisticsResultUnits();
	void onStatisticsLabResultParameters();
	void onStatisticsUpdated();
	void onEditCancel();
	void onOperationPerformedInOfflineMode();
	void unsupportedOperationInOfflineMode();
	void onPatientRecordOpen(long patientRecordId);
	void onHealthApproachExported();
	void onStatisticsCareTeamPersons();
	void onStatisticsPathologies();
	void onStatisticsPathologyCodes();
	void onStatisticsCarePlanActivities();
	void onStatisticsLifecycles();
	void onPatientRecordItemsSaved(List<? extends FXPatientRecordItem> patientRecordItems);
}
