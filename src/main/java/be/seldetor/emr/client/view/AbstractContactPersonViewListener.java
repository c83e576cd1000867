/*
 * User actions in a contact person view: identifier edits, searching and picking contacts,
 * clearing the pick, opening recent patient records, and changing contact type or residence
 * address choice.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

public interface AbstractContactPersonViewListener {

    void onINSSChange(final String inss);

    void onNIHIIChange(final String nihii);

    void onContactsSearch(final String keyWord, final LookupSpeciality speciality, ContactPersonType contactPersonType);

    void onContactSelected(final FXSearchPersonResponse selectedContact);

    void onShowLastAccessedPatientRecords();

    void onClearSelectedPerson();

    void onContactPersonTypeChanged(final ContactPersonType contactPersonTypeChoice);

    /**
     * Takes a boxed Boolean, so it may carry null as well as true or false.
     */
    void onResidenceAddressSelected(final Boolean selected);

}
