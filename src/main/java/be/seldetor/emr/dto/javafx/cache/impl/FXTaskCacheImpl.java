/*
 * Detaches tasks by turning every reference a task carries into a detached object from the
 * matching cache. Author, executor, patient, lab result, letter, contact and task contact are
 * looked up by ID. The task list is detached from the attached object itself. Each branch stands
 * alone: a null ID or object clears that field, and otherwise the cache's result is stored as
 * returned. No back-reference is added to any resolved object, unlike in the sub-contact caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContactCache;
import be.seldetor.emr.dto.javafx.cache.FXLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXTaskCache;
import be.seldetor.emr.dto.javafx.cache.FXTaskListCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTaskCacheImpl<T extends FXTask> extends FXAbstractEntityCacheImpl<T> implements FXTaskCache<T> {
    
    /**
     * Used for both the author and the executor lookups.
     */
    protected final FXUserCache<FXUser> fXUserCache;
    /**
     * Detaches the task list object that the attached task holds.
     */
    protected final FXTaskListCache<FXTaskList> fXTaskListCache;
    /**
     * Resolves the patient ID.
     */
    protected final FXPatientCache<FXPatient> fXPatientCache;
    /**
     * Resolves the lab result ID.
     */
    protected final FXLabResultCache<FXLabResult> fXLabResultCache;
    /**
     * Resolves the letter ID.
     */
    protected final FXLetterCache<FXLetter> fXLetterCache;
    /**
     * Used for both the contact and the task-contact lookups; they read separate IDs and can
     * resolve to different contacts.
     */
    protected final FXContactCache<FXContact> fXContactCache;
    
    /**
     * Lets a subclass pass its own entity class; all six caches are kept here, and the superclass
     * gets only the injector and the class.
     */
    public FXTaskCacheImpl(final Injector injector, 
                           final Class<T> entityClass, 
                           final FXUserCache<FXUser> fXUserCache, 
                           final FXTaskListCache<FXTaskList> fXTaskListCache, 
                           final FXPatientCache<FXPatient> fXPatientCache, 
                           final FXLabResultCache<FXLabResult> fXLabResultCache,
                           final FXLetterCache<FXLetter> fXLetterCache, 
                           final FXContactCache<FXContact> fXContactCache) {
        super(injector, entityClass);
        this.fXUserCache = fXUserCache;
        this.fXTaskListCache = fXTaskListCache;
        this.fXPatientCache = fXPatientCache;
        this.fXLabResultCache = fXLabResultCache;
        this.fXLetterCache = fXLetterCache;
        this.fXContactCache = fXContactCache;
    }
    
    @Inject
    public FXTaskCacheImpl(final Injector injector, 
                           final FXUserCache<FXUser> fXUserCache, 
                           final FXTaskListCache<FXTaskList> fXTaskListCache, 
                           final FXPatientCache<FXPatient> fXPatientCache, 
                           final FXLabResultCache<FXLabResult> fXLabResultCache,
                           final FXLetterCache<FXLetter> fXLetterCache, 
                           final FXContactCache<FXContact> fXContactCache) {
        // Injected entry point; the unchecked cast matches only when T is FXTask, and subclasses
        // use the other constructor.
        this(injector, (Class<T>) FXTask.class, fXUserCache, fXTaskListCache, fXPatientCache, fXLabResultCache, fXLetterCache, fXContactCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The base entity step runs first; the branches below do not depend on one another, so
        // their order can change without effect.
        super.detachNested(attachedEntity, detachedEntity);
        // author
        Long authorID = attachedEntity.getAuthorID();
        if(authorID == null) {
            detachedEntity.setAuthor(null);
        } else {
            // The result is stored even when the cache returns null for this ID.
            FXUser authorDetached = fXUserCache.getDetached(authorID);
            detachedEntity.setAuthor(authorDetached);
        }
        // executor
        Long executorID = attachedEntity.getExecutorID();
        if(executorID == null) {
            detachedEntity.setExecutor(null);
        } else {
            // Uses the same user cache as the author; an executor with the author's ID is looked
            // up again with that same ID.
            FXUser executorDetached = fXUserCache.getDetached(executorID);
            detachedEntity.setExecutor(executorDetached);
        }
        // patient
        Long patientID = attachedEntity.getPatientID();
        if(patientID == null) {
            detachedEntity.setPatient(null);
        } else {
            // The patient comes from the patient cache by ID, with no link added back to the
            // patient.
            FXPatient patientDetached = fXPatientCache.getDetached(patientID);
            detachedEntity.setPatient(patientDetached);
        }
        // labResult
        Long labResultID = attachedEntity.getLabResultID();
        if(labResultID == null) {
            detachedEntity.setLabResult(null);
        } else {
            FXLabResult labResultDetached = fXLabResultCache.getDetached(labResultID);
            detachedEntity.setLabResult(labResultDetached);
        }
        // letter
        Long letterID = attachedEntity.getLetterID();
        if(letterID == null) {
            detachedEntity.setLetter(null);
        } else {
            FXLetter letterDetached = fXLetterCache.getDetached(letterID);
            detachedEntity.setLetter(letterDetached);
        }
        // contact
        Long contactID = attachedEntity.getContactID();
        if(contactID == null) {
            detachedEntity.setContact(null);
        } else {
            FXContact contactDetached = fXContactCache.getDetached(contactID);
            detachedEntity.setContact(contactDetached);
        }
        // taskContact
        Long taskContactID = attachedEntity.getTaskContactID();
        if(taskContactID == null) {
            detachedEntity.setTaskContact(null);
        } else {
            // A second contact slot read from taskContactID, so it may equal or differ from the
            // contact set above.
            FXContact taskContactDetached = fXContactCache.getDetached(taskContactID);
            detachedEntity.setTaskContact(taskContactDetached);
        }
        // task list
        FXTaskList taskListAttached = attachedEntity.getTaskList();
        if(taskListAttached == null) {
            detachedEntity.setTaskList(null);
        } else {
            // The only reference here that is detached from an object rather than looked up by an
            // ID.
            FXTaskList taskListDetached = fXTaskListCache.detach(taskListAttached);
            detachedEntity.setTaskList(taskListDetached);
        }
    }

}
