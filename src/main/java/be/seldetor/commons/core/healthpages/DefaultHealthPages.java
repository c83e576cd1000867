/*
 * Implements HealthPages as a blocking HTTP client. Each method builds a request on one of two
 * Spring WebClients, maps the JSON or XML reply onto domain types, and calls block() so the caller
 * gets a plain value. The first client carries every call keyed by an actor id, SSIN, NIHII
 * number, quality or certificate. The second is used only by the "my" calls, which put the
 * caller's BearerToken into the Authorization header themselves. Because every method blocks, none
 * may run on a Reactor non-blocking thread, where block() throws IllegalStateException. An empty
 * response body makes block() return null and skips any map step, so the list methods then return
 * null rather than an empty list.
 */
package be.seldetor.commons.core.healthpages;

import be.seldetor.commons.core.datatransfer.IdentifyingEhealthQualityDTO;
import be.seldetor.commons.core.domain.content.Content;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.commons.core.domain.identifier.Ssin;
import be.seldetor.commons.core.healthpages.adressees.ParsedAddressees;
import be.seldetor.commons.core.healthpages.contact.Address;
import be.seldetor.commons.core.healthpages.contact.AddresseesRequest;
import be.seldetor.commons.core.healthpages.contact.Contact;
import be.seldetor.commons.core.healthpages.contact.ContactIdentifiers;
import be.seldetor.commons.core.healthpages.contact.Details;
import be.seldetor.commons.core.healthpages.contact.ImmutableAddresseesRequest;
import be.seldetor.commons.core.healthpages.contact.ImmutableSearchResult;
import be.seldetor.commons.core.healthpages.contact.SearchResult;
import be.seldetor.commons.core.healthpages.ehealthbox.EhealthBoxDestinations;
import be.seldetor.commons.core.healthpages.ehealthbox.EhealthboxDestinationsRequest;
import be.seldetor.commons.core.healthpages.ehealthbox.ImmutableEhealthboxDestinationsRequest;
import be.seldetor.commons.core.healthpages.etk.EtkProfile;
import be.seldetor.commons.core.healthpages.etk.EtkProfileSearchResults;
import be.seldetor.commons.core.healthpages.location.Location;
import be.seldetor.commons.core.healthpages.query.SearchRequest;
import be.seldetor.commons.core.healthpages.resolve.ResolveRequest;
import be.seldetor.commons.core.healthpages.resolve.ResolvedProfile;
import be.seldetor.commons.core.healthpages.resolve.ResolvedProfileDTO;
import be.seldetor.commons.core.healthpages.resolve.ResolvedProfiles;
import be.seldetor.commons.core.security.BearerToken;
import be.seldetor.commons.core.util.MoreCollectors;
import be.seldetor.commons.core.util.Validate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.client.WebClient;

public class DefaultHealthPages implements HealthPages {
    /**
     * Client for every identifier-keyed call; no per-call Authorization header is added on this
     * path, so any credentials come from how the client was built.
     */
    private final WebClient authenticatedWebClient;
    /**
     * Client for the getMy* calls, each of which sets the Authorization header from the caller's
     * token, so the acting identity comes from that token and not from this object.
     */
    private final WebClient unauthenticatedWebClient;

    /**
     * Both clients are required, and Validate.notNull hands the argument back for assignment. Only
     * relative paths are used below, so base URL, codecs and error handling come from how each
     * client was configured.
     */
    public DefaultHealthPages(final WebClient authenticatedWebClient, final WebClient unauthenticatedWebClient) {
        this.authenticatedWebClient = Validate.notNull(authenticatedWebClient);
        this.unauthenticatedWebClient = Validate.notNull(unauthenticatedWebClient);
    }

    /**
     * The id is expanded into the {healthcareActorId} path variable and URI-encoded. By default
     * retrieve() turns a 4xx or 5xx status into a WebClientResponseException thrown from block().
     */
    @Override
    public Contact getContact(final HealthcareActorId healthcareActorId) {
        return authenticatedWebClient.get()
                .uri("/api/contacts/{healthcareActorId}", healthcareActorId.asString())
                .retrieve()
                .bodyToMono(Contact.class)
                .block();
    }

    /**
     * Posts the id list as the JSON body and reads back an array, copied into a list in response
     * order, which need not match the request order.
     */
    @Override
    public List<Contact> getContacts(final List<HealthcareActorId> healthcareActorIds) {
        return authenticatedWebClient.post()
                .uri("/api/contacts/fetch")
                .bodyValue(healthcareActorIds)
                .retrieve()
                .bodyToMono(Contact[].class)
                .map(contacts -> Arrays.stream(contacts).collect(Collectors.toList()))
                .block();
    }

    /**
     * Several contacts can share one SSIN, hence the array reply turned into a list.
     */
    @Override
    public List<Contact> getContactsBySsin(final Ssin ssin) {
        return authenticatedWebClient.get()
                .uri("/api/contacts/by-ssin/{ssin}", ssin.asString())
                .retrieve()
                .bodyToMono(Contact[].class)
                .map(contacts -> Arrays.stream(contacts).collect(Collectors.toList()))
                .block();
    }

    /**
     * Sends the query as JSON and returns both the contacts and whether the server sorted them by
     * geo location, a flag that arrives only as a response header.
     */
    @Override
    public SearchResult searchContacts(final SearchRequest searchRequest) {
        return authenticatedWebClient.post()
                .uri("/api/contacts")
                .bodyValue(searchRequest)
                .retrieve()
                .toEntity(Contact[].class)
                .map(responseEntity -> {
                    // The header is read as a single value and defaults to "false" when absent.
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so a
                    // value such as "yes" or "1" also counts as false.
                    final String sortedByGeoLocationHeader = responseEntity.getHeaders()
                            .toSingleValueMap()
                            .getOrDefault("Sorted-By-Geo-Location", Boolean.FALSE.toString());

                    // toEntity keeps headers and body together. A reply with no body makes
                    // requireNonNull throw NullPointerException instead of producing an empty
                    // result.
                    return ImmutableSearchResult.builder()
                            .sortedByGeoLocation(Boolean.parseBoolean(sortedByGeoLocationHeader))
                            .addAllContacts(Arrays.stream(Objects.requireNonNull(responseEntity.getBody()))
                                    .collect(Collectors.toList()))
                            .build();
                })
                .block();
    }

    /**
     * Reads every address for the contact; the reply array becomes a list in response order.
     */
    @Override
    public List<Address> getContactAddresses(final HealthcareActorId healthcareActorId) {
        return authenticatedWebClient.get()
                .uri("/api/contacts/{healthcareActorId}/address", healthcareActorId.asString())
                .retrieve()
                .bodyToMono(Address[].class)
                .map(addresses -> Arrays.stream(addresses).collect(Collectors.toList()))
                .block();
    }

    @Override
    public Details getContactDetails(final HealthcareActorId healthcareActorId) {
        return authenticatedWebClient.get()
                .uri("/api/contacts/{healthcareActorId}/details", healthcareActorId.asString())
                .retrieve()
                .bodyToMono(Details.class)
                .block();
    }

    /**
     * Lists the contacts linked to the token's user; no actor id is sent, because the token in the
     * header decides whose contacts these are.
     */
    @Override
    public List<Contact> getMyContacts(final BearerToken token) {
        return unauthenticatedWebClient.get()
                .uri("/api/my-contacts")
                .header(HttpHeaders.AUTHORIZATION, token.asBearerAuthorizationHeader())
                .retrieve()
                .bodyToMono(Contact[].class)
                .map(contacts -> Arrays.stream(contacts).collect(Collectors.toList()))
                .block();
    }

    /**
     * Each DTO is converted through asIdentifyingEhealthQuality and gathered into a Set. Entries
     * equal under the domain type's equals therefore appear once, and response order is lost.
     */
    @Override
    public Set<IdentifyingEhealthQuality> getMyEhealthQualities(final BearerToken token) {
        return unauthenticatedWebClient.get()
                .uri("/api/my-contacts/ehealth-qualities")
                .header(HttpHeaders.AUTHORIZATION, token.asBearerAuthorizationHeader())
                .retrieve()
                .bodyToMono(IdentifyingEhealthQualityDTO[].class)
                .map(identifyingEhealthQualityDTOS -> Arrays.stream(identifyingEhealthQualityDTOS)
                        .map(IdentifyingEhealthQualityDTO::asIdentifyingEhealthQuality)
                        .collect(Collectors.toSet()))
                .block();
    }

    /**
     * Only the actor-id list of the request is filled here. getEhealthDestinationsByProfileIds
     * posts to the same endpoint with the profile-id list instead, so one request type carries
     * both selectors.
     */
    @Override
    public EhealthBoxDestinations getEhealthDestinations(final Set<HealthcareActorId> healthcareActorIds) {
        final EhealthboxDestinationsRequest ehealthboxDestinationsRequest = ImmutableEhealthboxDestinationsRequest.builder()
                .addAllHealthcareActorIds(healthcareActorIds)
                .build();
        return authenticatedWebClient.post()
                .uri("/api/ehealth-box-destinations")
                .bodyValue(ehealthboxDestinationsRequest)
                .retrieve()
                .bodyToMono(EhealthBoxDestinations.class)
                .block();
    }

    /**
     * Twin of getEhealthDestinations keyed by profile ids; the two differ only in which list of
     * the shared request type this code fills.
     */
    @Override
    public EhealthBoxDestinations getEhealthDestinationsByProfileIds(final Set<HealthcareProfileId> healthcareProfileIds) {
        final EhealthboxDestinationsRequest ehealthboxDestinationsRequest = ImmutableEhealthboxDestinationsRequest.builder()
                .addAllHealthcareProfileIds(healthcareProfileIds)
                .build();
        return authenticatedWebClient.post()
                .uri("/api/ehealth-box-destinations")
                .bodyValue(ehealthboxDestinationsRequest)
                .retrieve()
                .bodyToMono(EhealthBoxDestinations.class)
                .block();
    }

    /**
     * Asks the server to turn actor ids into an ADR XML document and returns the raw bytes tagged
     * as application/xml, which passes the media-type check in parseAddressees. ignoreInvalid and
     * mapUnreachable are passed through unchanged as request flags.
     */
    @Override
    public Content getAddressees(
            final List<HealthcareActorId> healthcareActorIds,
            final boolean ignoreInvalid,
            final boolean mapUnreachable
    ) {
        // The id list must hold no null element; this is checked before any request is built, so a
        // null id fails locally.
        Validate.noNullElements(healthcareActorIds);
        final AddresseesRequest addresseesRequest = ImmutableAddresseesRequest.builder()
                .ignoreInvalid(ignoreInvalid)
                .mapUnreachable(mapUnreachable)
                .addAllActorIds(healthcareActorIds)
                .build();
        return authenticatedWebClient.post()
                .uri("/api/addressees/to-adr")
                .bodyValue(addresseesRequest)
                .retrieve()
                .bodyToMono(byte[].class)
                .map(bytes -> Content.of(MediaType.APPLICATION_XML, bytes))
                .block();
    }

    /**
     * Inverse of getAddressees: posts an ADR document and reads the parsed addressees back as
     * JSON.
     */
    @Override
    public ParsedAddressees parseAddressees(final Content adrWithAddressees) {
        Validate.isTrue(
                adrWithAddressees.getMediaType().isCompatibleWith(MediaType.APPLICATION_XML),
                "Supply an ADR xml to healthpages#parseAddressees"
        );
        return authenticatedWebClient.post()
                .uri("/api/addressees/from-adr")
                .bodyValue(adrWithAddressees.asBytes())
                .header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML_VALUE)
                .retrieve()
                .bodyToMono(ParsedAddressees.class)
                .block();
    }

    /**
     * Posts a batch of resolve requests and gets back, per UUID key, the matching profiles; each
     * DTO is narrowed to a caregiver or an organisation before wrapping in ResolvedProfiles.
     */
    @Override
    public ResolvedProfiles resolve(final List<ResolveRequest> resolveRequests) {
        // The anonymous subclass captures the full generic type, so the decoder can build a Map
        // with UUID keys and DTO lists as values; a plain Map.class would lose both.
        final ParameterizedTypeReference<Map<UUID, List<ResolvedProfileDTO>>> typeReference
                = new ParameterizedTypeReference<>() {};

        final Map<UUID, List<ResolvedProfileDTO>> response = authenticatedWebClient.post()
                .uri("/api/profiles/resolve")
                .bodyValue(resolveRequests)
                .retrieve()
                .bodyToMono(typeReference)
                .block();

        // A missing body makes block() return null, which becomes an empty map rather than a null
        // passed to ResolvedProfiles.of. Keys come from an existing map, so Collectors.toMap never
        // meets a duplicate. Example: {u1: [caregiverDto, orgDto]} becomes {u1: [caregiver,
        // organisation]} with list order kept.
        final Map<UUID, List<ResolvedProfile>> mapped = Optional.ofNullable(response)
                .map(value -> value.entrySet().stream()
                        .collect(Collectors.toMap(
                                Map.Entry::getKey,
                                entry -> entry.getValue().stream()
                                        .map(asResolvedProfile())
                                        .collect(Collectors.toList())
                        )))
                .orElseGet(Collections::emptyMap);

        return ResolvedProfiles.of(mapped);
    }

    /**
     * Returns a new converter on each call; resolve applies it to every DTO in every list.
     */
    private Function<ResolvedProfileDTO, ResolvedProfile> asResolvedProfile() {
        return resolvedProfileDTO -> {
            // Caregiver is checked first, so a DTO exposing both views is treated as a caregiver.
            if (resolvedProfileDTO.asCaregiver().isPresent()) {
                return resolvedProfileDTO.asCaregiver().get();
            }

            // If neither view is present, orElseThrow raises NoSuchElementException and aborts the
            // whole resolve call, discarding results already mapped.
            return resolvedProfileDTO.asOrganisation().orElseThrow();
        };
    }

    @Override
    public EtkProfile getProfile(final HealthcareActorId healthcareActorId) {
        return authenticatedWebClient.get()
                .uri("/api/etk-profiles/{healthcareActorId}", healthcareActorId.asString())
                .retrieve()
                .bodyToMono(EtkProfile.class)
                .block();
    }

    @Override
    public EtkProfileSearchResults getProfiles(final Set<HealthcareActorId> healthcareActorIds) {
        // Ids become strings in a Set, so duplicate ids collapse and the parameter order is
        // unspecified.
        final Set<String> hcaids = healthcareActorIds.stream()
                .map(HealthcareActorId::asString)
                .collect(Collectors.toSet());
        // queryParam with a collection repeats the parameter once per value. Example: ids a and b
        // give ?healthcareActorId=a&healthcareActorId=b.
        return authenticatedWebClient.get()
                .uri("/api/etk-profiles", uriBuilder -> uriBuilder.queryParam("healthcareActorId", hcaids)
                        .build())
                .retrieve()
                .bodyToMono(EtkProfileSearchResults.class)
                .block();
    }

    @Override
    public EtkProfile getProfessionalProfile(final NihiiNumber nihii) {
        return authenticatedWebClient.get()
                .uri("/api/etk-profiles/professionals/{nihiiNumber}", nihii.asString())
                .retrieve()
                .bodyToMono(EtkProfile.class)
                .block();
    }

    /**
     * Same path as getProfessionalProfile(NihiiNumber), sent as a POST with no body; the HTTP
     * method is the only difference between the two requests.
     */
    @Override
    public EtkProfile refreshProfessionalProfile(final NihiiNumber nihii) {
        return authenticatedWebClient.post()
                .uri("/api/etk-profiles/professionals/{nihiiNumber}", nihii.asString())
                .retrieve()
                .bodyToMono(EtkProfile.class)
                .block();
    }

    /**
     * A quality can map to several profiles, so the reply is a list. Quality name and identifier
     * fill the two path variables in order.
     */
    @Override
    public List<EtkProfile> getOrganizationProfile(IdentifyingEhealthQuality identifyingEhealthQuality) {
        final ParameterizedTypeReference<List<EtkProfile>> typeReference = new ParameterizedTypeReference<>() {};

        return authenticatedWebClient.get()
                .uri(
                        "/api/etk-profiles/organizations/{qualityName}/{identifier}",
                        identifyingEhealthQuality.getName().asString(),
                        identifyingEhealthQuality.getIdentifier().asString()
                )
                .retrieve()
                .bodyToMono(typeReference)
                .block();
    }

    /**
     * POST twin of getOrganizationProfile(IdentifyingEhealthQuality), with the same path and a
     * list-shaped reply.
     */
    @Override
    public List<EtkProfile> refreshOrganizationProfile(IdentifyingEhealthQuality identifyingEhealthQuality) {
        final ParameterizedTypeReference<List<EtkProfile>> typeReference = new ParameterizedTypeReference<>() {};

        return authenticatedWebClient.post()
                .uri(
                        "/api/etk-profiles/organizations/{qualityName}/{identifier}",
                        identifyingEhealthQuality.getName().asString(),
                        identifyingEhealthQuality.getIdentifier().asString()
                )
                .retrieve()
                .bodyToMono(typeReference)
                .block();
    }

    @Override
    public EtkProfile getProfessionalProfile(final Ssin ssin) {
        return authenticatedWebClient.get()
                .uri("/api/etk-profiles/professionals/by-ssin/{ssin}", ssin.asString())
                .retrieve()
                .bodyToMono(EtkProfile.class)
                .block();
    }

    /**
     * POST twin of getProfessionalProfile(Ssin), on the same by-ssin path.
     */
    @Override
    public EtkProfile refreshProfessionalProfile(final Ssin ssin) {
        return authenticatedWebClient.post()
                .uri("/api/etk-profiles/professionals/by-ssin/{ssin}", ssin.asString())
                .retrieve()
                .bodyToMono(EtkProfile.class)
                .block();
    }

    /**
     * Narrows an organisation lookup to one certificate. The quality comes from the certificate's
     * type, the application id travels as a query parameter, and the list reply is reduced to a
     * single profile.
     */
    @Override
    public EtkProfile getOrganizationProfile(final EhealthCertificateIdentifier certificateIdentifier) {
        // If the certificate type has no single matching quality, orElseThrow raises
        // NoSuchElementException before any request is sent.
        final EhealthQualityName qualityName = certificateIdentifier
                .getCertificateIdentifierType()
                .getSingleMatchingEhealthQuality()
                .orElseThrow();

        final String identifier = certificateIdentifier.getIdentifier().asString();
        final String applicationId = certificateIdentifier.getApplicationId();
        final ParameterizedTypeReference<List<EtkProfile>> typeReference = new ParameterizedTypeReference<>() {};

        // build(qualityName, identifier) fills the path variables by position, so the argument
        // order must match the template; qualityName is passed as an object and expanded through
        // its string form.
        final List<EtkProfile> profiles = authenticatedWebClient.get()
                .uri(
                        "/api/etk-profiles/organizations/{qualityName}/{identifier}",
                        uriBuilder -> uriBuilder
                                .queryParam("applicationId", applicationId)
                                .build(qualityName, identifier)

                )
                .retrieve()
                .bodyToMono(typeReference)
                .block();

        // Validate.notNull covers a missing body. MoreCollectors.exactlyOne then reduces the list
        // to one profile and is given "EtkProfile" as its label.
        return Validate.notNull(profiles)
                .stream()
                .collect(MoreCollectors.exactlyOne("EtkProfile"));
    }

    /**
     * Same flow as getOrganizationProfile(EhealthCertificateIdentifier), sent as a bodiless POST.
     */
    @Override
    public EtkProfile refreshOrganizationProfile(final EhealthCertificateIdentifier certificateIdentifier) {
        final EhealthQualityName qualityName = certificateIdentifier
                .getCertificateIdentifierType()
                .getSingleMatchingEhealthQuality()
                .orElseThrow();

        final String identifier = certificateIdentifier.getIdentifier().asString();
        final String applicationId = certificateIdentifier.getApplicationId();
        final ParameterizedTypeReference<List<EtkProfile>> typeReference = new ParameterizedTypeReference<>() {};

        final List<EtkProfile> profiles = authenticatedWebClient.post()
                .uri(
                        "/api/etk-profiles/organizations/{qualityName}/{identifier}",
                        uriBuilder -> uriBuilder
                                .queryParam("applicationId", applicationId)
                                .build(qualityName, identifier)

                )
                .retrieve()
                .bodyToMono(typeReference)
                .block();

        // Here the certificate identifier itself is handed to exactlyOne instead of a fixed label.
        return Validate.notNull(profiles)
                .stream()
                .collect(MoreCollectors.exactlyOne(certificateIdentifier));
    }

    @Override
    public ContactIdentifiers getIdentifiers(final HealthcareActorId healthcareActorId) {
        return authenticatedWebClient.get()
                .uri("/api/identifiers/{healthcareActorId}", healthcareActorId.asString())
                .retrieve()
                .bodyToMono(ContactIdentifiers.class)
                .block();
    }

    @Override
    public void registerOrganizationContactObservations(final Set<IdentifyingEhealthQuality> identifyingEhealthQualities) {
        // Qualities are converted with valueOf and collected into a Set, so values that are equal
        // after conversion are sent once.
        final Set<IdentifyingEhealthQualityDTO> identifyingEhealthQualityDtos = identifyingEhealthQualities.stream()
                .map(IdentifyingEhealthQualityDTO::valueOf)
                .collect(Collectors.toSet());

        // The Void body is read only so that block() waits for the exchange to finish and an error
        // status surfaces here as an exception.
        authenticatedWebClient.put()
                .uri("/api/contact-observations/organizations")
                .bodyValue(identifyingEhealthQualityDtos)
                .retrieve()
                .bodyToMono(Void.class)
                .block();
    }

    /**
     * Lists the locations of the token's user through the second client, just as getMyContacts
     * does for contacts.
     */
    @Override
    public List<Location> getMyLocations(final BearerToken token) {
        return unauthenticatedWebClient.get()
                .uri("/api/my-locations")
                .header(HttpHeaders.AUTHORIZATION, token.asBearerAuthorizationHeader())
                .retrieve()
                .bodyToMono(Location[].class)
                .map(locations -> Arrays.stream(locations).collect(Collectors.toList()))
                .block();
    }
}
