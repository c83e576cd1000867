/*
 * Risk entry whose risk data type is both readable and settable.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.RiskDataType;

public interface ISocialInformation extends IRisk {
    RiskDataType getRiskDataType();

    void setRiskDataType(RiskDataType riskDataType);
}
