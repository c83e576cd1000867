/*
 * Binds a Provenance to the Belgian core provenance profile URL so HAPI parses such resources into
 * this type, with no added behaviour.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Provenance;

@ResourceDef(name = "Provenance", profile = BeProvenance.PROFILE)
public class BeProvenance extends Provenance {

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/core/StructureDefinition/be-provenance";
}
