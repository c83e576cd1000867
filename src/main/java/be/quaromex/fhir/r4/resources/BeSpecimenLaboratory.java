/*
 * Specimen subclass with no extra members that only binds the resource to the Belgian laboratory
 * specimen profile.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Specimen;

@ResourceDef(name = "Specimen", profile = "https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-specimen-laboratory")
public class BeSpecimenLaboratory extends Specimen {
}
