/*
 * Medication entity: type, coded identity as code type, version and value, galenic form, name,
 * reimbursement and ATC codes, content and quantity text, template link, content quantity with its
 * multiplier, strength per dosage, administration unit and sam2 fields. Narcotic, OTC, renewable,
 * generic-prescription and birth-control are Boolean flags that may be null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.AdministrationUnit;

import java.math.BigDecimal;

public interface IMedication extends IAbstractEntity {

    MedicationType getType();

    MedicationCodeType getMedicationCodeType();

    String getMedicationCodeVersion();

    String getMedicationCodeValue();

    String getGalenicForm();

    Boolean getNarcotic();

    String getName();

    String getReimbursementCode();

    String getAtcCode();

    String getContent();

    String getQuantity();

    Long getTemplateId();

    MedicationTemplateIdType getTemplateIdType();

    /**
     * BigDecimal keeps these decimal amounts exact, unlike double.
     */
    BigDecimal getContentQuantity();

    BigDecimal getContentQuantityMultiplier();

    BigDecimal getStrengthPerOneDosage();

    AdministrationUnit getAdministrationUnit();

    Boolean getOtc();

    Boolean getRenewable();

    Boolean getGenericPrescriptionRequired();

    Boolean getBirthControl();

    String getSam2();

    String getSam2Version();
}
