/*
 * Joins the practitioner fields with the ExternalResource marker into one immutable value type;
 * Jackson reads JSON for it into the generated InputExternalPractitioner and skips any property it
 * does not know.
 */
package be.quaromex.services.medicalrecord.api.external;

import be.quaromex.services.medicalrecord.api.administrative.Practitioner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputExternalPractitioner.class)
public interface ExternalPractitioner extends Practitioner, ExternalResource {
}
