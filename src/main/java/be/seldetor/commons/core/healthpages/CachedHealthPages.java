/*
 * Wraps another HealthPages client and answers contact lookups and per-token "my contacts" lookups
 * from two bounded in-memory Caffeine caches, loading misses through the wrapped client. Every
 * other call passes straight through uncached. Single contact reads go through the loader's load,
 * and batch reads go through loadAll, so only the ids not already cached reach the delegate, in
 * one getContacts call. Both caches are built once in the constructor from the configuration and
 * keyed by keys made with LanguageKey.of. Entries are dropped after sitting unread for the
 * configured time or when the size bound is reached.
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
import be.seldetor.commons.core.healthpages.cache.LanguageKey;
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

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;

import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.lang.NonNull;

/**
 * A {@link HealthPages service} client decorator implementation that caches
 * {@link Contact contacts}.
 */
public class CachedHealthPages implements HealthPages {

    /**
     * The wrapped client that does all real lookups; both cache loaders capture it as well.
     */
    private final HealthPages healthPages;

    /**
     * Contacts by actor id, filled one at a time by getContact and in bulk by getContacts.
     */
    private final LoadingCache<LanguageKey<HealthcareActorId>, Contact> contactCache;
    /**
     * One entry per token key, so each token's contact list is cached separately.
     */
    private final LoadingCache<LanguageKey<BearerToken>, List<Contact>> myContactsCache;

    public CachedHealthPages(
            final CachedHealthPagesConfiguration cacheConfiguration,
            final HealthPages healthPages
    ) {
        // A null delegate fails here with an exception. A null cacheConfiguration is not checked
        // and fails at its first getContacts() call below.
        this.healthPages = Validate.notNull(healthPages);

        // caching for contact
        final CacheLoader<LanguageKey<HealthcareActorId>, Contact> contactCacheLoader = buildContactCacheLoader(healthPages);
        final CacheLoader<LanguageKey<BearerToken>, List<Contact>> myContactsCacheLoader = buildMyContactsCacheLoader(healthPages);

        // Size bound and time-to-live come from the contacts section. With the defaults, this
        // allows at most 10000 entries, each removed after 5 minutes without a read, and every
        // read restarts that timer.
        contactCache = Caffeine.newBuilder()
                .maximumSize(cacheConfiguration.getContacts().getSize())
                .expireAfterAccess(cacheConfiguration.getContacts().getTimeToLive())
                .build(contactCacheLoader);

        // Tuned independently of the contact cache, through the myContacts section of the
        // configuration.
        myContactsCache = Caffeine.newBuilder()
                .maximumSize(cacheConfiguration.getMyContacts().getSize())
                .expireAfterAccess(cacheConfiguration.getMyContacts().getTimeToLive())
                .build(myContactsCacheLoader);

    }

    private CacheLoader<LanguageKey<BearerToken>, List<Contact>> buildMyContactsCacheLoader(final HealthPages healthPages) {
        return new CacheLoader<LanguageKey<BearerToken>, List<Contact>>() {
            @Nullable
            @Override
            public List<Contact> load(@NonNull final LanguageKey<BearerToken> bearerTokenKey) {
                // The token is unwrapped from the key, so the delegate gets the same argument an
                // uncached call would. If it returns null, Caffeine stores nothing and the next
                // call asks the delegate again.
                return healthPages.getMyContacts(bearerTokenKey.getKey());
            }
        };
    }

    private CacheLoader<LanguageKey<HealthcareActorId>, Contact> buildContactCacheLoader(final HealthPages healthPages) {
        return new CacheLoader<LanguageKey<HealthcareActorId>, Contact>() {
            @Nullable
            @Override
            public Contact load(@NonNull final LanguageKey<HealthcareActorId> actorIdKey) {
                // If the delegate returns null, nothing is cached and the next getContact for that
                // id reaches the delegate again.
                return healthPages.getContact(actorIdKey.getKey());
            }

            // Caffeine calls this only with the keys missing from the cache, so a request for ids
            // A, B and C with B cached sends just [A, C] to the delegate. Results are keyed by
            // rebuilding a key from each returned contact's id, so that rebuilt key must equal the
            // requested one to count as its result. Ids for which the delegate returns no contact
            // stay absent.
            @Override
            public Map<? extends LanguageKey<HealthcareActorId>, ? extends Contact> loadAll(final Set<? extends LanguageKey<HealthcareActorId>> keys) {
                // The key set is copied to a list before streaming; the ids keep the set's
                // iteration order.
                List<HealthcareActorId> actorIds = IteratorUtils.toList(keys.iterator()).stream()
                        .map(LanguageKey::getKey)
                        .collect(Collectors.toList());

                return healthPages.getContacts(actorIds).stream()
                        .collect(Collectors.toMap(contact -> LanguageKey.of(contact.getId()), Function.identity()));
            }
        };
    }

    @Override
    public Contact getContact(final HealthcareActorId healthcareActorId) {
        // A miss calls the loader's load and caches the result; a hit skips the delegate entirely.
        return contactCache.get(LanguageKey.of(healthcareActorId));
    }

    @Override
    public List<Contact> getContacts(final List<HealthcareActorId> healthcareActorIds) {
        final List<LanguageKey<HealthcareActorId>> actorIdLanguageKeys = healthcareActorIds.stream()
                .map(LanguageKey::of)
                .collect(Collectors.toList());

        // getAll answers from the cache where it can and batches the rest through loadAll. Ids
        // without a returned contact are left out, so the list can be shorter than the input. The
        // copy into a new ArrayList gives the caller a list of its own.
        return new ArrayList<>(contactCache.getAll(actorIdLanguageKeys).values());
    }

    @Override
    public List<Contact> getContactsBySsin(final Ssin ssin) {
        // Lookups by SSIN, searches, addresses and details are not cached; every call reaches the
        // delegate.
        return healthPages.getContactsBySsin(ssin);
    }

    @Override
    public SearchResult searchContacts(final SearchRequest searchRequest) {
        return healthPages.searchContacts(searchRequest);
    }

    @Override
    public List<Address> getContactAddresses(final HealthcareActorId healthcareActorId) {
        return healthPages.getContactAddresses(healthcareActorId);
    }

    @Override
    public Details getContactDetails(final HealthcareActorId healthcareActorId) {
        return healthPages.getContactDetails(healthcareActorId);
    }

    @Override
    public List<Contact> getMyContacts(final BearerToken token) {
        // The returned list is the cached object itself, so every call with an equal key within
        // the time-to-live gets the same instance.
        return myContactsCache.get(LanguageKey.of(token));
    }

    @Override
    public Set<IdentifyingEhealthQuality> getMyEhealthQualities(final BearerToken token) {
        // From here to the end every method delegates directly, so neither cache is read or
        // written.
        return healthPages.getMyEhealthQualities(token);
    }

    @Override
    public EhealthBoxDestinations getEhealthDestinations(final Set<HealthcareActorId> healthcareActorIds) {
        return healthPages.getEhealthDestinations(healthcareActorIds);
    }

    @Override
    public EhealthBoxDestinations getEhealthDestinationsByProfileIds(final Set<HealthcareProfileId> healthcareProfileIds) {
        return healthPages.getEhealthDestinationsByProfileIds(healthcareProfileIds);
    }

    @Override
    public Content getAddressees(final List<HealthcareActorId> healthcareActorIds, final boolean ignoreInvalid, final boolean mapUnreachable) {
        return healthPages.getAddressees(healthcareActorIds, ignoreInvalid, mapUnreachable);
    }

    @Override
    public ParsedAddressees parseAddressees(final Content adrWithAddressees) {
        return healthPages.parseAddressees(adrWithAddressees);
    }

    @Override
    public ResolvedProfiles resolve(final List<ResolveRequest> resolveRequests) {
        return healthPages.resolve(resolveRequests);
    }

    @Override
    public EtkProfile getProfile(final HealthcareActorId healthcareActorId) {
        return healthPages.getProfile(healthcareActorId);
    }

    @Override
    public EtkProfileSearchResults getProfiles(final Set<HealthcareActorId> healthcareActorIds) {
        return healthPages.getProfiles(healthcareActorIds);
    }

    @Override
    public EtkProfile getProfessionalProfile(final NihiiNumber nihii) {
        return healthPages.getProfessionalProfile(nihii);
    }

    /**
     * Neither cache is touched here, so contacts cached earlier stay until they expire or are
     * evicted.
     */
    @Override
    public EtkProfile refreshProfessionalProfile(final NihiiNumber nihii) {
        return healthPages.refreshProfessionalProfile(nihii);
    }

    @Override
    public List<EtkProfile> getOrganizationProfile(final IdentifyingEhealthQuality identifyingEhealthQuality) {
        return healthPages.getOrganizationProfile(identifyingEhealthQuality);
    }

    @Override
    public List<EtkProfile> refreshOrganizationProfile(final IdentifyingEhealthQuality identifyingEhealthQuality) {
        return healthPages.refreshOrganizationProfile(identifyingEhealthQuality);
    }

    @Override
    public EtkProfile getProfessionalProfile(final Ssin ssin) {
        return healthPages.getProfessionalProfile(ssin);
    }

    @Override
    public EtkProfile refreshProfessionalProfile(final Ssin ssin) {
        return healthPages.refreshProfessionalProfile(ssin);
    }

    @Override
    public EtkProfile getOrganizationProfile(final EhealthCertificateIdentifier certificateIdentifier) {
        return healthPages.getOrganizationProfile(certificateIdentifier);
    }

    @Override
    public EtkProfile refreshOrganizationProfile(final EhealthCertificateIdentifier certificateIdentifier) {
        return healthPages.refreshOrganizationProfile(certificateIdentifier);
    }

    @Override
    public ContactIdentifiers getIdentifiers(final HealthcareActorId healthcareActorId) {
        return healthPages.getIdentifiers(healthcareActorId);
    }

    @Override
    public void registerOrganizationContactObservations(final Set<IdentifyingEhealthQuality> identifyingEhealthQualities) {
        healthPages.registerOrganizationContactObservations(identifyingEhealthQualities);
    }

    @Override
    public List<Location> getMyLocations(final BearerToken token) {
        // Locations are fetched on every call, even though getMyContacts for the same token is
        // cached.
        return healthPages.getMyLocations(token);
    }

}
