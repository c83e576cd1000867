/*
 * Sub-contact item recording a consent: free and coded content, a ConsentValueType value, a
 * subtype, and a specification with its code value and code type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;

public interface IConsent extends ISubContactItem {
	String getContent();

	ConsentValueType getValue();

	String getCodedContent();

	String getSubType();

	String getSpecification();

	String getSpecificationCodeValue();

	SpecificationCodeType getSpecificationCodeType();
}
