/*
 * Receives the insurability popup's save and cancel, each filter keystroke, changes of insurance
 * type, and the chosen institution.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXInstitution;

public interface InsurabilityPopupViewListener {
    void onCancel();

    void onSave();

    void onTextChange(String filterText);

    void onInsuranceTypeChanged(InsuranceType insuranceType);

    void onInstitutionSelected(FXInstitution selectedInstitution);
}
