/*
 * Produces detached prescriptions, adding to the sub-contact-item detach logic the original author
 * and three child lists: prescription entries, notifications and feedbacks. The original author is
 * held as an ID and resolved through the user cache inherited from the superclass. Each list is
 * rebuilt item by item through its own cache's detach. Every detached item is pointed back at the
 * detached prescription, so the copy forms a closed graph. The three lists are handled in the same
 * way and do not depend on each other.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionFeedbackCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionNotificationCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXPrescriptionCacheImpl<T extends FXPrescription> extends FXSubContactItemCacheImpl<T> implements FXPrescriptionCache<T> {
    /**
     * Used to detach each item of getPrescriptionEntries().
     */
    protected final FXPrescriptionEntryCache<FXPrescriptionEntry> fXPrescriptionEntryCache;
    /**
     * Used to detach each item of getNotifications().
     */
    protected final FXPrescriptionNotificationCache<FXPrescriptionNotification> fXPrescriptionNotificationCache;
    /**
     * Used to detach each item of getFeedbacks().
     */
    protected final FXPrescriptionFeedbackCache<FXPrescriptionFeedback> fXPrescriptionFeedbackCache;

    /**
     * Takes the entity class explicitly so that a subclass can cache a subtype; the three child
     * caches are kept here, and the rest goes to the superclass.
     */
    public FXPrescriptionCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPrescriptionEntryCache<FXPrescriptionEntry> fXPrescriptionEntryCache, final FXPrescriptionNotificationCache<FXPrescriptionNotification> fXPrescriptionNotificationCache, final FXPrescriptionFeedbackCache<FXPrescriptionFeedback> fXPrescriptionFeedbackCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXPrescriptionEntryCache = fXPrescriptionEntryCache;
        this.fXPrescriptionNotificationCache = fXPrescriptionNotificationCache;
        this.fXPrescriptionFeedbackCache = fXPrescriptionFeedbackCache;
    }

    @Inject
    public FXPrescriptionCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPrescriptionEntryCache<FXPrescriptionEntry> fXPrescriptionEntryCache, final FXPrescriptionNotificationCache<FXPrescriptionNotification> fXPrescriptionNotificationCache, final FXPrescriptionFeedbackCache<FXPrescriptionFeedback> fXPrescriptionFeedbackCache) {
        // Fixes the entity class to FXPrescription for injection; the raw cast is unchecked.
        this(injector, (Class) FXPrescription.class, fXUserCache, fXPatientCache, fXSubContactCache, fXPrescriptionEntryCache, fXPrescriptionNotificationCache, fXPrescriptionFeedbackCache);
    }

    /**
     * The inherited detach runs first. After it, each of the three lists is replaced on the copy
     * by a new list of the same size, with one detached item for each attached item in the same
     * order. None of the three getters may return null, because size() is called on each; an empty
     * list gives an empty list.
     */
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // OriginalAuthor
        Long originalAuthorID = attachedEntity.getOriginalAuthorID();
        // A null author ID clears the original author on the copy; otherwise the ID goes through
        // fXUserCache.getDetached.
        if (originalAuthorID == null) {
            detachedEntity.setOriginalAuthor(null);
        } else {
            FXUser originalAuthorDetached = this.fXUserCache.getDetached(originalAuthorID);
            detachedEntity.setOriginalAuthor(originalAuthorDetached);
        }
        // PrescriptionEntries
        List<FXPrescriptionEntry> prescriptionEntriesAttached = attachedEntity.getPrescriptionEntries();
        List<FXPrescriptionEntry> prescriptionEntriesDetached = new ArrayList<FXPrescriptionEntry>(prescriptionEntriesAttached.size());
        for (FXPrescriptionEntry valueAttached : prescriptionEntriesAttached) {
            FXPrescriptionEntry valueDetached = this.fXPrescriptionEntryCache.detach(valueAttached);
            // Repointing the back-reference keeps the detached entry from leading back to the
            // attached prescription.
            valueDetached.setPrescription(detachedEntity);
            prescriptionEntriesDetached.add(valueDetached);
        }
        detachedEntity.setPrescriptionEntries(prescriptionEntriesDetached);
        // Notifications
        List<FXPrescriptionNotification> notificationsAttached = attachedEntity.getNotifications();
        List<FXPrescriptionNotification> notificationsDetached = new ArrayList<FXPrescriptionNotification>(notificationsAttached.size());
        for (FXPrescriptionNotification valueAttached : notificationsAttached) {
            FXPrescriptionNotification valueDetached = this.fXPrescriptionNotificationCache.detach(valueAttached);
            // Same back-reference rule as for entries, so each notification belongs to the
            // detached prescription.
            valueDetached.setPrescription(detachedEntity);
            notificationsDetached.add(valueDetached);
        }
        detachedEntity.setNotifications(notificationsDetached);
        // Feedbacks
        List<FXPrescriptionFeedback> feedbacksAttached = attachedEntity.getFeedbacks();
        List<FXPrescriptionFeedback> feedbacksDetached = new ArrayList<FXPrescriptionFeedback>(feedbacksAttached.size());
        for (FXPrescriptionFeedback valueAttached : feedbacksAttached) {
            FXPrescriptionFeedback valueDetached = this.fXPrescriptionFeedbackCache.detach(valueAttached);
            // Same back-reference rule for feedbacks; after this loop, all three lists on the copy
            // refer to detachedEntity.
            valueDetached.setPrescription(detachedEntity);
            feedbacksDetached.add(valueDetached);
        }
        detachedEntity.setFeedbacks(feedbacksDetached);
    }
}
