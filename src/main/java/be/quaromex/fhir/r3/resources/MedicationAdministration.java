/*
 * Declares a subclass of the DSTU3 MedicationAdministration model that adds nothing but a profile
 * URL through @ResourceDef.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(name="MedicationAdministration", profile="http://api.quaromex.be/fhir/StructureDefinition/MedicationAdministration")
public class MedicationAdministration extends org.hl7.fhir.dstu3.model.MedicationAdministration {


}
