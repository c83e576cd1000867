/*
 * Base for services that handle a patient's record items: it wraps the sync-and-detach strategy so
 * that each item or list is processed before syncing and again after detaching. The patient-aware
 * overloads forward to the single-argument processing hooks inherited from the parent class.
 * collectUserIDs adds each item's owner, author and assistant to the user IDs gathered by the
 * parent, and setUserData fills those three users from the local context.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.RecordItemService;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

public abstract class RecordItemServiceBase<T extends FXRecordItem> extends OutdateableEntityServiceBase<T> implements RecordItemService<T> {

    protected static final Logger LOG = Logger.getLogger(RecordItemServiceBase.class.getName());

    public RecordItemServiceBase(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy, final LocalContext context) {
        super(injector, syncAndDetachStrategy, context);
    }

    @Override
    public T syncAndDetach(final T recordItem, final FXPatient patient) {
        // The pre-sync step is passed as a callback so the strategy decides when it runs; the
        // strategy's result is then cast back to T and post-processed for the patient.
        return processAfterDetach(syncAndDetachStrategy.syncAndDetach(recordItem, () -> processBeforeSync(recordItem, patient)), patient);
    }

    @Override
    public T syncAndDetach(final T recordItem, final FXPatient patient, final T previousItem) {
        // The flow is the same, with the previous version handed to the strategy alongside the new
        // one.
        return processAfterDetach(syncAndDetachStrategy.syncAndDetach(recordItem, previousItem, () -> processBeforeSync(recordItem, patient)), patient);
    }

    public List<T> syncAndDetach(final List<T> recordItems, final FXPatient patient, final List<T> previousItems) {
        return processAfterDetach(syncAndDetachStrategy.syncAndDetach(recordItems, previousItems, () -> processBeforeSync(recordItems, patient)), patient);
    }

    @Override
    public List<T> syncAndDetach(final List<T> recordItems, final FXPatient patient) {
        return processAfterDetach(syncAndDetachStrategy.syncAndDetach(recordItems, () -> processBeforeSync(recordItems, patient)), patient);
    }

    @Override
    public List<T> syncNonTransactional(List<T> recordItems, FXPatient patient) {
        // This bypasses both processing hooks and ignores the patient, returning whatever the
        // strategy produces.
        return syncAndDetachStrategy.syncNonTransactional(recordItems);
    }

    @Override
    public T processBeforeSync(final T entity, final FXPatient patient) {
        // The patient is not used; processing is delegated to the inherited single-argument hook.
        return processBeforeSync(entity);
    }

    @Override
    public List<T> processBeforeSync(final List<T> entities, final FXPatient patient) {
        return processBeforeSync(entities);
    }

    @Override
    public T detach(final T entity, final FXPatient patient) {
        // A null entity, like a null or empty list below, is returned unchanged without calling
        // the strategy.
        if (entity == null)
            return entity;
        return processAfterDetach(syncAndDetachStrategy.detach(entity), patient);
    }

    @Override
    public List<T> detach(final List<T> entities, final FXPatient patient) {
        if (CollectionUtils.isEmpty(entities))
            return entities;
        return processAfterDetach(syncAndDetachStrategy.detach(entities), patient);
    }

    @Override
    protected Set<Long> collectUserIDs(final T entity, final Set<Long> userIDs) {
        // The set passed in is modified and returned, so the parent and this class add to the same
        // set.
        super.collectUserIDs(entity, userIDs);
        // owner
        Long ownerID = entity.getOwnerID();
        // Owner and author are expected on every item, and a missing one is only logged; the
        // assistant is optional and skipped silently.
        if (ownerID != null)
            userIDs.add(ownerID);
        else
            LOG.warning("Entity has no owner ID: " + entity);
        // author
        Long authorID = entity.getAuthorID();
        if (authorID != null)
            userIDs.add(authorID);
        else
            LOG.warning("Entity has no author ID: " + entity);
        // assistant
        Long assistantID = entity.getAssistantID();
        if (assistantID != null)
            userIDs.add(assistantID);
        return userIDs;
    }

    protected void setUserData(final FXRecordItem recordItem) {
        // Any existing owner, author and assistant are overwritten with the values the context
        // currently holds.
        recordItem.setOwner(context.getOwner());
        recordItem.setAuthor(context.getAuthor());
        recordItem.setAssistant(context.getAssistant());
    }
}
