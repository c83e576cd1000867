/*
 * Data-access object for parameter group entries, each of which refers to a parameter group and
 * wraps one result entry. On top of the sub-contact item DAO, it cascades sync, attach, detach,
 * the containment check and the ID copy to the result entry. It does so through the DAO registered
 * for the entry's real class, which Hibernate.getClass resolves even behind a proxy. Detaching
 * also keeps the detached group's entry list in step with the entry. Every override calls the
 * parent implementation before handling its own references.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

@Singleton
public class FXParameterGroupEntryDaoImpl<T extends FXParameterGroupEntry> 
        extends FXSubContactItemDaoImpl<T> 
        implements FXParameterGroupEntryDao<T> {

    /**
     * Group DAO used in both directions: getDetached when detaching, and findById and getAttached
     * when attaching.
     */
    protected final FXParameterGroupDao<FXParameterGroup> fXParameterGroupDao;

    public FXParameterGroupEntryDaoImpl(final Injector injector,
                                        final Class<T> entityClass,
                                        final FXUserDao<FXUser> fXUserDao,
                                        final FXPatientDao<FXPatient> fXPatientDao,
                                        final FXSubContactDao<FXSubContact> fXSubContactDao,
                                        final FXParameterGroupDao<FXParameterGroup> fXParameterGroupDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXParameterGroupDao = fXParameterGroupDao;
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXParameterGroupEntryDaoImpl(final Injector injector,
                                        final FXUserDao<FXUser> fXUserDao,
                                        final FXPatientDao<FXPatient> fXPatientDao,
                                        final FXSubContactDao<FXSubContact> fXSubContactDao,
                                        final FXParameterGroupDao<FXParameterGroup> fXParameterGroupDao) {
        this(injector,
             (Class<T>) FXParameterGroupEntry.class,
             fXUserDao,
             fXPatientDao,
             fXSubContactDao,
             fXParameterGroupDao);
    }
    
    /**
     * Syncs the entry itself through the inherited logic first, then the wrapped result entry, if
     * there is one.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        FXResultEntry entry = entity.getEntry();
        if (entry != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entry)))).sync(entry);
        }
    }

    /**
     * Returns null whenever the inherited call or the result entry's syncUnchanged returns null,
     * and otherwise returns what the inherited call gave. For example, if the parent returns the
     * entity but the result entry's DAO returns null, the whole call yields null.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        // When the parent already returned null, the result entry is not visited at all.
        if (unchanged == null) {
            return null;
        } else {
            FXResultEntry entry = entity.getEntry();
            if (entry != null) {
                if (((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entry)))).syncUnchanged(entry) == null) {
                    return null;
                }
            }
            return unchanged;
        }
    }

    /**
     * Same cascade for server-generated values: the entry first, then its result entry.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        FXResultEntry entry = entity.getEntry();
        if (entry != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entry)))).syncServerGenerated(entry);
        }
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        FXParameterGroup parameterGroupAttached = attachedEntity.getParameterGroup();
        if (parameterGroupAttached == null) {
            detachedEntity.setParameterGroup(null);
        } else {
            // Precondition: the detached group's entry list is read without a null check, so it
            // must not be null.
            FXParameterGroup parameterGroupDetached = fXParameterGroupDao.getDetached(parameterGroupAttached);
            List<FXParameterGroupEntry> parameterGroupEntries = parameterGroupDetached.getParameterGroupEntries();
            // If the entry is missing from the list, it is appended to a fresh copy; for example,
            // [A, B] becomes [A, B, entry]. If it is already there and Revisions finds matching
            // revisions in the list, those are removed from a copy and the entry is appended at
            // the end. The list is replaced, never changed in place, and it is left alone when the
            // entry is present with no revisions.
            if (!parameterGroupEntries.contains(detachedEntity)) {
                List<FXParameterGroupEntry> newParameterGroupEntries = new ArrayList<>(parameterGroupEntries);
                newParameterGroupEntries.add(detachedEntity);
                parameterGroupDetached.setParameterGroupEntries(newParameterGroupEntries);
            } else if (!Revisions.of(detachedEntity).in(parameterGroupEntries).isEmpty()) {
                List<FXParameterGroupEntry> revisions = Revisions.of(detachedEntity).in(parameterGroupEntries);
                List<FXParameterGroupEntry> newParameterGroupEntries = new ArrayList<>(parameterGroupEntries);
                newParameterGroupEntries.removeAll(revisions);
                newParameterGroupEntries.add(detachedEntity);
                parameterGroupDetached.setParameterGroupEntries(newParameterGroupEntries);
            }
            // The group is set on the detached entity even when its list was left untouched.
            detachedEntity.setParameterGroup(parameterGroupDetached);
        }
        // getImplementation is applied to the attached result entry before its DAO is chosen by
        // concrete class. A null result entry clears the detached entry.
        FXResultEntry entryAttached = getImplementation(attachedEntity.getEntry());
        if (entryAttached == null) {
            detachedEntity.setEntry(null);
        } else {
            FXDao<FXResultEntry> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entryAttached)));
            FXResultEntry entryDetached = dao.detach(entryAttached);
            detachedEntity.setEntry(entryDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        Long parameterGroupID = detachedEntity.getParameterGroupID();
        // With a group ID, findById is tried first, and the detached group object is attached only
        // if no group is found; if neither yields a group, the reference ends up null. Without an
        // ID, the detached object alone decides, and null clears the reference.
        if (parameterGroupID != null) {
            FXParameterGroup parameterGroupAttached = fXParameterGroupDao.findById(parameterGroupID);
            if (parameterGroupAttached == null) {
                FXParameterGroup parameterGroupDetached = detachedEntity.getParameterGroup();
                if (parameterGroupDetached != null) {
                    parameterGroupAttached = fXParameterGroupDao.getAttached(parameterGroupDetached);
                }
            }
            attachedEntity.setParameterGroup(parameterGroupAttached);
        } else {
            FXParameterGroup parameterGroupDetached = detachedEntity.getParameterGroup();
            if (parameterGroupDetached != null) {
                FXParameterGroup parameterGroupAttached = fXParameterGroupDao.getAttached(parameterGroupDetached);
                attachedEntity.setParameterGroup(parameterGroupAttached);
            } else {
                attachedEntity.setParameterGroup(null);
            }
        }
        FXResultEntry entryDetached = detachedEntity.getEntry();
        if (entryDetached == null) {
            attachedEntity.setEntry(null);
        } else {
            // The result entry is attached through the DAO chosen by its concrete class, and the
            // returned instance replaces it.
            FXDao<FXResultEntry> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entryDetached)));
            FXResultEntry entryAttached = dao.attach(entryDetached);
            attachedEntity.setEntry(entryAttached);
        }
    }

    /**
     * True only if the inherited check passes and, when a result entry exists, that entry's DAO
     * also reports it as contained. A null result entry does not make the result false.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        } else {
            FXResultEntry entry = entity.getEntry();
            if (entry != null) {
                if (!((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entry)))).isContainedNested(entry)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Copies IDs to local IDs for the entry, then cascades to its result entry if one is present.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);
        FXResultEntry entry = entity.getEntry();
        if (entry != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(entry)))).storeIdToLocalId(entry);
        }
    }

}
