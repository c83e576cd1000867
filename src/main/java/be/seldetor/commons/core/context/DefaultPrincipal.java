/*
 * Immutable Principal identified by one Identifier plus a label and a source. Each typed
 * constructor takes one supported identifier kind and passes it to the general constructor, which
 * validates all three values. The static of method takes an untyped Identifier and checks its type
 * in a fixed order. It narrows the identifier with getIdentifierAs and calls the matching typed
 * constructor, and it throws ContextException for any other type. Equality and hash code depend
 * only on the identifier.
 */
package be.seldetor.commons.core.context;

import static be.seldetor.commons.core.domain.identifier.Identifier.Type.ACCOUNT_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.AUTHORIZATION_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.CLIENT_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.CORILUS_PERSON_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCARE_ACTOR_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.SSIN;

import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.AuthorizationId;
import be.seldetor.commons.core.domain.identifier.ClientId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class DefaultPrincipal implements Principal {

    private static final long serialVersionUID = 3849139819847917969L;

    /**
     * Stored as the general Identifier type, whichever constructor was used.
     */
    private final Identifier id;
    private final String label;
    private final String source;

    public DefaultPrincipal(final CorilusPersonId id, final String label, final String source) {
        // The cast selects the general constructor; without it, overload resolution would pick
        // this same constructor, and Java rejects recursive constructor calls.
        this((Identifier) id, label, source);
    }

    public DefaultPrincipal(final AuthorizationId id, final String label, final String source) {
        this((Identifier) id, label, source);
    }

    public DefaultPrincipal(final AccountId id, final String label, final String source) {
        this((Identifier) id, label, source);
    }

    public DefaultPrincipal(final HealthcareActorId id, final String label, final String source) {
        this((Identifier) id, label, source);
    }

    public DefaultPrincipal(final ClientId id, final String label, final String source) {
        this((Identifier) id, label, source);
    }

    public DefaultPrincipal(final Ssin ssin, final String label, final String source) {
        this((Identifier) ssin, label, source);
    }

    /**
     * Public, so this constructor accepts any Identifier type, while of rejects unsupported ones;
     * label and source must be non-blank.
     */
    public DefaultPrincipal(final Identifier id, final String label, final String source) {
        this.id = Validate.notNull(id);
        this.label = Validate.notBlank(label);
        this.source = Validate.notBlank(source);
    }

    @Override
    public Identifier getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int hashCode() {
        // Only id is hashed, to match equals; differences in label or source are ignored.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultPrincipal that = (DefaultPrincipal) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("label", label)
                .append("source", source)
                .toString();
    }

    /**
     * There is no null check on id, so a null id fails on the first isOfType call. The checks run
     * in the order shown and the first matching type wins: an SSIN identifier fails the five
     * checks above it and reaches the last branch.
     */
    public static Principal of(final Identifier id, final String label, final String source) {
        if (id.isOfType(CORILUS_PERSON_ID)) {
            return new DefaultPrincipal(id.getIdentifierAs(CORILUS_PERSON_ID), label, source);
        }

        if (id.isOfType(ACCOUNT_ID)) {
            return new DefaultPrincipal(id.getIdentifierAs(ACCOUNT_ID), label, source);
        }

        if (id.isOfType(AUTHORIZATION_ID)) {
            return new DefaultPrincipal(id.getIdentifierAs(AUTHORIZATION_ID), label, source);
        }

        if (id.isOfType(HEALTHCARE_ACTOR_ID)) {
            return new DefaultPrincipal(id.getIdentifierAs(HEALTHCARE_ACTOR_ID), label, source);
        }

        if (id.isOfType(CLIENT_ID)) {
            return new DefaultPrincipal(id.getIdentifierAs(CLIENT_ID), label, source);
        }

        if (id.isOfType(SSIN)) {
            return new DefaultPrincipal(id.getIdentifierAs(SSIN), label, source);
        }

        // Reached for any type not listed above, for example HEALTHCARE_PROFILE_ID, which
        // DefaultTenant.of accepts but this method does not.
        throw ExceptionBuilder.create(ContextException::new,  BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("IdType of identifier [{}] is not supported for creating a tenant [{}].", id, label)
                .build();

    }
}
