/*
 * Types a Composition as the Belgian laboratory report composition and adds the subject and
 * section helpers from the interfaces it implements; it has no members besides the profile URL.
 */
package be.quaromex.fhir.ehealth.resources;

import be.quaromex.fhir.r4.resources.decorators.SectionResource;
import be.quaromex.fhir.r4.resources.decorators.SubjectResource;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Composition;

@ResourceDef(name = "Composition", profile = BeLaboratoryReportComposition.PROFILE)
public class BeLaboratoryReportComposition extends Composition
        implements SubjectResource, SectionResource {

    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-laboratory-report-composition";

}
