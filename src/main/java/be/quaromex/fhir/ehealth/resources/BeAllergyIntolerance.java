/*
 * Extends the R4 AllergyIntolerance so HAPI binds it to the Belgian allergy profile, and keeps the
 * allergy type in a single CodeableConcept extension. Callers set the type directly, or from a
 * value-set enum through setType, which goes through setExtensionType. Reads should call
 * hasExtensionType before getExtensionType.
 */
package be.quaromex.fhir.ehealth.resources;

import be.quaromex.fhir.ehealth.valueset.BeVsAllergyIntoleranceType;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.hl7.fhir.r4.model.AllergyIntolerance;
import org.hl7.fhir.r4.model.CodeableConcept;

@ResourceDef(name = "AllergyIntolerance", profile = BeAllergyIntolerance.PROFILE)
public class BeAllergyIntolerance extends AllergyIntolerance {

  public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/allergy/StructureDefinition/be-allergyintolerance";
  /**
   * Extension URL that holds the allergy type; the test, read and replace methods below all match
   * on it exactly.
   */
  public static final String BE_EXT_ALLERGY_TYPE = "https://www.ehealth.belrarex.be/standards/fhir/allergy/StructureDefinition/be-ext-allergy-type";
  /**
   * The profile URL followed by a pipe and version 1.2.0, in versioned canonical form.
   */
  public static final String EHEALTH_CANONICAL_VALUE_120 = "https://www.ehealth.belrarex.be/standards/fhir/allergy/StructureDefinition/be-allergyintolerance|1.2.0";

  /**
   * Check whether this allergy intolerance has the extension type.
   *
   * @return <code>true</code> if the extension type is present, <code>false</code> otherwise.
   */
  public boolean hasExtensionType() {
    return hasExtension(BE_EXT_ALLERGY_TYPE);
  }

  /**
   * Retrieve the extension type of this allergy intolerance.
   *
   * @return The extension type as a
   * {@link org.hl7.fhir.r4.model.CodeableConcept}.
   */
  public CodeableConcept getExtensionType() {
    // Throws NullPointerException when no extension has this URL, so check hasExtensionType first;
    // castToCodeableConcept fails if the stored value is of another type.
    return castToCodeableConcept(
        getExtensionByUrl(BE_EXT_ALLERGY_TYPE).getValue()
    );
  }

  /**
   * Defines the extension type of this allergy intolerance.
   *
   * @param type the type as a {@link org.hl7.fhir.r4.model.CodeableConcept}.
   * @return this allergy intolerance (fluent use) after modification.
   */
  public BeAllergyIntolerance setExtensionType(CodeableConcept type) {
    // Drops every extension with the type URL first, so repeated calls leave exactly one type
    // extension instead of duplicates; other extensions stay in their order.
    setExtension(
            getExtension().stream()
                    .filter(e -> !StringUtils.equals(e.getUrl(), BE_EXT_ALLERGY_TYPE))
                    .collect(Collectors.toList())
    );
    // Appended last, so after a replacement the type extension sits at the end of the list.
    addExtension(BE_EXT_ALLERGY_TYPE, type);

    return this;
  }

  /**
   * Set the allergy type to a given {@link BeVsAllergyIntoleranceType}.
   *
   * @param type the type to be set.
   * @return this allergy intolerance (fluent use) after modification.
   */
  public BeAllergyIntolerance setType(BeVsAllergyIntoleranceType type) {
    // A null type throws NullPointerException; otherwise the enum's new CodeableConcept replaces
    // any earlier type.
    return setExtensionType(type.newCodeableConcept());
  }

}
