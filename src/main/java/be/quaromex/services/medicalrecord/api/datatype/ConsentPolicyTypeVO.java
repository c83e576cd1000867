/*
 * Holds a consent policy as an authority string and a URI, both optional, filled by Jackson
 * through the setters with unknown JSON properties skipped. The getters wrap the raw fields in
 * Optional, so callers see empty rather than null. equals and hashCode compare the raw fields, so
 * two instances with both fields unset are equal and hash alike.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ConsentPolicyTypeVO {
    private String authority;
    private String uri;

    public Optional<String> getAuthority() {
        return Optional.ofNullable(authority);
    }

    public void setAuthority(final String authority) {
        this.authority = authority;
    }

    public Optional<String> getUri() {
        return Optional.ofNullable(uri);
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ConsentPolicyTypeVO that = (ConsentPolicyTypeVO) o;
        return Objects.equals(uri, that.uri) && Objects.equals(authority, that.authority);
    }

    @Override
    public int hashCode() {
        return Objects.hash(authority, uri);
    }
}
