/*
 * Risk extended with a data type that classifies it and free additional information.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.RiskDataType;

public interface IRiskInformation extends IRisk {

	RiskDataType getRiskDataType();

	String getAdditionalInformation();

}
