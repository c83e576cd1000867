/*
 * Declares the calls a caller can make to the health pages service: contacts with their addresses
 * and details, ehealth box destinations, ADR addressee conversion, profile resolution, ETK
 * profiles, and organisation contact observations. Methods that take a BearerToken act for that
 * token's user, and the rest are keyed by explicit identifiers. Every method returns a plain
 * value, so an implementation must finish the remote exchange before returning.
 */
package be.seldetor.commons.core.healthpages;

import be.seldetor.commons.core.domain.content.Content;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.commons.core.healthpages.adressees.ParsedAddressees;
import be.seldetor.commons.core.healthpages.contact.Address;
import be.seldetor.commons.core.healthpages.contact.Contact;
import be.seldetor.commons.core.healthpages.contact.ContactIdentifiers;
import be.seldetor.commons.core.healthpages.contact.Details;
import be.seldetor.commons.core.healthpages.contact.SearchResult;
import be.seldetor.commons.core.healthpages.ehealthbox.EhealthBoxDestinations;
import be.seldetor.commons.core.healthpages.etk.EtkProfile;
import be.seldetor.commons.core.healthpages.etk.EtkProfileSearchResults;
import be.seldetor.commons.core.healthpages.location.Location;
import be.seldetor.commons.core.healthpages.query.SearchRequest;
import be.seldetor.commons.core.healthpages.resolve.ResolveRequest;
import be.seldetor.commons.core.healthpages.resolve.ResolvedProfiles;
import be.seldetor.commons.core.security.BearerToken;

import java.util.List;
import java.util.Set;

public interface HealthPages {
    List<Contact> getContactsBySsin(Ssin ssin);

    SearchResult searchContacts(SearchRequest searchRequest);


    Contact getContact(HealthcareActorId healthcareActorId);

    List<Contact> getContacts(List<HealthcareActorId> healthcareActorIds);

    List<Address> getContactAddresses(HealthcareActorId healthcareActorId);

    Details getContactDetails(HealthcareActorId healthcareActorId);

    List<Contact> getMyContacts(BearerToken token);

    Set<IdentifyingEhealthQuality> getMyEhealthQualities(BearerToken token);

    EhealthBoxDestinations getEhealthDestinations(Set<HealthcareActorId> healthcareActorIds);

    EhealthBoxDestinations getEhealthDestinationsByProfileIds(Set<HealthcareProfileId> healthcareProfileIds);

    /**
     * Returns the ADR document as Content; parseAddressees accepts that same Content back.
     */
    Content getAddressees(
            List<HealthcareActorId> healthcareActorIds,
            boolean ignoreInvalid,
            boolean mapUnreachable
    );

    ParsedAddressees parseAddressees(Content adrWithAddressees);

    ResolvedProfiles resolve(List<ResolveRequest> resolveRequests);

    EtkProfile getProfile(HealthcareActorId healthcareActorId);

    EtkProfileSearchResults getProfiles(Set<HealthcareActorId> healthcareActorIds);

    /**
     * Professional profiles can be found by NIHII number or by SSIN; each refresh overload takes
     * the same key as its get overload.
     */
    EtkProfile getProfessionalProfile(NihiiNumber nihii);

    EtkProfile refreshProfessionalProfile(NihiiNumber nihii);

    EtkProfile getProfessionalProfile(Ssin ssin);

    EtkProfile refreshProfessionalProfile(Ssin ssin);

    /**
     * Keyed by a quality, the organisation lookup yields a list; keyed by a certificate
     * identifier, it yields a single profile.
     */
    List<EtkProfile> getOrganizationProfile(IdentifyingEhealthQuality identifyingEhealthQuality);

    List<EtkProfile> refreshOrganizationProfile(IdentifyingEhealthQuality identifyingEhealthQuality);

    EtkProfile getOrganizationProfile(EhealthCertificateIdentifier certificateIdentifier);

    EtkProfile refreshOrganizationProfile(EhealthCertificateIdentifier certificateIdentifier);

    ContactIdentifiers getIdentifiers(HealthcareActorId healthcareActorId);

    /**
     * The only method here with no return value.
     */
    void registerOrganizationContactObservations(Set<IdentifyingEhealthQuality> identifyingEhealthQualities);

    List<Location> getMyLocations(BearerToken token);
}
