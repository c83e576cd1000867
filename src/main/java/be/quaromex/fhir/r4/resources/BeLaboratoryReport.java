/*
 * DiagnosticReport bound to the Belgian laboratory-report profile; the no-argument constructor
 * stamps meta version 1 and the profile so serialized instances declare it.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.DiagnosticReport;
import org.hl7.fhir.r4.model.Meta;

@ResourceDef(name = "DiagnosticReport", profile = BeLaboratoryReport.PROFILE)
public class BeLaboratoryReport extends DiagnosticReport {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-laboratory-report";

    public BeLaboratoryReport() {
        init();
    }

    /**
     * setMeta replaces any existing Meta rather than adding to it.
     */
    private void init() {
        this.setMeta(new Meta().setVersionId("1").addProfile(PROFILE));
    }
}
