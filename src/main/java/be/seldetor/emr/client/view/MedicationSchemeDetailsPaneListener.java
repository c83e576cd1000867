/*
 * Callbacks from a medication scheme details pane: a sync change, an edit or a stop edit on a row,
 * printing one temporality part of the scheme, and a click on invalid rules.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;

public interface MedicationSchemeDetailsPaneListener {
    void onMedicationSchemeSyncChange(FXMedicationSchemeRowData fxMedicationSchemeRowData);

    void onMedicationSchemeEdit(FXMedicationSchemeRowData fxMedicationSchemeRowData);

    void onPrintMedicationSchemePart(TemporalityType temporalityType);
    /**
     * Carries both the row and one of its sub rows, so the listener knows which sub row the stop
     * edit concerns.
     */
    void onMedicationStopEdit(FXMedicationSchemeRowData fxMedicationSchemeRowData, FXMedicationSchemeSubRowData fxMedicationSchemeSubRowData);

    void onClickInvalidRules();
}
