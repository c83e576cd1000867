/*
 * Address operations grouped by owner type: patients, users, contact persons and institutions.
 * Each owner gets a read of its address set plus create and update, which take the owner with the
 * address and return an FXAddress. Delete exists only for patients and contact persons, and
 * refresh only for patients.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Set;

public interface AddressService {

    // Patient Address
    Set<FXAddress> getPersonAddressBookEntries(FXPerson person);
    /**
     * Unlike the method above, which accepts any FXPerson, this one takes an FXPatient.
     */
    Set<FXAddress> getPatientAddressBookEntries(FXPatient patient);
    /**
     * Refresh is offered only for patient addresses and has the same shape as update.
     */
    FXAddress refreshPatientAddress(FXPatient patient, FXAddress address);
    FXAddress updatePatientAddress(FXPatient patient, FXAddress address);
    FXAddress createPatientAddress(FXPatient patient, FXAddress address);
    void deletePatientAddress(FXPatient patient, FXAddress address);

    // User Address
    Set<FXAddress> getUserAddressBookEntries(FXUser user);
    /**
     * Users have no delete or refresh operation in this contract.
     */
    FXAddress updateUserAddress(FXUser user, FXAddress address);
    FXAddress createUserAddress(FXUser user, FXAddress address);

    //ContactPerson Address
    Set<FXAddress> getContactPersonAddressBookEntries(FXContactPerson contactPerson);
    FXAddress createContactPersonAddress(FXContactPerson contactPerson, FXAddress address);
    FXAddress updateContactPersonAddress(FXContactPerson contactPerson, FXAddress address);
    void deleteContactPersonAddress(FXContactPerson contactPerson, FXAddress address);
    
    // Institution Address
    FXAddress createInstitutionAddress(FXInstitution institution, FXAddress address);
    FXAddress updateInstitutionAddress(FXInstitution institution, FXAddress address);
    /**
     * Institutions likewise have no delete operation here.
     */
    Set<FXAddress> getInstitutionAddressBookEntries(FXInstitution institution);

}
