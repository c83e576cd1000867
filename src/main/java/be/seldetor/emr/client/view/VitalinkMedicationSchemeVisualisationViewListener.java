/*
 * Callbacks from the medication scheme visualisation view. Row-level callbacks receive the
 * affected FXMedicationSchemeRowData, while the PDF and print callbacks receive the whole
 * FXMedicationSchemeData.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;

public interface VitalinkMedicationSchemeVisualisationViewListener
{

	void onExportAndNextClicked();

	void onMedicationSchemeSyncChange(final FXMedicationSchemeRowData fxMedicationSchemesRowData);

	void onMedicationSchemeEdit(final FXMedicationSchemeRowData fxMedicationSchemesRowData);

	/**
	 * Receives the row together with a sub row, so the listener gets both levels of the edited
	 * entry.
	 */
	void onMedicationStopEdit(final FXMedicationSchemeRowData fxMedicationSchemeRowData, final FXMedicationSchemeSubRowData fxMedicationSchemeSubRowData);

	void onCancel();

	void onMedicationSchemePdf(final FXMedicationSchemeData fxMedicationSchemeData);

	/**
	 * The TemporalityType argument comes with the scheme data to print; the PDF callback above
	 * takes no such argument.
	 */
	void onMedicationSchemePrint(final FXMedicationSchemeData fxMedicationSchemeData, final TemporalityType fxTemporalityType);

}
