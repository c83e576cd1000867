/*
 * Presents a family-history item through the coded-item view. It hands back the wrapped item's own
 * code properties and patient, so reads, writes and bindings through the adapter act directly on
 * the family history.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.StringProperty;

/**
 * Adapts FXFamilyHistory so that it appears like an FXCodedItem to the UI.
 */
public class FXCodedFamilyHistoryAdapter extends FXCodedItem {

    /**
     * Not null-checked here, so a null argument only fails when a property or the patient is first
     * requested.
     */
    private final FXFamilyHistory familyHistory;

    public FXCodedFamilyHistoryAdapter(FXFamilyHistory familyHistory) {
        this.familyHistory = familyHistory;
    }

    @Override
    public StringProperty ibuiCodeProperty() {
        return familyHistory.ibuiCodeProperty();
    }

    @Override
    public StringProperty icpc2CodeProperty() {
        return familyHistory.icpc2CodeProperty();
    }

    @Override
    public StringProperty icd10CodeProperty() {
        return familyHistory.icd10CodeProperty();
    }

    @Override
    public FXPatient getPatient() {
        return familyHistory.getPatient();
    }
}
