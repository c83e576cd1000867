/*
 * Callbacks from the medication scheme view. The print, PDF and onMedicationSchemeHelena actions
 * receive the scheme data they act on.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;

public interface MedicationSchemeViewListener {
    /**
     * Takes the data as well as a temporality type, unlike the pane's onPrintMedicationSchemePart,
     * which gets only the type.
     */
    void onMedicationSchemePrint(FXMedicationSchemeData data,TemporalityType temporalityType);

    void onMedicationSchemePdf(FXMedicationSchemeData data);

    void onSyncMedicationSchema();

    /**
     * The sync change, edit and stop edit callbacks have the same shape as in
     * MedicationSchemeDetailsPaneListener. The invalid-rules click appears here as
     * onClickInvalidMedicationSchemeRules.
     */
    void onMedicationSchemeSyncChange(FXMedicationSchemeRowData fxMedicationSchemeRowData);

    void onLanguageSelected(Language language);

	void onMedicationSchemeEdit(FXMedicationSchemeRowData fxMedicationSchemeRowData);
	void onMedicationStopEdit(final FXMedicationSchemeRowData rowData, FXMedicationSchemeSubRowData subRowData);

	void onMedicationSchemeHelena(FXMedicationSchemeData data);

    void onClickInvalidMedicationSchemeRules();
}
