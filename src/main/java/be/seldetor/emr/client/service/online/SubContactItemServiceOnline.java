/*
 * Abstract REST-backed service for sub-contact items of a concrete type T, with subclasses
 * supplying endpoint keys and the typed GenericType/GenericEntity hooks. Before any id is read
 * into a path, the FetchIdFromLocalIdVisitor is run over the patient, sub-contacts and, where
 * relevant, the items. Paths come from configuration keys, filled with the on-behalf-of user id,
 * the patient id and sometimes an item id. Writes pass every item through processBeforeAttach and
 * buildLinkIDs before serialising; deletes additionally outdate the item and are sent as a PUT,
 * not an HTTP DELETE. Every response entity goes through syncAndDetach together with the patient.
 * The cache methods consult the syncAndDetachStrategy first so that only ids it lacks are fetched.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.SubContactItemServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

public abstract class SubContactItemServiceOnline<T extends FXSubContactItem> extends SubContactItemServiceBase<T> {

    /**
     * The logger is named after PatientRecordItemServiceOnline, so warnings from these services
     * appear under that logger name.
     */
    private static final Logger LOG = Logger.getLogger(PatientRecordItemServiceOnline.class.getName());
    protected final RestClient restClient;
    protected final AccessAttributes readAccessAttributes;
    protected final AccessManager accessManager;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    public SubContactItemServiceOnline(final Injector injector,
                                       final SyncAndDetachStrategy<T> syncAndDetachStrategy,
                                       final RestClient restClient,
                                       final LocalContext context,
                                       final ModuleDomainEnum moduleDomain,
                                       final AccessManager accessManager,
                                       final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, context);
        // Built once per instance from the module domain with only the READ CRUD type.
        // findByPatient checks it through getReadAccessAttributes.
        this.readAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(moduleDomain)
                .crudTypes(CRUDType.READ)
                .build();
        this.accessManager = accessManager;
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public T findById(final FXPatient patient, final Long id) {
        // The visitor must run before patient.getId() is read below, so the path uses the id the
        // visitor leaves on the patient.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(), id);
        // This assert only runs when assertions are enabled; otherwise a null path is passed on to
        // path().
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        T itemResponse = response.readEntity(getItemType());
        // The caller receives what syncAndDetach returns for this patient, not the raw
        // deserialised entity.
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public T refresh(final FXPatient patient, final T subContactItem) {
        subContactItem.acceptNested(fetchIdFromLocalIdVisitor);
        // Only the item's id is used after the visitor has run; all other local state is discarded
        // in favour of a fresh server fetch.
        return findById(patient, subContactItem.getId());
    }

    @Override
    public List<T> findByIds(final FXPatient patient, final Collection<Long> ids) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext(getFindByIdsURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        // The ids are copied into a raw ArrayList wrapped in a JaxbList and sent as the POST body,
        // so any Collection type works.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(new JaxbList(new ArrayList(ids)), restClient.getDefaultMediaType()));
        checkPostOK(response);

        List<T> itemResponse = response.readEntity(getListType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public T findCachedById(final FXPatient patient, final Long id) {
        // On a cache hit no request is made and a detached copy is returned; on a miss the item is
        // fetched from the server.
        T entity = syncAndDetachStrategy.findCachedById(id);
        if (entity != null) {
            return detach(entity);
        } else {
            return findById(patient, id);
        }
    }

    @Override
    public void cacheById(final FXPatient patient, final Long id) {
        if (!syncAndDetachStrategy.existsId(id)) {
            try {
                // The result is discarded: the call is made only for what findById does through
                // syncAndDetach.
                this.findById(patient, id);
            } catch (HTTPClientException ex) {
                // Only HTTPClientException is logged and swallowed, leaving the item uncached; any
                // other exception still propagates to the caller.
                LOG.warning("%s: Cannot cache entity with ID %d: %s".formatted(getClass().getSimpleName(), id, ex.getLocalizedMessage()));
            }
        }
    }

    @Override
    public void cacheByIds(final FXPatient patient, final Set<Long> ids) {
        Set<Long> existingIds = syncAndDetachStrategy.existingIds(ids);
        // The ids are copied so the caller's set is left unchanged. For example, ids {1,2,3} with
        // {2} already held leaves {1,3}, fetched in one POST. If every id is held, no request is
        // sent.
        Set<Long> remainingIds = new HashSet<>(ids);
        remainingIds.removeAll(existingIds);
        if (!remainingIds.isEmpty()) {
            try {
                this.findByIds(patient, remainingIds);
            } catch (HTTPClientException ex) {
                LOG.warning("%s: Cannot cache entities with IDs %s: %s".formatted(getClass().getSimpleName(), remainingIds, ex.getLocalizedMessage()));
            }
        }
    }

    /**
     * Fetch all items of a patient, or none if the user lacks read access.
     *
     * @param patient the {@code FXPatient} to fetch the items for
     * @return the {@link List} of {@link FXSubContactItem}s of {@code patient}
     */
    @Override
    public List<T> findByPatient(final FXPatient patient) {
        // The access check comes before id resolution and any network call. Without read access
        // the caller gets an immutable empty list.
        if (!this.accessManager.hasAccess(this.getReadAccessAttributes())) {
            return Collections.emptyList();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext(getAllURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<T> subContactItems = response.readEntity(getListType());
        return syncAndDetach(subContactItems, patient);
    }

    @Override
    public List<T> findAllRevisionsByPatient(final FXPatient patient) {
        // Unlike findByPatient, this method performs no read-access check before fetching.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext(getAllRevisionsURI(), context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<T> subContactItems = response.readEntity(getListType());
        return syncAndDetach(subContactItems, patient);
    }

    @Override
    public List<T> findBySubContact(final FXSubContact subContact) {
        FXContact contact = subContact.getContact();
        FXPatient patient = contact.getPatient();
        // Both the sub-contact and the patient reached through its contact are visited, because
        // both ids go into the path.
        subContact.acceptNested(fetchIdFromLocalIdVisitor);
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext(getSubContactURI(), context.getOnBehalfof().getId(),
                patient.getId(), subContact.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<T> subContactItems = response.readEntity(getListType());
        return syncAndDetach(subContactItems, patient);
    }

    @Override
    public T create(final T subContactItem) {
        FXPatient patient = subContactItem.getPatient();
        // Only the patient and sub-contacts are visited here, not the item itself; update visits
        // the item as well.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        for (FXSubContact subContact : subContactItem.getSubContacts()) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }
        // The item returned by processBeforeAttach is the one sent and logged. Link ids are built
        // on it after processing so they reflect its final state.
        T processedItem = processBeforeAttach(subContactItem);
        processedItem.buildLinkIDs();
        // buildIndexPath is overridable, so subclasses can change where single creates are posted
        // without touching this flow.
        String wsPath = buildIndexPath(processedItem);
        assert wsPath != null;
        CRUDLogger.getInstance().logCreate(this, processedItem);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        T itemResponse = response.readEntity(getItemType());
        // The result is synced against the patient read from the caller's item before processing.
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public List<T> create(final FXPatient patient, final List<T> subContactItems) {
        assert patient != null;
        // A null or empty list returns a new mutable list and sends no request.
        if (CollectionUtils.isEmpty(subContactItems)) {
            return new ArrayList<>();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        for (FXSubContact subContact : All.of(subContactItems).flatMap(FXSubContactItem::getSubContacts)) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }
        List<T> processedItems = new ArrayList<>(subContactItems.size());
        for (T subContactItem : subContactItems) {
            // The comparison is by reference, so a distinct but equal patient instance is
            // rejected. This throws before any request is sent, but only after the visitors have
            // already run.
            if (patient != subContactItem.getPatient()) {
                throw new IllegalArgumentException("Wrong patient linked to %s, expected %s".formatted(subContactItem, patient));
            }
            T processedItem = processBeforeAttach(subContactItem);
            processedItem.buildLinkIDs();
            processedItems.add(processedItem);
        }
        String wsPath = Configuration.getPropertyWithContext(getCreateAllURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        // The original items are logged, not the processed copies that are sent.
        CRUDLogger.getInstance().logCreateAll(this, subContactItems);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(getListGenericEntity(processedItems), restClient.getDefaultMediaType()));
        checkPostOK(response);

        List<T> itemResponse = response.readEntity(getListType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public T update(final T subContactItem) {
        // The item itself is visited first because its id goes into the path below.
        subContactItem.acceptNested(fetchIdFromLocalIdVisitor);
        FXPatient patient = subContactItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        for (FXSubContact subContact : subContactItem.getSubContacts()) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }
        T processedItem = processBeforeAttach(subContactItem);
        processedItem.buildLinkIDs();
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logUpdate(this, processedItem);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkPutOK(response);
        T itemResponse = response.readEntity(getItemType());
        // The processed item is passed along with the response, so syncAndDetach receives both
        // what was sent and what came back.
        return syncAndDetach(itemResponse, patient, processedItem);
    }

    @Override
    public T delete(final T subContactItem) {
        FXPatient patient = subContactItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        for (FXSubContact subContact : subContactItem.getSubContacts()) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }
        T processedItem = processBeforeAttach(subContactItem);
        // Outdating happens before buildLinkIDs, so link ids are built on the outdated state.
        outdate(processedItem);
        processedItem.buildLinkIDs();
        // Unlike update, the item is visited after processing, so the visitor acts on the
        // processed item whose id goes into the path.
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logDelete(this, processedItem);
        // Deletion is a PUT of the outdated item to the item path, so the server returns the item
        // rather than removing it by an HTTP DELETE.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkPutOK(response);
        T itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient, processedItem);
    }

    @Override
    public List<T> delete(final FXPatient patient, final List<T> subContactItems) {
        assert patient != null;
        // As with batch create, a null or empty list returns a new list with no request. The
        // patient assert above runs first, so a null patient fails only when assertions are
        // enabled.
        if (CollectionUtils.isEmpty(subContactItems)) {
            return new ArrayList<>();
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // Items are visited before processing here, whereas single delete visits the processed
        // item instead.
        subContactItems.forEach(item -> item.acceptNested(fetchIdFromLocalIdVisitor));
        for (FXSubContact subContact : All.of(subContactItems).flatMap(FXSubContactItem::getSubContacts)) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }
        List<T> processedItems = new ArrayList<>(subContactItems.size());
        for (T subContactItem : subContactItems) {
            if (patient != subContactItem.getPatient()) {
                throw new IllegalArgumentException("Wrong patient linked to %s, expected %s".formatted(subContactItem, patient));
            }
            T processedItem = processBeforeAttach(subContactItem);
            // Every item in the batch is outdated before its link ids are built, matching single
            // delete.
            outdate(processedItem);
            processedItem.buildLinkIDs();
            processedItems.add(processedItem);
        }
        String wsPath = Configuration.getPropertyWithContext(getDeleteAllURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logDeleteAll(this, subContactItems);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(getListGenericEntity(processedItems), restClient.getDefaultMediaType()));
        checkPutOK(response);

        List<T> itemResponse = response.readEntity(getListType());
        // The processed list is passed with the response so syncAndDetach can relate what was sent
        // to what came back.
        return syncAndDetach(itemResponse, patient, processedItems);
    }

    @Override
    public List<T> update(final FXPatient patient, final List<T> subContactItems) {
        // The empty check precedes the patient assert, so a null patient with an empty list
        // returns an empty list without failing.
        if (CollectionUtils.isEmpty(subContactItems)) {
            return new ArrayList<>();
        }
        assert patient != null;
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        subContactItems.forEach(item -> item.acceptNested(fetchIdFromLocalIdVisitor));
        for (FXSubContact subContact : All.of(subContactItems).flatMap(FXSubContactItem::getSubContacts)) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }
        List<T> processedItems = new ArrayList<>(subContactItems.size());
        for (T subContactItem : subContactItems) {
            if (patient != subContactItem.getPatient()) {
                throw new IllegalArgumentException("Wrong patient linked to %s, expected %s".formatted(subContactItem, patient));
            }
            T processedItem = processBeforeAttach(subContactItem);
            processedItem.buildLinkIDs();
            processedItems.add(processedItem);
        }
        // The whole batch goes in one PUT to the update-all path for this patient; a failed status
        // check leaves every item unsent together.
        String wsPath = Configuration.getPropertyWithContext(getUpdateAllURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logUpdateAll(this, subContactItems);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(getListGenericEntity(processedItems), restClient.getDefaultMediaType()));
        checkPutOK(response);

        List<T> itemResponse = response.readEntity(getListType());
        return syncAndDetach(itemResponse, patient, processedItems);
    }

    /**
     * Uses the item's own patient rather than a separate argument, so the item must carry its
     * patient when created.
     */
    protected String buildIndexPath(final T subContactItem) {
        return Configuration.getPropertyWithContext(getIndexURI(),
                context.getOnBehalfof().getId(), subContactItem.getPatient().getId());
    }

    /**
     * Subclasses return a GenericType for the list body so readEntity can build List<T> despite
     * erasure.
     */
    protected abstract GenericType<List<T>> getListType();

    protected abstract GenericType<T> getItemType();

    /**
     * A GenericEntity keeps the element type of the list when serialising batch request bodies.
     */
    protected abstract GenericEntity<List<T>> getListGenericEntity(List<T> items);

    /**
     * Get the access attributes required for the user to be able to read the records of this type.
     *
     * @return the required {@link AccessAttributes}
     */
    protected AccessAttributes getReadAccessAttributes() {
        // findByPatient reads through this getter, so a subclass override changes the required
        // access for that check.
        return this.readAccessAttributes;
    }
}
