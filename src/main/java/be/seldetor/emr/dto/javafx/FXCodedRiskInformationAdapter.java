/*
 * Lets an FXRiskInformation be used wherever an FXCodedItem is expected by returning the wrapped
 * object's own code properties and patient. Bindings on the adapter therefore read and write the
 * risk information directly.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.StringProperty;

public class FXCodedRiskInformationAdapter extends FXCodedItem {

    private final FXRiskInformation riskInformation;

    public FXCodedRiskInformationAdapter( FXRiskInformation riskInformation){
        this.riskInformation = riskInformation;
    }

    @Override
    public StringProperty ibuiCodeProperty() {
        return riskInformation.ibuiCodeProperty();
    }

    @Override
    public StringProperty icpc2CodeProperty() {
        return riskInformation.icpc2CodeProperty();
    }

    @Override
    public StringProperty icd10CodeProperty() {
        return riskInformation.icd10CodeProperty();
    }

    @Override
    public FXPatient getPatient() {
        return riskInformation.getPatient();
    }
}
