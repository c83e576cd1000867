/*
 * Copies lab result entries between their attached and detached forms. It also forwards nested
 * lookup, ID and sync calls to the DAOs of the entities they link to. Each override runs the
 * FXSubContactItemDaoImpl step first. The lab result link then goes through the injected
 * FXLabResultDao, and the result entry link through a DAO the Guice injector supplies for the
 * result entry's concrete class. Detaching also updates the detached lab result's entry list, so
 * both ends of the link agree.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXLabResultDao;
import be.seldetor.emr.dto.javafx.dao.FXLabResultEntryDao;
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
public class FXLabResultEntryDaoImpl<T extends FXLabResultEntry> extends FXSubContactItemDaoImpl<T>
        implements FXLabResultEntryDao<T> {

    /**
     * Creates the DAO for the given entity class.
     */
    public FXLabResultEntryDaoImpl(final Injector injector, final Class<T> entityClass,
            final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao,
            final FXSubContactDao<FXSubContact> fXSubContactDao, final FXLabResultDao<FXLabResult> fXLabResultDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXLabResultDao = fXLabResultDao;
    }

    /**
     * Creates the DAO for {@link FXLabResultEntry} entities.
     */
    @Inject
    public FXLabResultEntryDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
            final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao,
            final FXLabResultDao<FXLabResult> fXLabResultDao) {
        // Fixes the entity class to FXLabResultEntry. The cast through raw Class is needed because
        // a Class<FXLabResultEntry> cannot be cast straight to Class<T>.
        this(injector, (Class<T>) (Class) FXLabResultEntry.class, fXUserDao,
                fXPatientDao, fXSubContactDao,
                fXLabResultDao);
    }

    /**
     * Sets the links of detachedEntity from attachedEntity after the inherited fields are done. A
     * null link on the attached side becomes null on the detached side.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // ToOne
        FXLabResult labResultAttached = attachedEntity.getLabResult();
        if (labResultAttached == null) {
            detachedEntity.setLabResult(null);
        } else {
            // detach
            FXLabResult labResultDetached =
                    fXLabResultDao.getDetached(labResultAttached);
            // make sure the detached lab result lists this entry, replacing
            // older revisions of it
            List<FXLabResultEntry> labResultEntries = labResultDetached.getLabResultEntries();
            // does the list contain <code>detachedEntity</code>?
            if (!labResultEntries.contains(detachedEntity)) {
                // no? add it
                List<FXLabResultEntry> newLabResultEntries = new ArrayList<>(labResultEntries);
                // The list is copied, the entry is appended and the copy is set back, so the list
                // object that was read is not modified; e.g. entries [a, b] become [a, b,
                // detachedEntity].
                newLabResultEntries.add(detachedEntity);
                labResultDetached.setLabResultEntries(newLabResultEntries);
            } else if (!Revisions.of(detachedEntity).in(labResultEntries).isEmpty()) {
                // replace revisions
                List<FXLabResultEntry> revisions =
                        Revisions.of(detachedEntity).in(labResultEntries);
                // Reached only when the list already contains detachedEntity and the Revisions
                // lookup returns a nonempty list. Every entry equal to one in that list is
                // removed, then detachedEntity is appended at the end.
                List<FXLabResultEntry> newLabResultEntries = new ArrayList<>(labResultEntries);
                newLabResultEntries.removeAll(revisions);
                newLabResultEntries.add(detachedEntity);
                labResultDetached.setLabResultEntries(newLabResultEntries);
            }
            // else: already in the list without revisions, nothing to change

            // set the value
            detachedEntity.setLabResult(labResultDetached);
        }

        // ToOne
        FXResultEntry resultEntryAttached = getImplementation(attachedEntity.getResultEntry());
        if (resultEntryAttached == null) {
            detachedEntity.setResultEntry(null);
        } else {
            // The DAO is chosen at run time: Hibernate.getClass unwraps a proxy to its real class,
            // FXDomainUtils.getFXDao maps that class to a DAO type, and the injector supplies the
            // instance, so each result entry subtype gets its own DAO.
            @SuppressWarnings("unchecked")
            FXDao<FXResultEntry> dao =
                    (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntryAttached)));
            // detach
            FXResultEntry resultEntryDetached = dao.detach(resultEntryAttached);
            // set the value
            detachedEntity.setResultEntry(resultEntryDetached);
        }
    }

    /**
     * Resolves the links of attachedEntity from the detached copy after the inherited fields are
     * done.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // ToOne

        // labResultID
        Long labResultID = detachedEntity.getLabResultID();
        // The lab result ID wins over the lab result object. findById is tried first, and the
        // object goes through getAttached only when there is no ID or the ID finds nothing.
        FXLabResult labResultAttached = null;
        // ID present?
        if (labResultID != null) {
            labResultAttached =
                    fXLabResultDao.findById(labResultID);
            // not found on ID? -> use the entity
            if (labResultAttached == null) {
                // Example: labResultID 42 with nothing found makes findById return null, so a
                // non-null getLabResult is attached instead. If that is also null, the link ends
                // up null.
                FXLabResult labResultDetached = detachedEntity.getLabResult();
                if (labResultDetached != null) {
                    labResultAttached = fXLabResultDao.getAttached(labResultDetached);
                }
            }
            // else: entry found by ID -> use this one
            attachedEntity.setLabResult(labResultAttached);
        } else {
            // no ID? >> getAttached the other value
            FXLabResult labResultDetached = detachedEntity.getLabResult();
            if (labResultDetached != null) {
                labResultAttached = fXLabResultDao.getAttached(labResultDetached);
                attachedEntity.setLabResult(labResultAttached);
            } else {
                // no entity and no entity ID
                attachedEntity.setLabResult(null);
            }
        }

        // ToOne
        FXResultEntry resultEntryDetached = detachedEntity.getResultEntry();
        // Unlike the lab result, the result entry has no ID lookup and goes through attach, not
        // getAttached; its DAO is found by class as in detachNested.
        if (resultEntryDetached == null) {
            attachedEntity.setResultEntry(null);
        } else {
            @SuppressWarnings("unchecked")
            FXDao<FXResultEntry> dao =
                    (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntryDetached)));
            // attach
            FXResultEntry resultEntryAttached = dao.attach(resultEntryDetached);
            // set the value
            attachedEntity.setResultEntry(resultEntryAttached);
        }
    }

    /**
     * Returns false at the first failing check: first the inherited checks, then the result entry
     * through its class's DAO. A missing result entry does not cause false.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }

        // ToOne
        FXResultEntry resultEntry = entity.getResultEntry();
        if (resultEntry != null
                && !((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntry)))).isContainedNested(resultEntry)) {
            return false;
        }

        return true;
    }

    /**
     * Passes the result entry to its DAO whenever one is present, without first checking its ID.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);

        // ToOne
        FXResultEntry resultEntry = entity.getResultEntry();
        if (resultEntry != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntry)))).storeIdToLocalId(resultEntry);
        }
    }

    /**
     * Inherited parts are synced first, then the result entry if present; the lab result is not
     * synced here.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);

        FXResultEntry resultEntry = entity.getResultEntry();
        if (resultEntry != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntry)))).sync(resultEntry);
        }
    }

    /**
     * Stops and returns null at the first null, from the inherited step or the result entry's
     * syncUnchanged. Otherwise it returns the value the inherited step returned.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }

        FXResultEntry resultEntry = entity.getResultEntry();
        if (resultEntry != null && ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntry)))).syncUnchanged(resultEntry) == null) {
            return null;
        }

        return unchanged;
    }

    /**
     * Same order as syncNested: inherited parts first, then the result entry when present.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);

        FXResultEntry resultEntry = entity.getResultEntry();
        if (resultEntry != null) {
            ((FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(resultEntry)))).syncServerGenerated(resultEntry);
        }
    }

    /**
     * Serves only the lab result link; the result entry's DAO is looked up from the injector on
     * every call instead.
     */
    protected final FXLabResultDao<FXLabResult> fXLabResultDao;
}
