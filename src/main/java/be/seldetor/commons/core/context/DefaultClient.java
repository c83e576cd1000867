/*
 * Immutable Client holding a required client identifier and a trusted flag. Two clients are equal
 * only when both the identifier and the flag match, and toString prints both.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.ClientId;
import be.seldetor.commons.core.util.Validate;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DefaultClient implements Client {

    /**
     * Pins the serial version, so compatible edits to the class keep old serialized instances
     * readable.
     */
    private static final long serialVersionUID = 1941069159563314300L;

    private final ClientId clientId;
    private final boolean isTrusted;

    public DefaultClient(final ClientId clientId, final boolean isTrusted) {
        // Validate here is the project's util class, not the Apache Commons one used by the other
        // classes in this package.
        this.clientId = Validate.notNull(clientId);
        this.isTrusted = isTrusted;
    }

    @Override
    public ClientId getClientId() {
        return clientId;
    }

    @Override
    public boolean isTrusted() {
        return isTrusted;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultClient that = (DefaultClient) o;
        return isTrusted == that.isTrusted &&
                clientId.equals(that.clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId, isTrusted);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("clientId", clientId)
                .append("isTrusted", isTrusted)
                .toString();
    }
}
