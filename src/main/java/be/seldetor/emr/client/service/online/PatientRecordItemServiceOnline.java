/*
 * Reads and writes one kind of patient record item through REST calls. Each path comes from a
 * configuration key filled with the on-behalf-of id, the patient id and sometimes the item id.
 * Each response is status-checked and then passed through syncAndDetach with the patient, so
 * callers get detached local copies. Before a path is built, fetchIdFromLocalIdVisitor runs over
 * the patient, and over the item for writes. The two by-patient list reads are gated by module
 * read access. The caching methods ask syncAndDetachStrategy first and fetch only ids it lacks.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.PatientRecordItemServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public abstract class PatientRecordItemServiceOnline<T extends FXPatientRecordItem> extends PatientRecordItemServiceBase<T> {

    /**
     * Read-only access descriptor for the tarification module. It is a static constant, so it is
     * the same for every instance, whatever moduleDomain the constructor receives.
     */
    protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.TARIFICATION)
            .crudTypes(CRUDType.READ)
            .build();
    private static final Logger LOG = Logger.getLogger(PatientRecordItemServiceOnline.class.getName());

    protected final RestClient restClient;
    protected final AccessManager accessManager;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    /**
     * Built once per instance from the constructor's moduleDomain with READ only. It is exposed
     * through getReadAccessAttributes, which subclasses may override.
     */
    private final AccessAttributes readAccessAttributes;

    public PatientRecordItemServiceOnline(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy,
                                          final RestClient restClient, final LocalContext context,
                                          final AccessManager accessManager, final ModuleDomainEnum moduleDomain,
                                          final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, context);
        this.restClient = restClient;
        this.accessManager = accessManager;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.readAccessAttributes = new AccessAttributesBuilder().moduleDomain(moduleDomain)
                .crudTypes(CRUDType.READ)
                .build();
    }

    @Override
    public List<T> findByPatient(final FXPatient patient) {
        // Without read rights no request is made and an empty immutable list is returned, so
        // callers cannot tell "no access" from "no items".
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        // Runs before patient.getId() is read for the path, so the path uses whatever id the
        // visitor sets on the patient and its nested objects.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The placeholders are filled in order: on-behalf-of id first, then patient id.
        String wsPath = Configuration.getPropertyWithContext(getAllURI(), context.getOnBehalfof()
                .getId(), patient.getId());
        // Only checked when assertions are enabled; otherwise a null path reaches path()
        // unchecked.
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        // The status is checked before the body is read, so a failed response is never
        // deserialized as a list.
        checkGetOK(response);

        return syncAndDetach(response.readEntity(getListType()), patient);
    }

    @Override
    public List<T> findAllRevisionsByPatient(final FXPatient patient) {
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // Same flow as findByPatient, with the same access gate, but uses the revisions key to
        // fetch every revision rather than only the current items.
        String wsPath = Configuration.getPropertyWithContext(getAllRevisionsURI(), context.getOnBehalfof()
                .getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        return syncAndDetach(response.readEntity(getListType()), patient);
    }

    @Override
    public T findById(final FXPatient patient, final Long id) {
        // Unlike the two list reads, this single-item read has no access check.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // Three placeholders: on-behalf-of id, patient id, then item id.
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(),
                id);
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        T itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public T refresh(final FXPatient patient, final T recordItem) {
        // The item is visited first so getId() returns the resolved id. The result is a freshly
        // fetched copy; the passed instance is not updated.
        recordItem.acceptNested(fetchIdFromLocalIdVisitor);
        return this.findById(patient, recordItem.getId());
    }

    @Override
    public List<T> processBeforeSync(final List<T> entities, final FXPatient patient) {
        try {
            // Force caching of patient
            injector.getInstance(PatientService.class).cacheById(patient.getId());
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }

        return super.processBeforeSync(entities, patient);
    }

    @Override
    public T processBeforeSync(final T entity, final FXPatient patient) {
        try {
            // Force caching of patient
            injector.getInstance(PatientService.class).cacheById(patient.getId());
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }

        return super.processBeforeSync(entity, patient);
    }

    @Override
    public List<T> findByIds(final FXPatient patient, final Collection<Long> ids) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext(getFindByIdsURI(), context.getOnBehalfof()
                .getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(new ArrayList<>(ids)), restClient.getDefaultMediaType()));
        checkPostOK(response);

        List<T> itemResponse = response.readEntity(getListType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public T findCachedById(final FXPatient patient, final Long id) {
        // Cache first. On a hit, link ids are rebuilt and a detached copy is returned without a
        // request. On a miss (null), this falls back to findById, which calls the server.
        T entity = syncAndDetachStrategy.findCachedById(id);

        if (entity != null) {
            entity.buildLinkIDs();
            return detach(entity);
        }
        return this.findById(patient, id);
    }

    @Override
    public void cacheById(final FXPatient patient, final Long id) {
        // Does nothing when the id is already cached. Otherwise the result of findById is
        // discarded; the call is made only for the syncAndDetach it performs. HTTPClientException
        // is logged as a warning, and other exceptions propagate.
        if (!syncAndDetachStrategy.existsId(id)) {
            try {
                this.findById(patient, id);
            } catch (HTTPClientException e) {
                LOG.warning("%s: Cannot cache entity with ID %d: %s".formatted(getClass().getSimpleName(), id,
                        e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public void cacheByIds(final FXPatient patient, final Set<Long> ids) {
        // Example: for ids {1,2,3} with {2} already cached, remainingIds becomes {1,3} and one
        // findByIds call fetches both. The copy leaves the caller's set untouched.
        Set<Long> existingIds = syncAndDetachStrategy.existingIds(ids);
        Set<Long> remainingIds = new HashSet<>(ids);
        remainingIds.removeAll(existingIds);

        // When every id is already cached, no request is sent.
        if (!remainingIds.isEmpty()) {
            try {
                this.findByIds(patient, remainingIds);
            } catch (HTTPClientException e) {
                LOG.warning("%s: Cannot cache entities with IDs %s: %s".formatted(getClass().getSimpleName(),
                        remainingIds, e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public T create(final T patientRecordItem) {
        FXPatient patient = patientRecordItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The item is prepared by processBeforeAttach and gets its link ids before it is
        // serialized as the POST body.
        T processedItem = processBeforeAttach(patientRecordItem);
        processedItem.buildLinkIDs();

        String wsPath = Configuration.getPropertyWithContext(getIndexURI(), context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        // Logged before the request, so the create attempt is recorded even if the server rejects
        // it.
        CRUDLogger.getInstance().logCreate(this, processedItem);
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkCreateOK(response);

        T itemResponse = response.readEntity(getItemType());
        // The server's response, not the sent item, is synced, so fields set by the server reach
        // the caller.
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public T update(final T patientRecordItem) {
        FXPatient patient = patientRecordItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        T processedItem = processBeforeAttach(patientRecordItem);
        processedItem.buildLinkIDs();
        // Visited after buildLinkIDs and before the path is built, so processedItem.getId() in the
        // path is the resolved id.
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(),
                patient.getId(), processedItem.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logUpdate(this, processedItem);
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkPutOK(response);

        T itemResponse = response.readEntity(getItemType());
        // The three-argument syncAndDetach also receives the item as sent, alongside the server's
        // response.
        return syncAndDetach(itemResponse, patient, processedItem);
    }

    @Override
    public T delete(final T patientRecordItem) {
        FXPatient patient = patientRecordItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        T processedItem = processBeforeAttach(patientRecordItem);
        // Deletion is not an HTTP DELETE: the item is passed to outdate and then PUT to the item
        // path. The server's reply is synced back the same way as in update.
        outdate(processedItem);
        processedItem.buildLinkIDs();
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(),
                patient.getId(), processedItem.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logDelete(this, processedItem);
        Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkPutOK(response);

        T itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient, processedItem);
    }

    /**
     * A GenericType is needed because List<T> loses T at runtime; readEntity uses it to
     * deserialize list responses.
     */
    protected abstract GenericType<List<T>> getListType();

    protected abstract GenericType<T> getItemType();

    /**
     * Used by both list reads as their access gate; subclasses can override it to require
     * different rights.
     */
    protected AccessAttributes getReadAccessAttributes() {
        return readAccessAttributes;
    }
}
