/*
 * Entity that ranks a medication template code with a primitive int rank, a code string and a code
 * type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;

public interface IMedicationCodeRank extends IAbstractEntity {

    int getRank();

    String getCode();

    MedicationTemplateCodeType getCodeType();

}
