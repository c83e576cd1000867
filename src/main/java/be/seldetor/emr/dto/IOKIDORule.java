/*
 * Read-only view of a rule item inside a sub-contact: type, subtype and severity enums, a severity
 * free text, codes, display text and a contact person ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.OKIDOSeverityType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;

/**
 * JSON serializable OKIDORule
 **/
public interface IOKIDORule extends ISubContactItem {

	OKIDOType getType();

	OKIDOSubType getSubType();

	OKIDOSeverityType getSeverity();

	String getSeverityFreeText();

	String getIcfCode();

	String getCode();

	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	Boolean getBooleanValue();

	String getDisplayValue();

	Long getContactPersonID();

}
