/*
 * Versioned user account linking a person, institution and speciality, with username, active and
 * one-time-password flags, per-product license flags and registration data.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.RegisteredType;
import be.seldetor.emr.common.lookup.LookupSpeciality;

import java.util.UUID;

public interface IUser extends IVersionableEntity {
    boolean getActive();

    UserType getType();

    IPerson getPerson();

    String getUsername();

    String getTriagram();

    boolean getOneTimePassword();

    boolean getMobileLicense();

    boolean getTheramidLicense();

    boolean getTarifPlusLicense();

    boolean getCcPatientLicense();

    RegisteredType getRegisteredType();

    boolean getAccredited();

    /**
     * Boxed Boolean, so foreigner status may be null, unlike the primitive flags around it.
     */
    Boolean getForeigner();

    IInstitution getInstitution();

    String getCorilusPersonId();

    LookupSpeciality getSpeciality();

    /**
     * The speciality is exposed both as a lookup object and as its ID.
     */
    Long getSpecialityId();

    boolean getRegistered();

    String getUuid();

    boolean getCorilusPassportLogin();

    UUID getResourceId();

    String getEhealthQualityType();
}
