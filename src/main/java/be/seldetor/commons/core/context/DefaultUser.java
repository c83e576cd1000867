/*
 * Immutable User made of a person identifier, a non-blank label and the tenant the user belongs
 * to. All three values are required, and all three take part in equals and hashCode.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.CorilusPersonId;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class DefaultUser implements User {

    private static final long serialVersionUID = 8237807649270425978L;

    private final CorilusPersonId corilusPersonId;
    private final String label;
    /**
     * When this is a DefaultTenant, its equality compares only the tenant id. So two users whose
     * tenants differ only in label are still equal.
     */
    private final Tenant tenant;

    public DefaultUser(final CorilusPersonId corilusPersonId, final String label, final Tenant tenant) {
        this.corilusPersonId = Validate.notNull(corilusPersonId);
        this.label = Validate.notBlank(label);
        this.tenant = Validate.notNull(tenant);
    }

    @Override
    public CorilusPersonId getCorilusPersonId() {
        return corilusPersonId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Tenant getTenant() {
        return tenant;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultUser that = (DefaultUser) o;
        return Objects.equals(corilusPersonId, that.corilusPersonId) &&
                Objects.equals(label, that.label) &&
                Objects.equals(tenant, that.tenant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(corilusPersonId, label, tenant);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("corilusPersonId", corilusPersonId)
                .append("label", label)
                .append("tenant", tenant)
                .toString();
    }
}
