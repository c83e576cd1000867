/*
 * Keeps a prescription and the records it owns consistent when the prescription is synced,
 * attached, detached, checked or given local ids. Every override first runs the superclass step
 * for the inherited fields. It then walks the three owned lists in a fixed order (entries,
 * notifications, feedbacks) and hands each element to that element's own DAO. Each child's
 * prescription link is reset to the parent being processed, so parent and children in one graph
 * point at each other. The original author is the only single reference handled here, and only
 * during attach and detach.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionFeedbackDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionNotificationDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO; the type parameter lets subclasses of FXPrescription reuse the same nested
 * handling through the constructor that takes an explicit entity class.
 */
@Singleton
public class FXPrescriptionDaoImpl<T extends FXPrescription> extends FXSubContactItemDaoImpl<T> implements FXPrescriptionDao<T> {

    /**
     * DAO that each prescription entry is delegated to; the next two fields play the same role for
     * notifications and feedbacks.
     */
    protected final FXPrescriptionEntryDao<FXPrescriptionEntry> fXPrescriptionEntryDao;
    protected final FXPrescriptionNotificationDao<FXPrescriptionNotification> fXPrescriptionNotificationDao;
    protected final FXPrescriptionFeedbackDao<FXPrescriptionFeedback> fXPrescriptionFeedbackDao;

    /**
     * Constructor for subclasses that name their own entity class; the user, patient and
     * sub-contact DAOs go to the superclass, which is where the fXUserDao used in attach and
     * detach comes from.
     */
    public FXPrescriptionDaoImpl(final Injector injector,
                                 final Class<T> entityClass,
                                 final FXUserDao<FXUser> fXUserDao,
                                 final FXPatientDao<FXPatient> fXPatientDao,
                                 final FXSubContactDao<FXSubContact> fXSubContactDao,
                                 final FXPrescriptionEntryDao<FXPrescriptionEntry> fXPrescriptionEntryDao,
                                 final FXPrescriptionNotificationDao<FXPrescriptionNotification> fXPrescriptionNotificationDao,
                                 final FXPrescriptionFeedbackDao<FXPrescriptionFeedback> fXPrescriptionFeedbackDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXPrescriptionEntryDao = fXPrescriptionEntryDao;
        this.fXPrescriptionNotificationDao = fXPrescriptionNotificationDao;
        this.fXPrescriptionFeedbackDao = fXPrescriptionFeedbackDao;
    }

    /**
     * Constructor used by the injector, which always binds the entity class to FXPrescription.
     */
    @Inject
    public FXPrescriptionDaoImpl(final Injector injector,
                                 final FXUserDao<FXUser> fXUserDao,
                                 final FXPatientDao<FXPatient> fXPatientDao,
                                 final FXSubContactDao<FXSubContact> fXSubContactDao,
                                 final FXPrescriptionEntryDao<FXPrescriptionEntry> fXPrescriptionEntryDao,
                                 final FXPrescriptionNotificationDao<FXPrescriptionNotification> fXPrescriptionNotificationDao,
                                 final FXPrescriptionFeedbackDao<FXPrescriptionFeedback> fXPrescriptionFeedbackDao) {
        // A class literal cannot be typed as Class<T>, so FXPrescription.class is widened to
        // Class<?> and then narrowed; the cast is unchecked and exact only when T is
        // FXPrescription itself.
        this(injector,
                (Class<T>)(Class<?>) FXPrescription.class,
                fXUserDao,
                fXPatientDao,
                fXSubContactDao,
                fXPrescriptionEntryDao,
                fXPrescriptionNotificationDao,
                fXPrescriptionFeedbackDao);
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        // Each child gets its back-reference set to this prescription before its own sync, so the
        // child DAO sees the current parent; the list getters must return a list rather than null
        // because they are iterated directly.
        for (FXPrescriptionEntry value : entity.getPrescriptionEntries()) {
            value.setPrescription(entity);
            fXPrescriptionEntryDao.sync(value);
        }
        for (FXPrescriptionNotification value : entity.getNotifications()) {
            value.setPrescription(entity);
            fXPrescriptionNotificationDao.sync(value);
        }
        for (FXPrescriptionFeedback value : entity.getFeedbacks()) {
            value.setPrescription(entity);
            fXPrescriptionFeedbackDao.sync(value);
        }
    }
    
    @Override
    protected T syncUnchangedNested(final T entity) {
        // A null from any step means the graph is not unchanged, and that null is returned at
        // once.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        for (FXPrescriptionEntry value : entity.getPrescriptionEntries()) {
            value.setPrescription(entity);
            // Stops at the first child that is not unchanged: with two entries where the second
            // returns null, the method returns null and notifications and feedbacks are never
            // visited, although the first entry has already had its link reset and been checked.
            if (fXPrescriptionEntryDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        for (FXPrescriptionNotification value : entity.getNotifications()) {
            value.setPrescription(entity);
            if (fXPrescriptionNotificationDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        for (FXPrescriptionFeedback value : entity.getFeedbacks()) {
            value.setPrescription(entity);
            if (fXPrescriptionFeedbackDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        // Reached only when the superclass and every child report unchanged; the superclass result
        // is returned, not the argument.
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        // Same order and back-reference reset as syncNested, but each child DAO is asked for
        // syncServerGenerated instead of sync.
        for (FXPrescriptionEntry value : entity.getPrescriptionEntries()) {
            value.setPrescription(entity);
            fXPrescriptionEntryDao.syncServerGenerated(value);
        }
        for (FXPrescriptionNotification value : entity.getNotifications()) {
            value.setPrescription(entity);
            fXPrescriptionNotificationDao.syncServerGenerated(value);
        }
        for (FXPrescriptionFeedback value : entity.getFeedbacks()) {
            value.setPrescription(entity);
            fXPrescriptionFeedbackDao.syncServerGenerated(value);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // The author is mapped through fXUserDao.getDetached, while the owned children below are
        // each run through their DAO's detach; a null author stays null on the copy.
        FXUser originalAuthorAttached = attachedEntity.getOriginalAuthor();
        if (originalAuthorAttached == null) {
            detachedEntity.setOriginalAuthor(null);
        } else {
            FXUser originalAuthorDetached = fXUserDao.getDetached(originalAuthorAttached);
            detachedEntity.setOriginalAuthor(originalAuthorDetached);
        }
        // one-to-many
        List<FXPrescriptionEntry> prescriptionEntriesAttached = attachedEntity.getPrescriptionEntries();
        // A fresh list sized to the attached one is filled so the detached prescription never
        // shares a list instance with the attached one; element order is kept, and an empty list
        // yields an empty list.
        List<FXPrescriptionEntry> prescriptionEntriesDetached = new ArrayList<>(prescriptionEntriesAttached.size());
        for (FXPrescriptionEntry valueAttached : prescriptionEntriesAttached) {
            FXPrescriptionEntry valueDetached = fXPrescriptionEntryDao.detach(valueAttached);
            // Each detached child is pointed at the detached parent, not the attached one, so the
            // detached graph refers only to itself.
            valueDetached.setPrescription(detachedEntity);
            prescriptionEntriesDetached.add(valueDetached);
        }
        detachedEntity.setPrescriptionEntries(prescriptionEntriesDetached);
        
        List<FXPrescriptionNotification> notificationsAttached = attachedEntity.getNotifications();
        List<FXPrescriptionNotification> notificationsDetached = new ArrayList<>(notificationsAttached.size());
        for (FXPrescriptionNotification valueAttached : notificationsAttached) {
            FXPrescriptionNotification valueDetached = fXPrescriptionNotificationDao.detach(valueAttached);
            valueDetached.setPrescription(detachedEntity);
            notificationsDetached.add(valueDetached);
        }
        detachedEntity.setNotifications(notificationsDetached);
        
        List<FXPrescriptionFeedback> feedbacksAttached = attachedEntity.getFeedbacks();
        List<FXPrescriptionFeedback> feedbacksDetached = new ArrayList<>(feedbacksAttached.size());
        for (FXPrescriptionFeedback valueAttached : feedbacksAttached) {
            FXPrescriptionFeedback valueDetached = fXPrescriptionFeedbackDao.detach(valueAttached);
            valueDetached.setPrescription(detachedEntity);
            feedbacksDetached.add(valueDetached);
        }
        detachedEntity.setFeedbacks(feedbacksDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // The id is preferred: if an author id is set, the user is loaded by findById even when an
        // author object is also present. Only without an id is the object resolved through
        // getAttached, and with neither the author is cleared.
        Long originalAuthorID = detachedEntity.getOriginalAuthorID();
        if (originalAuthorID != null) {
            FXUser originalAuthorAttached = fXUserDao.findById(originalAuthorID);
            attachedEntity.setOriginalAuthor(originalAuthorAttached);
        } else {
            FXUser originalAuthorDetached = detachedEntity.getOriginalAuthor();
            if (originalAuthorDetached != null) {
                FXUser originalAuthorAttached = fXUserDao.getAttached(originalAuthorDetached);
                attachedEntity.setOriginalAuthor(originalAuthorAttached);
            } else {
                attachedEntity.setOriginalAuthor(null);
            }
        }
        // one-to-many
        List<FXPrescriptionEntry> prescriptionEntriesDetached = detachedEntity.getPrescriptionEntries();
        // Mirror of detachNested: each detached child is attached by its DAO, relinked to the
        // attached parent and collected into a new list that replaces the attached entity's list.
        List<FXPrescriptionEntry> prescriptionEntriesAttached = new ArrayList<>(prescriptionEntriesDetached.size());
        for (FXPrescriptionEntry valueDetached : prescriptionEntriesDetached) {
            FXPrescriptionEntry valueAttached = fXPrescriptionEntryDao.attach(valueDetached);
            valueAttached.setPrescription(attachedEntity);
            prescriptionEntriesAttached.add(valueAttached);
        }
        attachedEntity.setPrescriptionEntries(prescriptionEntriesAttached);
        
        List<FXPrescriptionNotification> notificationsDetached = detachedEntity.getNotifications();
        List<FXPrescriptionNotification> notificationsAttached = new ArrayList<>(notificationsDetached.size());
        for (FXPrescriptionNotification valueDetached : notificationsDetached) {
            FXPrescriptionNotification valueAttached = fXPrescriptionNotificationDao.attach(valueDetached);
            valueAttached.setPrescription(attachedEntity);
            notificationsAttached.add(valueAttached);
        }
        attachedEntity.setNotifications(notificationsAttached);
        
        List<FXPrescriptionFeedback> feedbacksDetached = detachedEntity.getFeedbacks();
        List<FXPrescriptionFeedback> feedbacksAttached = new ArrayList<>(feedbacksDetached.size());
        for (FXPrescriptionFeedback valueDetached : feedbacksDetached) {
            FXPrescriptionFeedback valueAttached = fXPrescriptionFeedbackDao.attach(valueDetached);
            valueAttached.setPrescription(attachedEntity);
            feedbacksAttached.add(valueAttached);
        }
        attachedEntity.setFeedbacks(feedbacksAttached);
    }

    @Override
    public boolean isContainedNested(final T entity) {
        // A false from the superclass decides the result; otherwise every owned child must also
        // pass its own DAO's check, so a prescription with three empty lists is contained whenever
        // the superclass says so.
        if (!super.isContainedNested(entity)) {
            return false;
        }
        // one-to-many
        List<FXPrescriptionEntry> prescriptionEntries = entity.getPrescriptionEntries();
        for (FXPrescriptionEntry value : prescriptionEntries) {
            if (!fXPrescriptionEntryDao.isContainedNested(value)) {
                return false;
            }
        }
        
        List<FXPrescriptionNotification> notifications = entity.getNotifications();
        for (FXPrescriptionNotification value : notifications) {
            if (!fXPrescriptionNotificationDao.isContainedNested(value)) {
                return false;
            }
        }
        
        List<FXPrescriptionFeedback> feedbacks = entity.getFeedbacks();
        for (FXPrescriptionFeedback value : feedbacks) {
            if (!fXPrescriptionFeedbackDao.isContainedNested(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        // one-to-many
        List<FXPrescriptionEntry> prescriptionEntries = entity.getPrescriptionEntries();
        // Only children that already carry an id are forwarded: with two entries whose ids are 5
        // and null, only the first reaches the entry DAO.
        for (FXPrescriptionEntry value : prescriptionEntries) {
            if (value.getId() != null) {
                fXPrescriptionEntryDao.storeIdToLocalId(value);
            }
        }
        
        List<FXPrescriptionNotification> notifications = entity.getNotifications();
        for (FXPrescriptionNotification value : notifications) {
            if (value.getId() != null) {
                fXPrescriptionNotificationDao.storeIdToLocalId(value);
            }
        }
        
        List<FXPrescriptionFeedback> feedbacks = entity.getFeedbacks();
        for (FXPrescriptionFeedback value : feedbacks) {
            if (value.getId() != null) {
                fXPrescriptionFeedbackDao.storeIdToLocalId(value);
            }
        }
    }
}
