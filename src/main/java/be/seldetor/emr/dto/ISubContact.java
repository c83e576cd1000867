/*
 * Record item for a sub-contact with title, type, language and resource UUID, linked by ID to a
 * health approach and a contact.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SubContactType;

import java.util.UUID;

public interface ISubContact extends IRecordItem {
    boolean getInsured();

    String getTitle();

    boolean getHidden();

    SubContactType getType();

    Language getLanguage();

    UUID getResourceId();

    Long getHealthApproachID();

    Long getContactID();
}
