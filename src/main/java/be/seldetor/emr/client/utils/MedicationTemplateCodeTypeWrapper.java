/*
 * Plain mutable holder that pairs a medication template code string with its
 * MedicationTemplateCodeType; both fields start null and the setters store any value without
 * checks.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;

public class MedicationTemplateCodeTypeWrapper {
    /**
     * Code and type are independent fields; nothing keeps them consistent.
     */
    private String medicationTemplateCode;
    private MedicationTemplateCodeType medicationTemplateCodeType;

    public String getMedicationTemplateCode() {
        return medicationTemplateCode;
    }

    public void setMedicationTemplateCode(final String medicationTemplateCode) {
        this.medicationTemplateCode = medicationTemplateCode;
    }

    public MedicationTemplateCodeType getMedicationTemplateCodeType() {
        return medicationTemplateCodeType;
    }

    public void setMedicationTemplateCodeType(final MedicationTemplateCodeType medicationTemplateCodeType) {
        this.medicationTemplateCodeType = medicationTemplateCodeType;
    }
}
