/*
 * Describes an eHealth actor as an identifying quality plus the id of its responsible application.
 * The static factory returns the package-private DefaultEhealthActorReference. Callers pass an
 * empty string rather than null when there is no application. Professionals must always use the
 * empty string.
 */
package be.seldetor.commons.core.domain.ehealth;

import org.apache.commons.lang3.Validate;

/**
 * Functionality that is bound to one of the possible {@link IdentifyingEhealthQuality} options.
 */
public interface EhealthActorReference {

    /**
     * Create a reference to an ehealth actor.
     *
     * @param quality       the quality of the actor. This is required information.
     * @param applicationId identifies the responsible application. May not be null. The applicationId must be empty
     *                      if the quality is a professional.
     * @return the ehealth actor reference that was created.
     */
    static EhealthActorReference of(final IdentifyingEhealthQuality quality, final String applicationId) {
        // Checking here first gives a clear message for a null application id; a null quality is
        // rejected only by the constructor.
        Validate.notNull(applicationId, "applicationId may not be null.");
        return new DefaultEhealthActorReference(quality, applicationId);
    }

    /**
     * Find the quality of the actor.
     *
     * @return the actor's quality.
     */
    IdentifyingEhealthQuality getQuality();

    /**
     * Application id of the responsible application.
     *
     * @return the application id, or empty if not applicable.
     */
    String getApplicationId();
}
