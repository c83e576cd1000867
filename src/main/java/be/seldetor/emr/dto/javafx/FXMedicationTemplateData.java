/*
 * Wraps either a user's custom medication template or a catalogue MedicationTemplate behind one
 * read-only view, so callers can read id, title, content, source, reimbursement code and type
 * without knowing which one they hold. Each public constructor stores one of the two and records
 * which kind it is. Every accessor checks the custom template first, then the catalogue one, and
 * throws UnsupportedOperationException if neither is set. Only the catalogue template takes the
 * Language argument; the custom one ignores it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.common.lookup.MedicationTemplate;

public class FXMedicationTemplateData {

    /**
     * Tells callers which constructor built this object, so they can branch without null checks on
     * the wrapped values.
     */
    public enum MedicationTemplateDataType {
        MEDICATION_TEMPLATE, CUSTOM_MEDICATION_TEMPLATE
    }

    private FXCustomMedicationTemplate customMedicationTemplate;

    private MedicationTemplate medicationTemplate;

    private MedicationTemplateDataType medicationTemplateType;

    /**
     * Leaves every field null, so an instance made here throws from every accessor except
     * getMedicationTemplateType, which returns null.
     */
    private FXMedicationTemplateData(){}
    
    /**
     * If null is passed, the kind is still set to CUSTOM_MEDICATION_TEMPLATE, but the value
     * accessors throw because neither template is set.
     */
    public FXMedicationTemplateData(final FXCustomMedicationTemplate customMedicationTemplate) {
    	this.customMedicationTemplate = customMedicationTemplate;
        medicationTemplateType = MedicationTemplateDataType.CUSTOM_MEDICATION_TEMPLATE;
    }

    public FXMedicationTemplateData(final MedicationTemplate medicationTemplate) {
        this.medicationTemplate = medicationTemplate;
        medicationTemplateType = MedicationTemplateDataType.MEDICATION_TEMPLATE;
    }

    /**
     * The same order is used in every accessor below: the custom template wins, then the catalogue
     * template, otherwise UnsupportedOperationException.
     */
    public Long getId() {
        if (customMedicationTemplate != null)
            return customMedicationTemplate.getId();
        if (medicationTemplate != null)
            return medicationTemplate.getId();

        throw new UnsupportedOperationException();
    }

    /**
     * The language is passed on only to the catalogue template; a custom template returns its
     * single title whatever language is asked for.
     */
    public String getTitle(final Language language) {
        if (customMedicationTemplate != null)
            return customMedicationTemplate.getTitle();
        if (medicationTemplate != null)
            return medicationTemplate.getTitle(language);

        throw new UnsupportedOperationException();
    }

    public String getContent(final Language language) {
        if (customMedicationTemplate != null)
            return customMedicationTemplate.getContent();
        if (medicationTemplate != null)
            return medicationTemplate.getContent(language);

        throw new UnsupportedOperationException();
    }

    public String getSource(final Language language) {
        if (customMedicationTemplate != null)
            return customMedicationTemplate.getSource();
        if (medicationTemplate != null)
            return medicationTemplate.getSource(language);

        throw new UnsupportedOperationException();
    }

    public String getReimbursementCode() {
        if (customMedicationTemplate != null)
            return customMedicationTemplate.getReimbursementCode();
        if (medicationTemplate != null)
            return medicationTemplate.getReimbursementCode();

        throw new UnsupportedOperationException();
    }

    public MedicationTemplateType getType() {
        if (customMedicationTemplate != null)
            return customMedicationTemplate.getType();
        if (medicationTemplate != null)
            return medicationTemplate.getType();

        throw new UnsupportedOperationException();
    }

    public MedicationTemplateDataType getMedicationTemplateType() {
        return this.medicationTemplateType;
    }

}
