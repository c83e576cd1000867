/*
 * Binds the unchanged DSTU3 Composition model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "Composition", profile = "http://api.quaromex.be/fhir/StructureDefinition/Composition")
public class Composition extends org.hl7.fhir.dstu3.model.Composition {

}
