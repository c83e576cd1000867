/*
 * Callbacks from a contact person details pane, on top of the inherited linked health approach
 * callbacks. Identifier fields report each changed string, a contacts search carries a query, a
 * speciality and a type, and a chosen hit arrives as an FXSearchPersonResponse.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

public interface ContactPersonDetailsPaneListener extends LinkedHealthApproachesListener {
    void onINSSChange(String inss);

    void onNIHIIChange(String nihii);

    void onContactsSearch(String query, LookupSpeciality speciality, ContactPersonType contactPersonType);

    void onContactSelected(FXSearchPersonResponse searchPersonResponse);

    void onHospitalLaboSearch(final String title, final PracticeType practiceType);

    void onShowLastAccessedPatientRecords();

    void onClearSelectedPerson();

    void onContactPersonTypeChanged(ContactPersonType contactPersonType);

    /**
     * Takes a boxed Boolean, so null is possible alongside true and false.
     */
    void onResidenceAddressSelected(Boolean selected);
}
