/*
 * Converts letters between attached and detached form and cascades each DAO operation to the
 * letter's parts. These are the from location and the requestor, both handled by the one
 * FXLetterLocationDao, plus the receiver and metadata lists. Every override runs the
 * FXSubContactItemDaoImpl step first, then visits the parts in a fixed order: from location,
 * receivers, metadatas, requestor. When a list child is copied or synced, its letter
 * back-reference is set to the letter instance being handled, so child and parent sit in the same
 * attached or detached graph.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterMetadataDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterReceiverDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXLetterDaoImpl<T extends FXLetter> extends FXSubContactItemDaoImpl<T>
        implements FXLetterDao<T> {

    /**
     * Creates the DAO for the given entity class.
     */
    public FXLetterDaoImpl(final Injector injector, final Class<T> entityClass,
            final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao,
            final FXSubContactDao<FXSubContact> fXSubContactDao,
            final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao,
            final FXLetterReceiverDao<FXLetterReceiver> fXLetterReceiverDao,
            final FXLetterMetadataDao<FXLetterMetadata> fXLetterMetadataDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXLetterLocationDao = fXLetterLocationDao;
        this.fXLetterReceiverDao = fXLetterReceiverDao;
        this.fXLetterMetadataDao = fXLetterMetadataDao;
    }

    /**
     * Creates the DAO for {@link FXLetter} entities.
     */
    @Inject
    public FXLetterDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
            final FXPatientDao<FXPatient> fXPatientDao,
            final FXSubContactDao<FXSubContact> fXSubContactDao,
            final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao,
            final FXLetterReceiverDao<FXLetterReceiver> fXLetterReceiverDao,
            final FXLetterMetadataDao<FXLetterMetadata> fXLetterMetadataDao) {
        // Fixes the entity class to FXLetter. The cast through raw Class is what lets a
        // Class<FXLetter> pass as Class<T>.
        this(injector, (Class<T>) (Class) FXLetter.class, fXUserDao,
                fXPatientDao, fXSubContactDao,
                fXLetterLocationDao,
                fXLetterReceiverDao,
                fXLetterMetadataDao);
    }

    /**
     * Builds the detached letter's parts from the attached ones. Null single links stay null, and
     * each list becomes a new list of detached copies in the same order.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // ToOne
        FXLetterLocation fromLocationAttached = attachedEntity.getFromLocation();
        if (fromLocationAttached == null) {
            detachedEntity.setFromLocation(null);
        } else {
            // detach
            FXLetterLocation fromLocationDetached = fXLetterLocationDao.detach(fromLocationAttached);
            // set the value
            detachedEntity.setFromLocation(fromLocationDetached);
        }
        // ToMany
        List<FXLetterReceiver> letterReceiversAttached = attachedEntity.getLetterReceivers();
        // Sized to the attached list, so an empty list yields an empty list. The attached list is
        // iterated directly, so it must not be null.
        List<FXLetterReceiver> letterReceiversDetached = new ArrayList<>(letterReceiversAttached.size());
        for (FXLetterReceiver valueAttached : letterReceiversAttached) {
            FXLetterReceiver valueDetached = fXLetterReceiverDao.detach(valueAttached);
            // Points the copy at the detached letter, not the attached one, so the detached graph
            // does not lead back into the attached entity.
            valueDetached.setLetter(detachedEntity);
            letterReceiversDetached.add(valueDetached);
        }
        detachedEntity.setLetterReceivers(letterReceiversDetached);
        // ToMany
        List<FXLetterMetadata> letterMetadatasAttached = attachedEntity.getLetterMetadatas();
        // Same pattern as the receivers: a new list with one detached copy per metadata, each tied
        // back to detachedEntity.
        List<FXLetterMetadata> letterMetadatasDetached = new ArrayList<>(letterMetadatasAttached.size());
        for (FXLetterMetadata valueAttached : letterMetadatasAttached) {
            FXLetterMetadata valueDetached = fXLetterMetadataDao.detach(valueAttached);
            valueDetached.setLetter(detachedEntity);
            letterMetadatasDetached.add(valueDetached);
        }
        detachedEntity.setLetterMetadatas(letterMetadatasDetached);

        // ToOne
        FXLetterLocation requestorAttached = attachedEntity.getRequestor();
        // The requestor is also a location and uses the same fXLetterLocationDao as the from
        // location; the two are detached separately.
        if (requestorAttached == null) {
            detachedEntity.setRequestor(null);
        } else {
            // detach
            FXLetterLocation requestorDetached = fXLetterLocationDao.detach(requestorAttached);
            // set the value
            detachedEntity.setRequestor(requestorDetached);
        }
    }

    /**
     * Mirrors detachNested: every part goes through attach and the results are set on
     * attachedEntity. Its lists are replaced by new lists, not merged with what it held.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // ToOne
        FXLetterLocation fromLocationDetached = detachedEntity.getFromLocation();
        if (fromLocationDetached == null) {
            attachedEntity.setFromLocation(null);
        } else {
            // attach
            FXLetterLocation fromLocationAttached = fXLetterLocationDao.attach(fromLocationDetached);
            // set the value
            attachedEntity.setFromLocation(fromLocationAttached);
        }
        // ToMany
        List<FXLetterReceiver> letterReceiversDetached = detachedEntity.getLetterReceivers();
        List<FXLetterReceiver> letterReceiversAttached = new ArrayList<>(letterReceiversDetached.size());
        for (FXLetterReceiver valueDetached : letterReceiversDetached) {
            FXLetterReceiver valueAttached = fXLetterReceiverDao.attach(valueDetached);
            // Re-links each attached receiver to attachedEntity, the letter that receives the new
            // list.
            valueAttached.setLetter(attachedEntity);
            letterReceiversAttached.add(valueAttached);
        }
        attachedEntity.setLetterReceivers(letterReceiversAttached);
        // ToMany
        List<FXLetterMetadata> letterMetadatasDetached = detachedEntity.getLetterMetadatas();
        List<FXLetterMetadata> letterMetadatasAttached = new ArrayList<>(letterMetadatasDetached.size());
        for (FXLetterMetadata valueDetached : letterMetadatasDetached) {
            FXLetterMetadata valueAttached = fXLetterMetadataDao.attach(valueDetached);
            // Same back-reference step for metadata, tying each attached copy to attachedEntity.
            valueAttached.setLetter(attachedEntity);
            letterMetadatasAttached.add(valueAttached);
        }
        attachedEntity.setLetterMetadatas(letterMetadatasAttached);

        // ToOne
        FXLetterLocation requestorDetached = detachedEntity.getRequestor();
        if (requestorDetached == null) {
            attachedEntity.setRequestor(null);
        } else {
            // attach
            FXLetterLocation requestorAttached = fXLetterLocationDao.attach(requestorDetached);
            // set the value
            attachedEntity.setRequestor(requestorAttached);
        }
    }

    /**
     * Checks the parts in the fixed order and returns false at the first one its DAO rejects. Null
     * single links and empty lists pass.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }

        // ToOne
        FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null && !fXLetterLocationDao.isContainedNested(fromLocation)) {
            return false;
        }
        // ToMany
        List<FXLetterReceiver> letterReceivers = entity.getLetterReceivers();
        for (FXLetterReceiver value : letterReceivers) {
            if (!fXLetterReceiverDao.isContainedNested(value)) {
                return false;
            }
        }
        // ToMany
        List<FXLetterMetadata> letterMetadatas = entity.getLetterMetadatas();
        for (FXLetterMetadata value : letterMetadatas) {
            if (!fXLetterMetadataDao.isContainedNested(value)) {
                return false;
            }
        }
        // ToOne
        FXLetterLocation requestor = entity.getRequestor();
        if (requestor != null && !fXLetterLocationDao.isContainedNested(requestor)) {
            return false;
        }

        return true;
    }

    /**
     * Unlike the other cascades, this one skips any part whose getId is null, so only parts that
     * already carry an ID reach their DAO.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);

        // ToOne
        FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            // only store to local id if an ID exists
            if (fromLocation.getId() != null)
                fXLetterLocationDao.storeIdToLocalId(fromLocation);
        }
        // ToMany
        List<FXLetterReceiver> letterReceivers = entity.getLetterReceivers();
        for (FXLetterReceiver value : letterReceivers) {
            if (value.getId() != null)
                fXLetterReceiverDao.storeIdToLocalId(value);
        }
        // ToMany
        List<FXLetterMetadata> letterMetadatas = entity.getLetterMetadatas();
        for (FXLetterMetadata value : letterMetadatas) {
            if (value.getId() != null)
                fXLetterMetadataDao.storeIdToLocalId(value);
        }
        // ToOne
        FXLetterLocation requestor = entity.getRequestor();
        if (requestor != null) {
            // only store to local id if an ID exists
            if (requestor.getId() != null)
                fXLetterLocationDao.storeIdToLocalId(requestor);
        }
    }

    /**
     * Syncs the inherited parts, then each letter part through its DAO. Each list child's letter
     * reference is reset to entity just before that child is synced.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);

        FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            fXLetterLocationDao.sync(fromLocation);
        }

        for (FXLetterReceiver value : entity.getLetterReceivers()) {
            value.setLetter(entity);
            fXLetterReceiverDao.sync(value);
        }
        for (FXLetterMetadata value : entity.getLetterMetadatas()) {
            value.setLetter(entity);
            fXLetterMetadataDao.sync(value);
        }

        FXLetterLocation requestor = entity.getRequestor();
        if (requestor != null) {
            fXLetterLocationDao.sync(requestor);
        }
    }

    /**
     * Returns null at the first null, from the inherited step or from any part's syncUnchanged,
     * and leaves the remaining parts unvisited. Otherwise it returns what the inherited step
     * returned.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }

        FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null
                && fXLetterLocationDao.syncUnchanged(fromLocation) == null) {
            return null;
        }

        // Each child is linked to entity before its own syncUnchanged runs. Children visited
        // before an early null return keep that link.
        for (FXLetterReceiver value : entity.getLetterReceivers()) {
            value.setLetter(entity);
            if (fXLetterReceiverDao.syncUnchanged(value) == null) {
                return null;
            }
        }
        for (FXLetterMetadata value : entity.getLetterMetadatas()) {
            value.setLetter(entity);
            if (fXLetterMetadataDao.syncUnchanged(value) == null) {
                return null;
            }
        }

        FXLetterLocation requestor = entity.getRequestor();
        if (requestor != null
                && fXLetterLocationDao.syncUnchanged(requestor) == null) {
            return null;
        }

        return unchanged;
    }

    /**
     * Same order and back-reference update as syncNested, calling syncServerGenerated on each
     * part.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);

        FXLetterLocation fromLocation = entity.getFromLocation();
        if (fromLocation != null) {
            fXLetterLocationDao.syncServerGenerated(fromLocation);
        }

        for (FXLetterReceiver value : entity.getLetterReceivers()) {
            value.setLetter(entity);
            fXLetterReceiverDao.syncServerGenerated(value);
        }
        for (FXLetterMetadata value : entity.getLetterMetadatas()) {
            value.setLetter(entity);
            fXLetterMetadataDao.syncServerGenerated(value);
        }

        FXLetterLocation requestor = entity.getRequestor();
        if (requestor != null) {
            fXLetterLocationDao.syncServerGenerated(requestor);
        }
    }

    /**
     * Shared by the from location and the requestor links.
     */
    protected final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao;
    /**
     * Handles every entry of the letter's receiver list.
     */
    protected final FXLetterReceiverDao<FXLetterReceiver> fXLetterReceiverDao;
    /**
     * Handles every entry of the letter's metadata list.
     */
    protected final FXLetterMetadataDao<FXLetterMetadata> fXLetterMetadataDao;
}
