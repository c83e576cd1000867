/*
 * Versioned filter setting for a user at a filter location, narrowing by contact type, medical
 * role, speciality, medication status and external-user flag.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.FilterLocation;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;

public interface IUserFilterSetting extends IVersionableEntity {
    FilterLocation getFilterLocation();

    ContactType getContactType();

    RoleType getMedicalRoleType();

    /**
     * The speciality is available as both an ID and a lookup object, as in IUser.
     */
    Long getSpecialityId();

    LookupSpeciality getSpeciality();

    MedicationStatusType getMedicationStatusType();

    Boolean getExternalUser();

    Long getUserID();
}
