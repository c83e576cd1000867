/*
 * Annotation datatype specialization that adds one optional coded concept, so a note can carry a
 * coded meaning alongside its text and author fields.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.DatatypeDef;
import ca.uhn.fhir.model.api.annotation.Description;

import org.hl7.fhir.r4.model.Annotation;
import org.hl7.fhir.r4.model.CodeableConcept;

@DatatypeDef(name="BeCodedAnnotation", isSpecialization = true)
@SuppressWarnings("unused")
public class BeCodedAnnotation extends Annotation {

  /**
   * Declared with min 0 and max 1, and unlike list getters nothing creates it lazily, so the
   * getter returns null until a value is set.
   */
  @Child(name = "annotationCode", type = {CodeableConcept.class}, order = -1, min=0, max=1, summary = true)
  @Description(shortDefinition = "Annotation Code")
  private CodeableConcept annotationCode;

  public CodeableConcept getAnnotationCode() {
    return annotationCode;
  }

  public void setAnnotationCode(CodeableConcept annotationCode) {
    this.annotationCode = annotationCode;
  }
}
