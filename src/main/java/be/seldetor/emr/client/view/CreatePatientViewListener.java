/*
 * Callbacks from the patient creation view. They cover opening an existing search result, saving,
 * cancelling, INSS edits, reading an eID, address type changes, and institution search and
 * selection.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface CreatePatientViewListener {
    void onPatientOpen(FXSearchPatientResponseItem item);

    void onPatientSave();

    void onCancel();

    void onINSSChange(String newValue);

    void onReadEID();

    void onAddressTypeChanged(AddressType unknown);

    void onInstitutionSearch(String text);

    /**
     * Takes a boxed Boolean, so the argument may be null.
     */
    void onPeriodCheckBoxChange(Boolean checked);

    void onInstitutionSelected(FXInstitution institution);
}
