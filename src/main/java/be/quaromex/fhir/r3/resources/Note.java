/*
 * Represents a free-text note as a DSTU3 Flag: setNote replaces the flag's code with a concept
 * holding the text plus one coding built from CodeSet.LOINC and LOINC_CODE, and getNote reads that
 * text back.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.enums.CodeSet;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.dstu3.model.CodeableConcept;

@ResourceDef(name = "Flag", profile = "http://api.quaromex.be/fhir/StructureDefinition/NoteFlag")
public class Note extends org.hl7.fhir.dstu3.model.Flag {
    private static final long serialVersionUID = -2170395186978870282L;
    static final String LOINC_CODE = "34765-8";

    @SuppressWarnings("WeakerAccess")
    public Note setNote(final String text) {
        setCode(new CodeableConcept().setText(text).addCoding(CodeSet.LOINC.newCoding(LOINC_CODE)));
        return this;
    }

    public String getNote() {
        return getCode().getText();
    }
}
