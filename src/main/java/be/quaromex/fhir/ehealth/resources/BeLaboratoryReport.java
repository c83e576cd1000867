/*
 * Types a DiagnosticReport as the Belgian laboratory report and mixes in reference, performer,
 * identifier and based-on helpers from the interfaces it implements. It can tell whether its code
 * marks a lab report, and it can resolve its result references to lab observations.
 */
package be.quaromex.fhir.ehealth.resources;

import be.quaromex.fhir.r4.resources.decorators.BasedOnResource;
import be.quaromex.fhir.r4.resources.decorators.PerformerResource;
import be.quaromex.fhir.r4.resources.decorators.ReferenceResource;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import java.util.List;

import org.hl7.fhir.r4.model.DiagnosticReport;

@ResourceDef(name = "DiagnosticReport", profile = BeLaboratoryReport.PROFILE)
public class BeLaboratoryReport extends DiagnosticReport
        implements ReferenceResource,
        PerformerResource,
        IdentifierResource,
        BasedOnResource {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-laboratory-report";

    /**
     * Check if the diagnostic report is a lab one.
     *
     * @return {@code true} if one of the report codings has the code "11502-2", {@code false}
     *     otherwise.
     */
    public boolean isLabReport() {
        // Returns false when the code has no codings; the match ignores case and checks only the
        // code value, never the coding system.
        return getCode().getCoding().stream()
                .anyMatch(
                        coding -> "11502-2".equalsIgnoreCase(coding.getCode()));
    }

    /**
     * @return The list of observations with the lab profile.
     */
    public List<BeObservationLaboratory> getResultBeObservationLaboratory() {
        // getResolved comes from an implemented interface and gets the result reference getter and
        // the target class BeObservationLaboratory.
        return getResolved(this::getResult, BeObservationLaboratory.class);
    }

}
