/*
 * Fetches a patient's journal overview from the server: containers, each with a contact and
 * entries, and each entry with a subcontact and patient record items. Every record item is synced
 * and detached, and an equal tree is rebuilt around the detached instances. find POSTs a paginated
 * search and findAll GETs with a contactType filter. Both go through the private syncAndDetach,
 * which flattens and dedupes the items by id, runs the inherited syncAndDetachAll, indexes the
 * results by type and id, then copies the structure using those results. Subcontacts without an id
 * skip detaching and instead get their contact and users from the cached user service.
 * getFilterData fills a shared JournalCache once for FR and NL.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.journal.JournalCache;
import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainer;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ContextScoped
public class JournalServiceOnline extends DynamicServiceBase implements JournalService {
    private static final Logger LOGGER = LogManager.getLogger(JournalServiceOnline.class);

    /**
     * The anonymous subclass keeps the generic type at runtime for readEntity.
     */
    private static final GenericType<FXJournalEntriesSearchResponse> FXJournalEntriesSearchResponse = new GenericType<FXJournalEntriesSearchResponse>() {
    };

    // a JAX-RS webservice client
    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    /**
     * The same injector is also handed to the superclass; here it is used to look up UserService
     * and LookupService in getFilterData.
     */
    protected final Injector injector;
    protected final UserService userService;
    /**
     * Holds the per-language filter data and a loaded flag shared by every caller of
     * getFilterData.
     */
    protected final JournalCache journalCache;

    @Inject
    public JournalServiceOnline(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor,
            final DynamicTransactionStrategy dynamicTransactionStrategy, final RestClient restClient,
            final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final UserService userService, final JournalCache journalCache) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.injector = injector;
        this.userService = userService;
        this.journalCache = journalCache;
    }

    /**
     * Indexes synced items first by one of three classes, then by id, so
     * createCopyWithDetachedItems can swap in the detached instances. The same id in different
     * types does not clash: contact 5 and subcontact 5 land in separate inner maps. Within one
     * type a later item with the same id overwrites the earlier one.
     */
    private static Map<Class<? extends FXRecordItem>, Map<Long, FXRecordItem>> createIdsMap(final List<FXRecordItem> items) {
        //all recordItems bundled based on their type
        final Map<Class<? extends FXRecordItem>, Map<Long, FXRecordItem>> result = new HashMap<>();

        //Map containing id of the recordItem -> recordItem
        result.put(FXContact.class, new HashMap<>());
        result.put(FXSubContact.class, new HashMap<>());
        result.put(FXPatientRecordItem.class, new HashMap<>());
        for (final FXRecordItem item : items) {
            final Class<? extends FXRecordItem> key;
            // The order of these instanceof checks decides the key, so an item matching more than
            // one type is filed under the first match.
            if (item instanceof FXContact) {
                key = FXContact.class;
            } else if (item instanceof FXSubContact) {
                key = FXSubContact.class;
            } else if (item instanceof FXPatientRecordItem) {
                key = FXPatientRecordItem.class;
            } else {
                // Any other type is rejected, so syncAndDetachAll must return only contacts,
                // subcontacts and patient record items.
                throw new IllegalArgumentException("the item is of type" + item.getClass() + ", only FXPatientRecordItem, FXSubContact, FXContact are allowed.");
            }
            result.get(key).put(item.getId(), item);
        }
        return result;
    }


    //helper grabbing all records items in JournalEntriesSearchResponse
    private static Set<FXRecordItem> extractAllFXRecordItemsFromFXJournalEntriesSearchResponse(final FXJournalEntriesSearchResponse fxJournalEntriesSearchResponse) {

        // The LinkedHashSet keeps all contacts first, then subcontacts, then patient record items,
        // and drops objects equal under equals.
        final Set<FXRecordItem> result = new LinkedHashSet<>();
        final List<FXContact> contacts = new ArrayList<>();
        final List<FXSubContact> subContacts = new ArrayList<>();
        final List<FXPatientRecordItem> patientRecordItems = new ArrayList<>();

        for (final FXJournalEntriesContainer container : fxJournalEntriesSearchResponse.getJournalEntriesContainers()) {
            contacts.add(container.getContact());
            for (final FXJournalEntry entry : container.getJournalEntries()) {
                final FXSubContact subContact = entry.getSubContact();
                // Every entry must carry a subcontact object. Those without an id are left out of
                // syncing and are handled separately when the copy is built.
                if (subContact.getId() != null) {
                    subContacts.add(entry.getSubContact());
                }
                patientRecordItems.addAll(entry.getPatientRecordItems());
            }
        }
        // Each type is deduped on its own list, so the same id in two types is kept in both.
        result.addAll(dedupeById(contacts));
        result.addAll(dedupeById(subContacts));
        result.addAll(dedupeById(patientRecordItems));
        return result;
    }

    // keeps the first item per id; items without id are all kept
    private static <T extends FXAbstractEntity> List<T> dedupeById(final List<T> items) {
        // byId only records ids already seen. Example: ids [7, null, 7, 3, null] give [7, null, 3,
        // null], the first 7 winning.
        final Map<Long, T> byId = new LinkedHashMap<>();
        final List<T> result = new ArrayList<>();

        for (final T item : items) {
            final Long id = item.getId();
            if (id == null) {
                result.add(item);
            } else if (!byId.containsKey(id)) {
                byId.put(id, item);
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Resolves the patient's server ids first, because the path embeds patient.getId(). The
     * server's response is then replaced by the rebuilt copy holding the detached items.
     */
    @Override
    public FXJournalEntriesSearchResponse find(final FXPatient patient,
            final PaginatedSearchJournalRequest request) {
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.journalOverview", context.getOnBehalfof().getId(), patient.getId());
        // 2. call the ws
        final Response response = restClient.resource() //
                .path(wsPath) //
                .request(restClient.getDefaultMediaType()) //
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);

        // 3. handle response
        final FXJournalEntriesSearchResponse result = syncAndDetach(response.readEntity(FXJournalEntriesSearchResponse), patient);
        // Logging runs on the rebuilt result, so it reports the instances the caller actually
        // receives.
        logJournalDiagnostics(patient, result);
        return result;
    }

    /**
     * Uses the same overview endpoint as find, but with a GET and the contact type as the query
     * parameter contactType instead of a posted paginated request.
     */
    @Override
    public FXJournalEntriesSearchResponse findAll(FXPatient patient, ContactType contactType) {
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.journalOverview", context.getOnBehalfof().getId(), patient.getId());
        // 2. call the ws
        final Response response = restClient.resource() //
                .path(wsPath) //
                .queryParam("contactType", contactType)
                .request(restClient.getDefaultMediaType()) //
                .get();
        checkGetOK(response);

        // 3. handle response
        final FXJournalEntriesSearchResponse result = syncAndDetach(response.readEntity(FXJournalEntriesSearchResponse), patient);
        logJournalDiagnostics(patient, result);
        return result;
    }

    /**
     * Does nothing unless the feature flag is on. It logs the container count and the subcontact
     * items found in all entries, and for each one its simple class name, origId, and only whether
     * its free text is BLANK or SET, never the text itself.
     */
    private void logJournalDiagnostics(final FXPatient patient, final FXJournalEntriesSearchResponse result) {
        if (!context.isFeatureFlagEnabled("emrserver.debug.contact.overview.visibility")) {
            return;
        }
        final List<FXSubContactItem> items = result.getJournalEntriesContainers().stream()
                .flatMap(container -> container.getJournalEntries().stream())
                .flatMap(entry -> entry.getPatientRecordItems().stream())
                .filter(FXSubContactItem.class::isInstance)
                .map(FXSubContactItem.class::cast)
                .toList();
        LOGGER.info(
                "CONTOVW-DIAG-CLIENT JOURNAL_LIST ONLINE patientId={} containers={} items={} freeTextContentByItem={}",
                patient.getId(),
                result.getJournalEntriesContainers().size(),
                items.size(),
                items.stream()
                        .map(item -> item.getClass().getSimpleName()
                                + ":" + item.getOrigId()
                                + "=" + (StringUtils.isBlank(item.getFreeTextContent()) ? "BLANK" : "SET"))
                        .toList());
    }

    /**
     * On the first call it loads the user overview with a default PaginatedRequest and the full
     * speciality list, then builds filter data for FR and NL. Later calls read the cache.
     */
    @Override
    public JournalUtils.JournalFilterData getFilterData(final Language language) {
        if (!journalCache.getFiltersLoaded().get()) {
            List<FXUserOverviewResponse> userOverview = injector.getInstance(UserService.class).findUserOverview(new PaginatedRequest());
            List<LookupSpeciality> completeSpecialityList = injector.getInstance(LookupService.class).getCompleteSpecialityList();
            journalCache.getFilterData().put(Language.FR, journalCache.loadFilterData(userOverview, completeSpecialityList, Language.FR));
            journalCache.getFilterData().put(Language.NL, journalCache.loadFilterData(userOverview, completeSpecialityList, Language.NL));
            // The flag is set only after both languages are stored, so if a load throws, the flag
            // stays false and the next call tries again.
            journalCache.getFiltersLoaded().set(true);
        }
        // only FR and NL are cached: any other language reads the NL data, as JournalCache's external user does
        return journalCache.getFilterData().get(language == Language.FR ? Language.FR : Language.NL);
    }

    /**
     * Flattens the response into unique record items and syncs and detaches them in one
     * syncAndDetachAll call. The results are indexed by type and id, and the journal tree is
     * rebuilt from them.
     */
    private FXJournalEntriesSearchResponse syncAndDetach(final FXJournalEntriesSearchResponse fxJournalEntriesSearchResponse, final FXPatient patient) {
        //extracting all records items and subRecordItems from the JournalEntriesContainer

        final Set<FXRecordItem> recordItems = extractAllFXRecordItemsFromFXJournalEntriesSearchResponse(fxJournalEntriesSearchResponse);
        //all recoditems mapped to their type and id
        final Map<Class<? extends FXRecordItem>, Map<Long, FXRecordItem>> detachedItems = createIdsMap(syncAndDetachAll(recordItems, patient));

        return createCopyWithDetachedItems(fxJournalEntriesSearchResponse, detachedItems);
    }

    //builds a copy of the journalEntrySearchResponse that uses the detached recordItems
    private FXJournalEntriesSearchResponse createCopyWithDetachedItems(final FXJournalEntriesSearchResponse fxJournalEntriesSearchResponse,
            final Map<Class<? extends FXRecordItem>, Map<Long, FXRecordItem>> detachedItems) {
        // A new response is built and the old one is not changed, except for subcontacts without
        // an id, whose original objects are modified and reused.
        final FXJournalEntriesSearchResponse result = new FXJournalEntriesSearchResponse();
        result.setProcessedIds(fxJournalEntriesSearchResponse.getProcessedIds());
        result.setProcessedLocalIds(fxJournalEntriesSearchResponse.getProcessedLocalIds());
        for (final FXJournalEntriesContainer container : fxJournalEntriesSearchResponse.getJournalEntriesContainers()) {
            final FXJournalEntriesContainer resultContainer = new FXJournalEntriesContainer();
            result.getJournalEntriesContainers().add(resultContainer);
            // set the contact from the contact map
            final FXContact contact = (FXContact) detachedItems.get(FXContact.class).get(container.getContact().getId());
            resultContainer.setContact(contact);

            for (final FXJournalEntry entry : container.getJournalEntries()) {
                final FXJournalEntry resultEntry = new FXJournalEntry();
                resultContainer.getJournalEntries().add(resultEntry);

                final FXSubContact subContact = entry.getSubContact();
                final Long subContactId = subContact.getId();

                // A subcontact with an id is replaced by its detached copy. One without an id was
                // never synced, so the original object is linked to this container's contact, and
                // author, owner and assistant are resolved from the user service cache for
                // whichever ids are set.
                if (subContactId != null) {
                    resultEntry.setSubContact((FXSubContact) detachedItems.get(FXSubContact.class).get(subContactId));
                } else {
                    subContact.setContact(contact);
                    if (subContact.getAuthorID() != null) {
                        subContact.setAuthor(userService.findCachedById(subContact.getAuthorID()));
                    }
                    if (subContact.getOwnerID() != null) {
                        subContact.setOwner(userService.findCachedById(subContact.getOwnerID()));
                    }
                    if (subContact.getAssistantID() != null) {
                        subContact.setAssistant(userService.findCachedById(subContact.getAssistantID()));
                    }
                    // subcontact without id was not detached, so it is kept with its contact and users resolved
                    resultEntry.setSubContact(subContact);
                }
                // Each item is replaced by its detached instance in the original order. Items that
                // shared an id were deduped earlier, so they all resolve to the same detached
                // object.
                for (final FXPatientRecordItem patientRecordItem : entry.getPatientRecordItems()) {
                    resultEntry.getPatientRecordItems()
                            .add((FXPatientRecordItem) detachedItems.get(FXPatientRecordItem.class).get(patientRecordItem.getId()));
                }
            }
        }
        return result;
    }
}
