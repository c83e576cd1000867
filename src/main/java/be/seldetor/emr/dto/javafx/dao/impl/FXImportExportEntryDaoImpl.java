/*
 * Keeps import/export entries in step with their linked letter locations, author user and patient
 * through the base DAO's nested hooks. After the superclass has handled the entry, every hook
 * sends the to-location and then the from-location through the letter-location DAO. The author and
 * the patient take part only in detach and attach. On attach, an author id on the detached entry
 * wins over any author object it carries. Null links are carried across, so clearing a link on one
 * side clears it on the other.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXImportExportEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * One instance per injector; it extends FXAbstractEntityDaoImpl rather than the versionable base,
 * and T lets subclasses reuse the hooks.
 */
@Singleton
public class FXImportExportEntryDaoImpl<T extends FXImportExportEntry> extends FXAbstractEntityDaoImpl<T> implements FXImportExportEntryDao<T> {

    /**
     * Used only to map the patient link in detach and attach.
     */
    protected final FXPatientDao<FXPatient> fXPatientDao;
    /**
     * Shared by the toLocation and fromLocation links, which are handled one after the other with
     * the same calls.
     */
    protected final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao;
    /**
     * Resolves the author: getDetached on detach, and findById or getAttached on attach.
     */
    protected final FXUserDao<FXUser> fXUserDao;


    /**
     * The explicit entity class lets a subclass hand its own type to the base DAO.
     */
    public FXImportExportEntryDaoImpl(final Injector injector, final Class<T> entityClass, final FXPatientDao<FXPatient> fXPatientDao, final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXPatientDao = fXPatientDao;
        this.fXLetterLocationDao = fXLetterLocationDao;
        this.fXUserDao = fXUserDao;
    }

    /**
     * Guice entry point; the unchecked cast makes the FXImportExportEntry literal usable as
     * Class<T>.
     */
    @Inject
    @SuppressWarnings("unchecked")
    public FXImportExportEntryDaoImpl(final Injector injector, final FXPatientDao<FXPatient> fXPatientDao, final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao, final FXUserDao<FXUser> fXUserDao) {
        this(injector, (Class<T>) FXImportExportEntry.class, fXPatientDao, fXLetterLocationDao, fXUserDao);
    }


    /**
     * Syncs the entry through super, then each present location; the author and the patient are
     * not synced here.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);

        final FXLetterLocation toLocation = entity.getToLocation();
        if (toLocation != null) {
            fXLetterLocationDao.sync(toLocation);
        }

        final FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            fXLetterLocationDao.sync(fromLocation);
        }
    }

    /**
     * A null from the superclass or from either location's syncUnchanged makes the whole result
     * null, with toLocation checked first. For example, an unchanged entry whose fromLocation
     * comes back null from its DAO yields null.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        final T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }

        // The reassigned value is only compared with null; the entry keeps its original location
        // reference.
        FXLetterLocation toLocation = entity.getToLocation();
        if (toLocation != null) {
            toLocation = fXLetterLocationDao.syncUnchanged(toLocation);
            if (toLocation == null) {
                return null;
            }
        }

        FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            fromLocation = fXLetterLocationDao.syncUnchanged(fromLocation);
            if (fromLocation == null) {
                return null;
            }
        }

        return unchanged;
    }

    /**
     * Pushes server-generated values to the entry through super, then to toLocation and
     * fromLocation.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);

        final FXLetterLocation toLocation = entity.getToLocation();
        if (toLocation != null) {
            fXLetterLocationDao.syncServerGenerated(toLocation);
        }

        final FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            fXLetterLocationDao.syncServerGenerated(fromLocation);
        }
    }


    /**
     * Copies links from attachedEntity onto detachedEntity: the author and the patient through
     * getDetached, both locations through detach. Any null link is set to null on the detached
     * side.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        final FXUser authorAttached = attachedEntity.getAuthor();
        if (authorAttached == null) {
            detachedEntity.setAuthor(null);
        }
        else {
            final FXUser authorDetached = fXUserDao.getDetached(authorAttached);
            detachedEntity.setAuthor(authorDetached);
        }

        final FXLetterLocation toLocationAttached = attachedEntity.getToLocation();
        if (toLocationAttached == null) {
            detachedEntity.setToLocation(null);
        }
        else {
            final FXLetterLocation toLocationDetached = fXLetterLocationDao.detach(toLocationAttached);
            detachedEntity.setToLocation(toLocationDetached);
        }

        final FXLetterLocation fromLocationAttached = attachedEntity.getFromLocation();
        if (fromLocationAttached == null) {
            detachedEntity.setFromLocation(null);
        }
        else {
            final FXLetterLocation fromLocationDetached = fXLetterLocationDao.detach(fromLocationAttached);
            detachedEntity.setFromLocation(fromLocationDetached);
        }

        final FXPatient patientAttached = attachedEntity.getPatient();
        if (patientAttached == null) {
            detachedEntity.setPatient(null);
        }
        else {
            final FXPatient patientDetached = fXPatientDao.getDetached(patientAttached);
            detachedEntity.setPatient(patientDetached);
        }
    }

    /**
     * Rebuilds the links on attachedEntity from detachedEntity: the locations go through attach
     * and the patient through getAttached.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // An author id takes precedence. With authorID 42, the attached author becomes
        // fXUserDao.findById(42), even if detachedEntity also holds a different author object. The
        // author object itself is attached only when there is no id, and the author is cleared
        // only when both are absent.
        final Long authorID = detachedEntity.getAuthorID();
        if (authorID != null) {
            final FXUser authorAttached = fXUserDao.findById(authorID);
            attachedEntity.setAuthor(authorAttached);
        }
        else {
            final FXUser authorDetached = detachedEntity.getAuthor();
            if (authorDetached != null) {
                final FXUser authorAttached = fXUserDao.getAttached(authorDetached);
                attachedEntity.setAuthor(authorAttached);
            }
            else {
                attachedEntity.setAuthor(null);
            }
        }

        final FXLetterLocation toLocationDetached = detachedEntity.getToLocation();
        if (toLocationDetached == null) {
            attachedEntity.setToLocation(null);
        }
        else {
            final FXLetterLocation toLocationAttached = fXLetterLocationDao.attach(toLocationDetached);
            attachedEntity.setToLocation(toLocationAttached);
        }

        final FXLetterLocation fromLocationDetached = detachedEntity.getFromLocation();
        if (fromLocationDetached == null) {
            attachedEntity.setFromLocation(null);
        }
        else {
            final FXLetterLocation fromLocationAttached = fXLetterLocationDao.attach(fromLocationDetached);
            attachedEntity.setFromLocation(fromLocationAttached);
        }

        final FXPatient patientDetached = detachedEntity.getPatient();
        if (patientDetached == null) {
            attachedEntity.setPatient(null);
        }
        else {
            final FXPatient patientAttached = fXPatientDao.getAttached(patientDetached);
            attachedEntity.setPatient(patientAttached);
        }
    }


    /**
     * Passes only if super does and each non-null location is contained; the author and the
     * patient are not checked, and it returns at the first failure.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }


        final FXLetterLocation toLocation = entity.getToLocation();
        if (toLocation != null) {
            if (!fXLetterLocationDao.isContainedNested(toLocation)) {
                return false;
            }
        }

        final FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            if (!fXLetterLocationDao.isContainedNested(fromLocation)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Local-id storage reaches a location only once it has a non-null id, so locations without an
     * id are skipped.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);

        final FXLetterLocation toLocation = entity.getToLocation();
        if (toLocation != null) {
            if (toLocation.getId() != null) {
                fXLetterLocationDao.storeIdToLocalId(toLocation);
            }
        }

        final FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            if (fromLocation.getId() != null) {
                fXLetterLocationDao.storeIdToLocalId(fromLocation);
            }
        }
    }
}
