/*
 * Profiled R4 AllergyIntolerance that HAPI binds to the Belgian allergy profile; both constructors
 * call init so every new instance already declares meta version 1 and that profile.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import org.hl7.fhir.r4.model.Meta;
import org.hl7.fhir.r4.model.Reference;

@ResourceDef(name = "AllergyIntolerance", profile = AllergyIntolerance.PROFILE)
public class AllergyIntolerance extends org.hl7.fhir.r4.model.AllergyIntolerance {
 public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/allergy/StructureDefinition/be-allergyintolerance";

  public AllergyIntolerance() {
    super();
    init();
  }

  public AllergyIntolerance(Reference patient) {
    super(patient);
    init();
  }

  /**
   * Replaces the whole Meta instead of merging, so any meta set by the parent constructor is
   * discarded.
   */
  private void init() {
    Meta m = new Meta().setVersionId("1").addProfile(PROFILE);
    this.setMeta(m);
  }

}
