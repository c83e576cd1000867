/*
 * Base of the deprecated record hierarchy: an outdateable entity with an action date and its mask,
 * confidentiality, status, and owner, assistant and author IDs as boxed Longs.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;

import java.util.Date;

public interface IDeprecatedRecordItem extends IOutdateableEntity {

	Date getActionDate();

	ConfidentialityType getConfidentiality();

	DateMaskEnum getActionDateMask();

	StatusType getStatus();

	Long getOwnerID();

	Long getAssistantID();

	Long getAuthorID();
}
