/*
 * Declares the DSTU3 QuestionnaireResponse, unchanged, under the QuaroMex QuestionnaireResponse
 * profile for HAPI parsing and encoding.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.annotation.ResourceDef;

@ResourceDef(
        name = "QuestionnaireResponse",
        profile =     "http://api.quaromex.be/fhir/StructureDefinition/QuestionnaireResponse")

public class QuestionnaireResponse extends org.hl7.fhir.dstu3.model.QuestionnaireResponse {}
