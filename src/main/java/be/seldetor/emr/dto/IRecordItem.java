/*
 * Outdateable base for record items: an action date with its mask, confidentiality, status, and
 * owner, assistant and author as boxed Long IDs.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;

import java.util.Date;

public interface IRecordItem extends IOutdateableEntity {

	Date getActionDate();

	ConfidentialityType getConfidentiality();

	DateMaskEnum getActionDateMask();

	StatusType getStatus();

    Long getOwnerID();

    Long getAssistantID();

    Long getAuthorID();

}
