/*
 * Actions on contact persons in the overview: single-person actions take an FXContactPerson,
 * deletion takes a list so several go in one call, and filtering passes a ContactPersonType.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXContactPerson;

import java.util.List;

public interface ContactPersonOverviewListener {
    void onContactPersonSelected(FXContactPerson contactPerson);

    void onContactPersonEdit(FXContactPerson contactPerson);

    void onUpdateConfidentiality(FXContactPerson item);

    void onDeleteContactPersons(List<FXContactPerson> item);

    void onFilterByContactPersonType(ContactPersonType item);

    void onOpenPatientRecord(FXContactPerson contactPerson);
}
