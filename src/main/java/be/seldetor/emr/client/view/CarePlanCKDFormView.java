package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

/**
 * View to create standing prescription/care plan for chronic kidney disease (CKD)
 */
public interface CarePlanCKDFormView extends CarePlanFormView<CarePlanCKDFormViewListener> {

    /**
     * Set the parameter group containing the initial state of the medication part of the form.
     *
     * @param parameterGroup the parameter group containing the parameter results
     */
    void setMedicationParameterGroup(FXParameterGroup parameterGroup);
}
