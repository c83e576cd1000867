/*
 * Read-only view of one patient row in a search result: identity, birth date with its mask,
 * gender, address, archive flag and record links, plus Visitor dispatch.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.dto.util.Visitor;

import java.time.LocalDate;
import java.util.UUID;

public interface ISearchPatientResponseItem {
    /**
     * Boxed and may be null, unlike the primitive getLocalId below.
     */
    Long getId();

    long getLocalId();

    String getFirstName();

    String getLastName();

    LocalDate getBirthDate();

    DateMaskEnum getBirthDateMask();

    Gender getGender();

    String getInss();

    String getStreet();

    String getNumber();

    String getZip();

    String getMunicipality();

    boolean getArchived();

    String getPatientRecordId();

    UUID getResourceId();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
