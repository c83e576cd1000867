/*
 * Immutable Tenant identified by one Identifier plus a label. Public typed constructors pass their
 * identifier to a private general one, so outside code can only create tenants from supported
 * identifier kinds. The static of method narrows an untyped Identifier to one of those kinds and
 * throws ContextException otherwise. personalTenant reuses of to turn a principal into a tenant,
 * and equality and hash code use only the identifier.
 */
package be.seldetor.commons.core.context;

import static be.seldetor.commons.core.domain.identifier.Identifier.Type.AUTHORIZATION_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.CORILUS_PERSON_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCARE_ACTOR_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCARE_PROFILE_ID;
import static be.seldetor.commons.core.domain.identifier.Identifier.Type.HEALTHCONNECT_TENANT_ID;

import be.seldetor.commons.core.domain.identifier.AuthorizationId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthConnectTenantId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class DefaultTenant implements Tenant {

    private static final long serialVersionUID = 9070785231181090162L;

    /**
     * The label is left out of equals and hashCode.
     */
    private final Identifier id;
    private final String label;

    public DefaultTenant(final AuthorizationId id, final String label) {
        // The cast routes the call to the private general constructor; without it, the call would
        // resolve to this same constructor.
        this((Identifier) id, label);
    }

    public DefaultTenant(final HealthcareActorId id, final String label) {
        this((Identifier) id, label);
    }

    public DefaultTenant(final HealthcareProfileId id, final String label) {
        this((Identifier) id, label);
    }

    public DefaultTenant(final CorilusPersonId id, final String label) {
        this((Identifier) id, label);
    }

    public DefaultTenant(final HealthConnectTenantId id, final String label) {
        this((Identifier) id, label);
    }

    /**
     * Private, so no caller outside this class can store an unsupported identifier kind by going
     * around the typed constructors or of.
     */
    private DefaultTenant(Identifier id, final String label) {
        this.id = Validate.notNull(id);
        this.label = Validate.notBlank(label);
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
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultTenant that = (DefaultTenant) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("label", label)
                .toString();
    }

    /**
     * Copies the principal's id and label into a tenant. A principal whose id is of type
     * ACCOUNT_ID, CLIENT_ID or SSIN makes of throw ContextException, because none of those types
     * is supported for tenants.
     */
    public static Tenant personalTenant(final Principal principal) {
        Validate.notNull(principal);
        return of(principal.getId(), principal.getLabel());
    }

    /**
     * Creates a Tenant based on the type of {@link Identifier} given id
     * <p>
     * Supported Identifier types are:
     * <ul>
     * <li>{@link AuthorizationId}</li>
     * <li>{@link HealthcareActorId}</li>
     * <li>{@link HealthcareProfileId}</li>
     * <li>{@link CorilusPersonId}</li>
     * <li>{@link HealthConnectTenantId}</li>
     * </ul>
     *
     * @param id    The {@link Identifier} of the tenant
     * @param label The Label of the tenant
     * @return the {@link Tenant}
     */
    public static Tenant of(final Identifier id, final String label) {
        Validate.notNull(id);
        // Only null is checked here; a blank label still fails later in the private constructor's
        // notBlank.
        Validate.notNull(label);

        // The first matching type wins. Each branch narrows the identifier with getIdentifierAs,
        // so the matching typed constructor is chosen at compile time.
        if (id.isOfType(AUTHORIZATION_ID)) {
            return new DefaultTenant(id.getIdentifierAs(AUTHORIZATION_ID), label);
        }

        if (id.isOfType(HEALTHCARE_ACTOR_ID)) {
            return new DefaultTenant(id.getIdentifierAs(HEALTHCARE_ACTOR_ID), label);
        }

        if (id.isOfType(HEALTHCARE_PROFILE_ID)) {
            return new DefaultTenant(id.getIdentifierAs(HEALTHCARE_PROFILE_ID), label);
        }

        if (id.isOfType(CORILUS_PERSON_ID)) {
            return new DefaultTenant(id.getIdentifierAs(CORILUS_PERSON_ID), label);
        }

        if (id.isOfType(HEALTHCONNECT_TENANT_ID)) {
            return new DefaultTenant(id.getIdentifierAs(HEALTHCONNECT_TENANT_ID), label);
        }

        // Any other type, such as ACCOUNT_ID or SSIN, ends up here.
        throw ExceptionBuilder.create(ContextException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("IdType of identifier [{}] is not supported for creating a tenant [{}].", id, label)
                .build();
    }
}
