/*
 * Presents a physiotherapy prescription through the coded-item view. It returns the prescription's
 * own code properties and patient, so edits made through the adapter land on the prescription
 * itself. The wrapped reference is not null-checked.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Adapts FXPhysioPrescription so that it appears like an FXCodedItem to the UI.
 */
public class FXCodedPhysioPrescriptionAdapter extends FXCodedItem {

    private final FXPhysioPrescription physioPrescription;

    public FXCodedPhysioPrescriptionAdapter(final FXPhysioPrescription physioPrescription) {
        this.physioPrescription = physioPrescription;
    }

    /**
     * The prescription returns its SimpleStringProperty field, so this override can narrow the
     * return type; the other two codes keep the declared StringProperty.
     */
    @Override
    public SimpleStringProperty ibuiCodeProperty() {
        return physioPrescription.ibuiCodeProperty();
    }

    @Override
    public StringProperty icpc2CodeProperty() {
        return physioPrescription.icpc2CodeProperty();
    }

    @Override
    public StringProperty icd10CodeProperty() {
        return physioPrescription.icd10CodeProperty();
    }

    @Override
    public FXPatient getPatient() {
        return physioPrescription.getPatient();
    }
}
