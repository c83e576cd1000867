/*
 * Holds the request part of a bundle entry, a URL and a RequestType method, read from JSON into
 * InputBundleRequest. Both are required, but with validation set to NONE a missing one is not
 * rejected.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputBundleRequest.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleRequest {
    String getUrl();
    RequestType getMethod();

}
