/*
 * Contact entry read from JSON into InputContact. It holds ids for the actor, the profile and an
 * optional entity, plus a label, a summary and a ContactType. Caregiver, organization, department,
 * campus and address parts are optional.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.healthpages.ContactType;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;
import java.util.Set;

@InputRestClientModel
@JsonDeserialize(
        as = InputContact.class
)
public
interface Contact {

    public abstract HealthcareActorId getId();

    public abstract HealthcareProfileId getProfileId();

    public abstract Optional<HealthcareEntityId> getEntityId();

    public abstract String getLabel();

    public abstract String getSummary();

    public abstract ContactType getType();

    public abstract Optional<Caregiver> getCaregiver();

    public abstract Optional<Organization> getOrganization();

    public abstract Optional<Department> getDepartment();

    public abstract Optional<Campus> getCampus();

    /**
     * Only the DetailsSummary form is held here, which exposes just the out-of-office flag and not
     * the agenda or website found in Details.
     */
    public abstract DetailsSummary getDetails();

    public abstract Optional<Address> getAddress();

    /**
     * Held as a Set, so a repeated destination appears only once.
     */
    public abstract Set<String> getReachableDestinations();

    public abstract Boolean isAuthenticatable();
}
