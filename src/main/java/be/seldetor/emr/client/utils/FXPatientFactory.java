/*
 * Builds new FXPatient objects with default values. createEmptyPatient assembles a person, an
 * all-unknown blood group, two export preferences and a domicile address.
 * createPatientFromSearchCriteria starts from that empty patient and copies a search model's name,
 * birth date and gender onto its person.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.DuFactorType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

/**
 * <strong>Description</strong> :
 *
 * <pre>
 * Utilitary class responsible for creating a FXPatient
 * </pre>
 */
public class FXPatientFactory {

    /**
     * SUMEHR and medication schema exports to hubs both start as NO_EXPORT through
     * PatientExportPreferenceHelper.
     */
    public static FXPatient createEmptyPatient() {
        FXPatient patient = new FXPatient();
        FXPerson person = new FXPerson();
        patient.setPerson(person);
        patient.setBloodGroup(createDefaultBloodGroup());
        PatientExportPreferenceHelper.setExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.NO_EXPORT);
        PatientExportPreferenceHelper.setExportPreferenceType(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.NO_EXPORT);
        // The returned address is not needed here, because createDefaultAddress already links it
        // to the person.
        createDefaultAddress(person);
        return patient;
    }

    public static FXBloodGroup createDefaultBloodGroup() {
        FXBloodGroup bloodGroup = new FXBloodGroup();
        bloodGroup.setType(BloodGroupType.UNKNOWN);
        bloodGroup.setDuFactor(DuFactorType.UNKNOWN);
        bloodGroup.setRhFactor(RhFactorType.UNKNOWN);
        return bloodGroup;
    }

    /**
     * Links the address both ways, setting its party to the person and appending it to the
     * person's address list, which must already exist. Calling this twice adds a second domicile
     * address.
     */
    public static FXAddress createDefaultAddress(final FXPerson person) {
        FXAddress address = new FXAddress();
        address.setAddressType(AddressType.DOMICILE);

        // The country is stored as the lowercase string "be".
        address.setCountry("be");
        address.setParty(person);
        person.getAddresses().add(address);
        return address;
    }

    public static FXPatient createPatientFromSearchCriteria(final ConsultRnSearchViewData model) {
        FXPatient patient = FXPatientFactory.createEmptyPatient();
        // The model's getName value becomes the person's first name.
        patient.getPerson().setFirstName(model.getName()); // first name
        patient.getPerson().setLastName(model.getLastName()); // last name
        patient.getPerson().setBirthDate(model.getBirthDate()); // birth date
        // The DDMMYYYY mask is set even when the search gave no birth date.
        patient.getPerson().setBirthDateMask(DateMaskEnum.DDMMYYYY);
        patient.getPerson().setGender(model.getGender());
        return patient;
    }
}
