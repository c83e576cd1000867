/*
 * Sub-contact item with a SOEP rule type, coded as Ibui, ICPC-2 and ICD-10 strings, plus
 * additional information.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.SOEPRuleType;

public interface ISOEPRule extends ISubContactItem {

	SOEPRuleType getType();

	String getIbuiCode();

	String getIcpc2Code();

	String getIcd10Code();

	String getAdditionalInformation();

}
