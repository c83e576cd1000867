/*
 * Holds the response part of a bundle entry, a single status string, read into
 * InputBundleResponse. Since validation is NONE, the generated builder does not reject a missing
 * status.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleResponse.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleResponse {
    String getStatus();
}
