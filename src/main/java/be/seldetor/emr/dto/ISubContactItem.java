/*
 * Shared base of ISickLeave and ITreatment: free text, manual-entry flag, language, resource UUID
 * and linked sub-contact IDs.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;

import java.util.Set;
import java.util.UUID;

public interface ISubContactItem extends IPatientRecordItem {
    String getFreeTextContent();

    boolean getManuallyEntered();

    Language getLanguage();

    UUID getResourceId();

    Set<Long> getSubContactsIDs();
}
