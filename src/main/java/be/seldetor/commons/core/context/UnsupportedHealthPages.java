/*
 * Implements HealthPages so that every lookup, search, resolve, refresh and registration call
 * fails immediately with an UnsupportedOperationException, and no method ever returns a value. The
 * class has no fields, so one instance can be shared across threads without coordination. Because
 * it is package-private, it can only be created from inside this package. Most messages name the
 * operation and include the argument through String.formatted, so the stack trace shows what was
 * requested.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.content.Content;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.commons.core.healthpages.HealthPages;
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

class UnsupportedHealthPages implements HealthPages {

    @Override
    public Contact getContact(final HealthcareActorId healthcareActorId) {
        // asString() is called while the message is built, so a null healthcareActorId raises
        // NullPointerException instead of UnsupportedOperationException. The other
        // HealthcareActorId methods pass the id straight to %s, which prints null.
        throw new UnsupportedOperationException("Cannot retrieve contact for healthcareActorId [%s].".formatted(healthcareActorId.asString()));
    }

    @Override
    public List<Contact> getContacts(final List<HealthcareActorId> healthcareActorIds) {
        // The whole list goes through %s, so the message shows the list's own toString output in
        // list order.
        throw new UnsupportedOperationException("Cannot retrieve contacts for healthcareActorIds [%s].".formatted(healthcareActorIds));
    }

    @Override
    public List<Contact> getContactsBySsin(final Ssin ssin) {
        // Only the anonymized form of the ssin is put in the message. A null ssin fails with
        // NullPointerException on that call before the intended exception is thrown.
        throw new UnsupportedOperationException("Cannot get contacts by ssin [%s].".formatted(ssin.getAnonymizedSsin()));
    }

    @Override
    public SearchResult searchContacts(final SearchRequest searchRequest) {
        throw new UnsupportedOperationException("Cannot search contacts for request [%s].".formatted(searchRequest));
    }

    @Override
    public List<Address> getContactAddresses(final HealthcareActorId healthcareActorId) {
        throw new UnsupportedOperationException("Cannot retrieve contact addresses for healthcareActorId [%s].".formatted(healthcareActorId));
    }

    @Override
    public Details getContactDetails(final HealthcareActorId healthcareActorId) {
        throw new UnsupportedOperationException("Cannot retrieve contact details for healthcareActorId [%s].".formatted(healthcareActorId));
    }

    @Override
    public List<Contact> getMyContacts(final BearerToken token) {
        // The token goes into the message through its toString, so the exception text contains
        // whatever that method returns.
        throw new UnsupportedOperationException("Cannot retrieve contacts for token [%s].".formatted(token));
    }

    @Override
    public Set<IdentifyingEhealthQuality> getMyEhealthQualities(final BearerToken token) {
        throw new UnsupportedOperationException("Cannot retrieve qualities for token [%s].".formatted(token));
    }

    @Override
    public EhealthBoxDestinations getEhealthDestinations(final Set<HealthcareActorId> healthcareActorIds) {
        // The lookups by actor ids here and by profile ids below fail the same way, and each
        // formats its whole set into the message.
        throw new UnsupportedOperationException("Cannot retrieve ehealth box destinations for healthcareActorIds [%s].".formatted(healthcareActorIds));
    }

    @Override
    public EhealthBoxDestinations getEhealthDestinationsByProfileIds(final Set<HealthcareProfileId> healthcareProfileIds) {
        throw new UnsupportedOperationException("Cannot retrieve ehealth box destinations for healthcareProfileIds [%s].".formatted(healthcareProfileIds));
    }

    @Override
    public Content getAddressees(final List<HealthcareActorId> healthcareActorIds, final boolean ignoreInvalid, final boolean mapUnreachable) {
        // ignoreInvalid and mapUnreachable play no part in the outcome or the message; only the id
        // list is reported.
        throw new UnsupportedOperationException("Cannot retrieve addressees for healthcareActorIds [%s].".formatted(healthcareActorIds));
    }

    @Override
    public ParsedAddressees parseAddressees(final Content adrWithAddressees) {
        // The message takes no argument, so the content is never read, and a null content gives
        // the same exception.
        throw new UnsupportedOperationException("Cannot parse healthcareActorIds from ADR addressees.");
    }

    @Override
    public ResolvedProfiles resolve(final List<ResolveRequest> resolveRequests) {
        throw new UnsupportedOperationException("Cannot resolve requests [%s].".formatted(resolveRequests));
    }


    @Override
    public EtkProfile getProfile(final HealthcareActorId healthcareActorId) {
        // The ETK lookups from here on come in get and refresh pairs, keyed by HealthcareActorId,
        // NihiiNumber, Ssin, IdentifyingEhealthQuality or EhealthCertificateIdentifier. All of
        // them throw, so a refresh behaves exactly like a get.
        throw new UnsupportedOperationException("Cannot retrieve etk for [%s].".formatted(healthcareActorId));
    }

    @Override
    public EtkProfileSearchResults getProfiles(final Set<HealthcareActorId> healthcareActorIds) {
        throw new UnsupportedOperationException("Cannot retrieve etk for [%s].".formatted(healthcareActorIds));
    }

    @Override
    public EtkProfile getProfessionalProfile(final NihiiNumber nihii) {
        throw new UnsupportedOperationException("Cannot retrieve etk for [%s].".formatted(nihii));
    }

    @Override
    public EtkProfile refreshProfessionalProfile(final NihiiNumber nihii) {
        throw new UnsupportedOperationException("Cannot refresh etk for [%s].".formatted(nihii));
    }

    @Override
    public List<EtkProfile> getOrganizationProfile(final IdentifyingEhealthQuality identifyingEhealthQuality) {
        throw new UnsupportedOperationException("Cannot retrieve etk for [%s].".formatted(identifyingEhealthQuality));
    }

    @Override
    public List<EtkProfile> refreshOrganizationProfile(final IdentifyingEhealthQuality identifyingEhealthQuality) {
        throw new UnsupportedOperationException("Cannot refresh etk for [%s].".formatted(identifyingEhealthQuality));
    }

    @Override
    public EtkProfile getProfessionalProfile(final Ssin ssin) {
        // Unlike getContactsBySsin, this overload formats the ssin itself through %s and not its
        // anonymized form.
        throw new UnsupportedOperationException("Cannot retrieve etk for [%s].".formatted(ssin));
    }

    @Override
    public EtkProfile refreshProfessionalProfile(final Ssin ssin) {
        throw new UnsupportedOperationException("Cannot refresh etk for [%s].".formatted(ssin));
    }

    @Override
    public EtkProfile getOrganizationProfile(final EhealthCertificateIdentifier certificateIdentifier) {
        throw new UnsupportedOperationException("Cannot retrieve etk for ehealth certificate identifier [%s].".formatted(certificateIdentifier));
    }

    @Override
    public EtkProfile refreshOrganizationProfile(final EhealthCertificateIdentifier certificateIdentifier) {
        throw new UnsupportedOperationException("Cannot refresh etk for [%s].".formatted(certificateIdentifier));
    }

    @Override
    public ContactIdentifiers getIdentifiers(final HealthcareActorId healthcareActorId) {
        throw new UnsupportedOperationException("Cannot retrieve identifiers for [%s].".formatted(healthcareActorId));
    }

    @Override
    public void registerOrganizationContactObservations(final Set<IdentifyingEhealthQuality> identifyingEhealthQualities) {
        // This method is void but still throws, so a caller cannot treat the registration as a
        // silent no-op.
        throw new UnsupportedOperationException("Cannot register organization contact observation for [%s].".formatted(identifyingEhealthQualities));
    }

    @Override
    public List<Location> getMyLocations(final BearerToken token) {
        // Like the other token-based calls, this one fails whatever the token contains.
        throw new UnsupportedOperationException("Cannot retrieve locations for token [%s].".formatted(token));
    }
}
