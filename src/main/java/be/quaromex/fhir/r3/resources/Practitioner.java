/*
 * Declares the QuaroMex Practitioner as the DSTU3 Practitioner under the QuaroMex
 * Practitioner profile, also marked with the IdentifierResource interface. It adds no fields or
 * methods of its own, so its content and behaviour are those of the base class.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.IdentifierResource;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

// = FHIR R3 + Quaromex Extension way of working =
//
// Quaromex resources are modeled upon one of the FHIR resources
// They can then be extended with Quaromex specific extensions information
//
@ResourceDef(
        name = "Practitioner",
        profile = "http://api.quaromex.be/fhir/StructureDefinition/Practitioner")

public class Practitioner
        extends org.hl7.fhir.dstu3.model.Practitioner
        implements IdentifierResource
{
    private static final long serialVersionUID = 3550209969022490253L;

}
