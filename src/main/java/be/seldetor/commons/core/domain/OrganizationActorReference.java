/*
 * Identifies an actor by organization and application id, with a static factory returning the
 * default implementation.
 */
package be.seldetor.commons.core.domain;

import org.apache.commons.lang3.Validate;

public interface OrganizationActorReference {
    IdentifyingOrganization getOrganization();

    String getApplicationId();

    static OrganizationActorReference of(final IdentifyingOrganization quality, final String applicationId) {
        // Only applicationId is checked here; the organization is passed on unchecked.
        Validate.notNull(applicationId, "applicationId may not be null.");
        return new DefaultOrganizationActorReference(quality, applicationId);
    }
}
