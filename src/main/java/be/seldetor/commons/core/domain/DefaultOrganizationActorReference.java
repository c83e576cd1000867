/*
 * Package-private default implementation of OrganizationActorReference that pairs an identifying
 * organization with an application id. The constructor rejects nulls, so every instance holds both
 * values. Equality and hashing use both fields, so two references to the same organization under
 * different application ids are distinct.
 */
package be.seldetor.commons.core.domain;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

class DefaultOrganizationActorReference implements OrganizationActorReference {

    private final IdentifyingOrganization identifyingOrganization;
    private final String applicationId;

    DefaultOrganizationActorReference(final IdentifyingOrganization identifyingOrganization,
                                      final String applicationId) {
        // Validate.notNull throws NullPointerException on null and otherwise returns its argument,
        // which allows the checks to be written inline with the assignments.
        this.identifyingOrganization = Validate.notNull(identifyingOrganization);
        this.applicationId = Validate.notNull(applicationId);
    }

    @Override
    public IdentifyingOrganization getOrganization() {
        return identifyingOrganization;
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifyingOrganization, applicationId);
    }

    @Override
    public boolean equals(final Object o) {
        if ( this == o ) {
            return true;
        }
        // Compares exact classes, so an instance never equals another OrganizationActorReference
        // implementation even if that one holds the same organization and application id.
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        DefaultOrganizationActorReference that = (DefaultOrganizationActorReference) o;
        return identifyingOrganization.equals(that.identifyingOrganization) &&
                Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("identifyingOrganization", identifyingOrganization)
                                        .append("applicationId", applicationId)
                                        .toString();
    }
}
