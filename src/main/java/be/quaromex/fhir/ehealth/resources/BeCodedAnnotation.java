/*
 * Registers a HAPI FHIR specialization of Annotation named BeCodedAnnotation, with no added
 * members.
 */
package be.quaromex.fhir.ehealth.resources;

import ca.uhn.fhir.model.api.annotation.DatatypeDef;

import org.hl7.fhir.r4.model.Annotation;

@DatatypeDef(name = "BeCodedAnnotation", isSpecialization = true)
public class BeCodedAnnotation  extends Annotation {


}
