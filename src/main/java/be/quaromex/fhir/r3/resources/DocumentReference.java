/*
 * Binds the unchanged DSTU3 DocumentReference model to its own profile URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name = "DocumentReference", profile = "http://api.quaromex.be/fhir/StructureDefinition/DocumentReference")
public class DocumentReference extends org.hl7.fhir.dstu3.model.DocumentReference {

}
