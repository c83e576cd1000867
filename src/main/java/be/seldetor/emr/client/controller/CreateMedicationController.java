/*
 * Controller contract for a medication entry form: callers set the patient, an FXMedicationEntry
 * model and lookup lists for amounts, periodicities, units and routes, then validate it and read
 * the model back. Medication monitoring results arrive either as Jackson JsonNode evaluations and
 * errors or as a response object. Outcomes reach CreateMedicationControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public interface CreateMedicationController extends Controller, HasListeners<CreateMedicationControllerListener>, HasForm {

	void setPatient(FXPatient fxPatient);

	FXMedicationEntry getModel();

	void setModel(FXMedicationEntry fxMedicationEntry);

	void setAmounts(List<Integer> amounts);

	void setPeriodicities(List<Periodicity> periodicities);

	String getTemplateTitle();

	void onSaveAsTemplate(boolean asTemplate);

	boolean validate();

	void setPrescriptionModeEnabled(boolean prescriptionModeEnabled);

	void showMedicationMonitoringLoadingMask(boolean showLoadingMask);

	/**
	 * Evaluation and error both arrive as raw JsonNode, so the type system does not check their
	 * structure.
	 */
	void showMedicationMonitoringEvaluation(JsonNode jsonEvaluation);

	void showMedicationMonitoringError(JsonNode jsonError);

	void showMedicationMonitoringMessage(FXMedicationMonitoringResponse fxMedicationMonitoringResponse);

	void setPackageWarning(String packageWarning);

	void setAdministrationUnits(List<AdministrationUnit> allAdministrationUnits);

	void setAdministrationRoutes(List<AdministrationRoute> allAdministrationRoutes);

	void setFromContactScreen(boolean fromContactScreen);

	/**
	 * Takes a boxed Boolean, unlike the other flags here, so null is a possible argument.
	 */
	void setPrintChronicPainDocument(Boolean printChronicPainFormular);

	void showBackButton(boolean b);

	void reset();

}
