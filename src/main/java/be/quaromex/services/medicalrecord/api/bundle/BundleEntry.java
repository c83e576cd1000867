/*
 * Describes one bundle entry as an immutable value. Immutables generates InputBundleEntry, and
 * Jackson reads JSON straight into it, dropping unknown properties. Every attribute is Optional,
 * so a missing field gives an empty value rather than an error.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * A BundleEntry holds a BaseElement whose concrete type is not enforced. Other elements of this interface can be used depending on the context
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleEntry.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleEntry {

    /**
     * The resource of this entry; its concrete type is not enforced.
     * @return A BaseElement
     */
    Optional<BaseElement> getResource();
    Optional<BundleRequest> getRequest();
    Optional<BundleResponse> getResponse();
    Optional<String> getFullUrl();
    // Wrapping the list in Optional keeps an absent link field apart from a link field that is
    // present but empty.
    Optional<List<Link>> getLink();
}
