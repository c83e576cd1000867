/*
 * Sends sub-contact create, update, outdate and query calls to REST endpoints scoped to the
 * on-behalf-of user and a patient, and returns the server's answers through the base class's
 * syncAndDetach. Each call first runs fetchIdFromLocalIdVisitor on the patient, contact or
 * sub-contact whose ID goes into the URL or body. Writes run processBeforeAttach and buildLinkIDs
 * before sending, log through CRUDLogger, and check the status before reading the entity. List
 * finders return an empty list without a request when the user lacks read access to the
 * MEDICAL_CONTACT domain. Cache helpers skip IDs already held by syncAndDetachStrategy and log
 * fetch failures instead of throwing them.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.SubContactServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class SubContactServiceOnline extends SubContactServiceBase {

    private static final Logger LOG = Logger.getLogger(SubContactServiceOnline.class.getName());

    /**
     * Anonymous GenericType subclasses keep the element type at runtime, so readEntity can turn a
     * JSON array into a List<FXSubContact>; they are static because every call shares them.
     */
    private static final GenericType<List<FXSubContact>> FXSubContactListType = new GenericType<List<FXSubContact>>() {
    };
    private static final GenericType<FXSubContact> FXSubContactType = new GenericType<FXSubContact>() {
    };

    protected final RestClient restClient;
    protected final AccessManager accessManager;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    /**
     * Built once here and checked by findByIds, findByPatient, findAllRevisionsByPatient and
     * findByHealthApproach; the single item lookups and the writes do not consult it.
     */
    private final AccessAttributes readAccessAttributes;

    @Inject
    public SubContactServiceOnline(final Injector injector,
                                   final SyncAndDetachStrategy<FXSubContact> syncAndDetachStrategy,
                                   final LocalContext context,
                                   final SyncAndDetachStrategy<FXContact> contactSyncAndDetachStrategy,
                                   final RestClient restClient,
                                   final AccessManager accessManager,
                                   final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        // The base class also receives the accessManager; this class keeps its own reference for
        // the read checks below.
        super(injector, syncAndDetachStrategy, context, contactSyncAndDetachStrategy, accessManager);
        this.restClient = restClient;
        this.accessManager = accessManager;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.readAccessAttributes = new AccessAttributesBuilder().
                moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).
                crudTypes(CRUDType.READ).
                build();

        // Registers the placeholder and endpoint keys with the base class; the methods below pass
        // the keys to Configuration as literals, including some keys not registered here.
        setItemPlaceholder("(subContactId)");
        setIndexURI("rest.endpoint.patient.subcontact.index");
        setItemURI("rest.endpoint.patient.subcontact");
        setAllURI("rest.endpoint.patient.subcontacts.all");
        setAllRevisionsURI("rest.endpoint.patient.subcontacts.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.subcontact.findByIds");
    }

    /*****************************************************************************/
    /* CRUD                                                                      */
    /*****************************************************************************/

    @Override
    public FXSubContact create(final FXSubContact subContact) {
        // fetch remote ID before creating a copy
        final FXContact contact = subContact.getContact();
        final FXPatient patient = contact.getPatient();
        // patient.getId() is read for the path only after the visitor has run on the patient, so
        // these calls must stay ahead of the URL construction.
        contact.acceptNested(fetchIdFromLocalIdVisitor);
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final FXSubContact processedSubContact = processBeforeAttach(subContact);
        // Link IDs are built on the processed copy, which is the object posted, not on the
        // caller's argument.
        processedSubContact.buildLinkIDs();

        CRUDLogger.getInstance().logCreate(this, processedSubContact);
        // The index endpoint is filled with the on-behalf-of ID and the patient ID, in that order.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact.index", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(processedSubContact, restClient.getDefaultMediaType()));

        // The status is checked before the body is read, so readEntity only runs on an accepted
        // response.
        checkCreateOK(response);
        final FXSubContact subContactResponse = response.readEntity(FXSubContactType);
        // Runs only with assertions enabled and expects the server to stamp the on-behalf-of ID as
        // owner.
        assert context.getOnBehalfof().getId().equals(subContactResponse.getOwnerID());

        // The caller gets the synced server response, not the object it passed in.
        return syncAndDetach(subContactResponse, patient);
    }

    @Override
    public List<FXSubContact> createAll(final FXPatient patient, final List<FXSubContact> subContacts) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // A null or empty list returns a new mutable list and sends nothing, though the patient
        // visitor has already run.
        if (CollectionUtils.isEmpty(subContacts)) {
            return new ArrayList<>();
        }

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // Each item goes through the same steps as create; the contact visitor runs per item,
        // while the patient path uses one patient for the whole batch.
        final List<FXSubContact> processedItems = new ArrayList<>(subContacts.size());
        for (final FXSubContact subContact : subContacts) {
            // see create(subContact)
            final FXContact contact = subContact.getContact();
            contact.acceptNested(fetchIdFromLocalIdVisitor);
            final FXSubContact processedSubContact = processBeforeAttach(subContact);
            processedSubContact.buildLinkIDs();
            processedItems.add(processedSubContact);
        }

        // The batch is logged once with a null entity instead of once per item.
        CRUDLogger.getInstance().logCreate(this, null);
        // The anonymous GenericEntity subclass carries List<FXSubContact> as the generic type, so
        // the writer serializes the list with its element type.
        final GenericEntity<List<FXSubContact>> processedItemsAsGenericEntity = new GenericEntity<List<FXSubContact>>(processedItems) {
        };

        // findByPatient GETs this same key, and here a POST sends the batch to it.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontacts.all", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(processedItemsAsGenericEntity, restClient.getDefaultMediaType()));

        // The batch path checks with checkPostOK where the single create uses checkCreateOK.
        checkPostOK(response);
        final List<FXSubContact> itemResponse = response.readEntity(FXSubContactListType);
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public FXSubContact update(final FXSubContact subContact) {
        // see create(subContact)
        final FXContact contact = subContact.getContact();
        final FXPatient patient = contact.getPatient();
        contact.acceptNested(fetchIdFromLocalIdVisitor);
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final FXSubContact processedSubContact = processBeforeAttach(subContact);
        processedSubContact.buildLinkIDs();
        // Unlike create, the processed sub-contact is also visited, because its getId() goes into
        // the item path on the next lines.
        processedSubContact.acceptNested(fetchIdFromLocalIdVisitor);

        CRUDLogger.getInstance().logUpdate(this, processedSubContact);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact", context.getOnBehalfof().getId(), patient.getId(), processedSubContact.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedSubContact, restClient.getDefaultMediaType()));

        checkPutOK(response);
        final FXSubContact subContactResponse = response.readEntity(FXSubContactType);
        // The processed copy is passed along with the response, which create does not do.
        return syncAndDetach(subContactResponse, patient, processedSubContact);
    }

    @Override
    public FXSubContact delete(final FXSubContact subContact) {
        // see create(subContact)
        final FXContact contact = subContact.getContact();
        final FXPatient patient = contact.getPatient();
        contact.acceptNested(fetchIdFromLocalIdVisitor);
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final FXSubContact processedSubContact = processBeforeAttach(subContact);
        // Deletion is an outdate of the processed copy followed by a PUT to the same item endpoint
        // as update, so the server answers with a sub-contact that is synced back like an update.
        outdate(processedSubContact);
        processedSubContact.buildLinkIDs();
        processedSubContact.acceptNested(fetchIdFromLocalIdVisitor);

        CRUDLogger.getInstance().logDelete(this, processedSubContact);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact", context.getOnBehalfof().getId(), patient.getId(), processedSubContact.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedSubContact, restClient.getDefaultMediaType()));

        checkPutOK(response);
        final FXSubContact subContactResponse = response.readEntity(FXSubContactType);
        return syncAndDetach(subContactResponse, patient, processedSubContact);
    }

    @Override
    public FXSubContact findById(final FXPatient patient, final Long id) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The id is put into the path as given; only the patient ID goes through the visitor.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact", context.getOnBehalfof().getId(), patient.getId(), id);
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        return syncAndDetach(response.readEntity(FXSubContactType), patient);
    }

    @Override
    public List<FXSubContact> findByIds(final FXPatient patient, final Collection<Long> ids) {
        // Without READ on MEDICAL_CONTACT, this returns an immutable empty list before any visitor
        // or request runs, so callers must not add to the result.
        if (!accessManager.hasAccess(readAccessAttributes)) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact.findByIds", context.getOnBehalfof().getId(), patient.getId());

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(new ArrayList<>(ids)), restClient.getDefaultMediaType()));

        checkPostOK(response);
        final List<FXSubContact> itemResponse = response.readEntity(FXSubContactListType);
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public FXSubContact findCachedById(final FXPatient patient, final Long id) {
        // Local cache lookup
        final FXSubContact entity = syncAndDetachStrategy.findCachedById(id);
        // On a cache hit, detach returns the cached entity and no request is sent; a miss falls
        // through to the remote lookup.
        if (entity != null) {
            return detach(entity);
        }
        return findById(patient, id);
    }

    @Override
    public void cacheById(final FXPatient patient, final Long id) {
        // The fetch runs only for an unknown id and its result is discarded; an
        // HTTPClientException becomes a warning, so a failed prefetch never reaches the caller.
        if (!syncAndDetachStrategy.existsId(id)) {
            try {
                findById(patient, id);
            } catch (final HTTPClientException e) {
                LOG.warning("%s: Cannot cache entity with ID %d: %s".formatted(getClass().getSimpleName(), id, e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public void cacheByIds(final FXPatient patient, final Set<Long> ids) {
        // Remove all IDs already cached!
        final Set<Long> existingIds = syncAndDetachStrategy.existingIds(ids);
        // Example: ids {1, 2, 3} with {2} already cached leaves {1, 3}, and only those go to
        // findByIds; a copy is made so the caller's set is not changed.
        final Set<Long> remainingIds = new HashSet<>(ids);
        remainingIds.removeAll(existingIds);
        // When every id is already cached, no request is made.
        if (!remainingIds.isEmpty()) {
            try {
                // Goes through the same read check as a direct call, so without access this
                // silently caches nothing.
                findByIds(patient, remainingIds);
            } catch (final HTTPClientException e) {
                LOG.warning("%s: Cannot cache entities with IDs %s: %s".formatted(getClass().getSimpleName(), remainingIds, e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public List<FXSubContact> findByPatient(final FXPatient patient) {
        if (!accessManager.hasAccess(readAccessAttributes)) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontacts.all", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        final List<FXSubContact> subContacts = response.readEntity(FXSubContactListType);
        return syncAndDetach(subContacts, patient);
    }

    @Override
    public List<FXSubContact> findAllRevisionsByPatient(final FXPatient patient) {
        if (!accessManager.hasAccess(readAccessAttributes)) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontacts.allRevisions", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        final List<FXSubContact> subContacts = response.readEntity(FXSubContactListType);
        return syncAndDetach(subContacts, patient);
    }

    @Override
    public List<FXSubContact> findByHealthApproach(final FXHealthApproach healthApproach) {
        if (!accessManager.hasAccess(readAccessAttributes)) {
            return Collections.emptyList();
        }
        final FXPatient patient = healthApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        healthApproach.acceptNested(fetchIdFromLocalIdVisitor);
        // The patient ID and the health approach ID both go into the path, which is why both
        // objects are visited first.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontacts.healthapproaches", context.getOnBehalfof().getId(), patient.getId(), healthApproach.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        final List<FXSubContact> subContacts = response.readEntity(FXSubContactListType);
        return syncAndDetach(subContacts, patient);
    }

    @Override
    public FXSubContact findByIndex(final FXPatient patient, final int index) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The index is passed as a path argument next to the on-behalf-of and patient IDs.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontacts.find.index", context.getOnBehalfof().getId(), patient.getId(), index);

        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        final FXSubContact itemResponse = response.readEntity(FXSubContactType);
        // The server signals that nothing was found by returning an entity with ID 0 instead of an
        // error status; that placeholder is not synced and null is returned.
        if (itemResponse.getId() == 0) {
            // No SubContact found with this index
            return null;
        }
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public Long getCountByPatient(final FXPatient patient) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontacts.count", context.getOnBehalfof().getId(), patient.getId());
        // This request asks for form-urlencoded instead of the client's default type, because the
        // body is read as a plain string.
        final Response response = restClient.resource()
                .path(wsPath)
                .request(MediaType.APPLICATION_FORM_URLENCODED)
                .get();

        checkGetOK(response);
        // The body is parsed with Long.parseLong, so a body that is not a number throws
        // NumberFormatException.
        return Long.parseLong(response.readEntity(String.class));
    }

    @Override
    public FXSubContact findCurrent(final FXSubContact subcontact) {
        // orig Id must exist...
        assert subcontact.getOrigId() != null ||
                subcontact.getLocalOrigId() != 0L;

        // see create(subContact)
        final FXPatient patient = subcontact.getContact().getPatient();

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The sub-contact is visited before getOrigId() is read for the path, and the assertion
        // above also accepts a local orig ID.
        subcontact.acceptNested(fetchIdFromLocalIdVisitor);

        // The path is keyed by the orig ID, not the sub-contact's own ID.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact.currentByOrigId", context.getOnBehalfof().getId(), patient.getId(), subcontact.getOrigId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();

        checkGetOK(response);
        final FXSubContact itemResponse = response.readEntity(FXSubContactType);
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public boolean isDirty(final FXSubContact subContact) {
        // Uses accept, not acceptNested, so only the sub-contact itself is visited before its ID
        // is read.
        subContact.accept(fetchIdFromLocalIdVisitor);

        // Not yet persisted
        if (subContact.getId() == null) {
            return true;
        }

        final FXSubContact persistentSubContact = syncAndDetachStrategy.findCachedById(subContact.getId());

        // An ID missing from the cache counts as dirty; otherwise hasChanged compares the entity
        // with the cached version.
        return persistentSubContact == null ||
                subContact.hasChanged(persistentSubContact);
    }
}
