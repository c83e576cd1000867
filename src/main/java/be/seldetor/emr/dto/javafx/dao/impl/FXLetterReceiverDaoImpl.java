/*
 * Manages FXLetterReceiver entities, which have a parent letter and one nested FXLetterLocation.
 * When containers are attached, the parent letter is swapped for the letter DAO's attached
 * instance. Every nested step runs the superclass step first and then delegates to the injected
 * location DAO. That DAO in turn cascades to the location's sub-location, so a single receiver
 * call reaches all three levels. Attach and detach copy the location link across to the other copy
 * of the entity, and write null when the source has no location.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterReceiverDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterReceiverDaoImpl<T extends FXLetterReceiver> extends FXRevisionableEntityDaoImpl<T> implements FXLetterReceiverDao<T> {

    /**
     * Target of every nested location step; it is supplied once at construction.
     */
    protected final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao;

    public FXLetterReceiverDaoImpl(final Injector injector, final Class<T> entityClass, final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao) {
        super(injector, entityClass);
        this.fXLetterLocationDao = fXLetterLocationDao;
    }

    @Inject
    public FXLetterReceiverDaoImpl(final Injector injector, final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao) {
        // Fixes the entity class to FXLetterReceiver; the cast is unchecked because T cannot be
        // expressed as a class literal.
        this(injector, (Class<T>) FXLetterReceiver.class, fXLetterLocationDao);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        final FXLetter letter = entity.getLetter();
        if (letter != null) {
            // The letter DAO is resolved from the injector at call time, through the key
            // FXDomainUtils.getFXDao gives for FXLetter.
            final FXDao<FXLetter> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXLetter.class));
            entity.setLetter(dao.getAttached(letter));
        }
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        final FXLetterLocation location = entity.getLocation();
        // A receiver without a location skips the nested sync.
        if (location != null) fXLetterLocationDao.sync(location);
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        final T unchanged = super.syncUnchangedNested(entity);
        // Stops early when the receiver's own step yields null, so the location is left untouched.
        if (unchanged == null) return null;
        final FXLetterLocation location = entity.getLocation();
        // One null from the location DAO makes the whole result null; an absent location leaves
        // the superclass result as it is.
        if ((location != null) && (fXLetterLocationDao.syncUnchanged(location) == null)) return null;
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        final FXLetterLocation location = entity.getLocation();
        if (location != null) fXLetterLocationDao.syncServerGenerated(location);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final FXLetterLocation locationAttached = attachedEntity.getLocation();
        if (locationAttached == null) {
            // Clears the detached copy's location, so a stale value cannot survive when the
            // attached receiver has none.
            detachedEntity.setLocation(null);
        } else {
            // The detached location comes from the location DAO, so it is not shared with the
            // attached receiver.
            final FXLetterLocation locationDetached = fXLetterLocationDao.detach(locationAttached);
            detachedEntity.setLocation(locationDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final FXLetterLocation locationDetached = detachedEntity.getLocation();
        if (locationDetached == null) {
            // Mirrors detach: no location on the detached side removes the attached receiver's
            // location.
            attachedEntity.setLocation(null);
        } else {
            final FXLetterLocation locationAttached = fXLetterLocationDao.attach(locationDetached);
            attachedEntity.setLocation(locationAttached);
        }
    }

    @Override
    public boolean isContainedNested(T entity) {
        if (!super.isContainedNested(entity)) return false;
        final FXLetterLocation location = entity.getLocation();
        // Containment fails as soon as a present location fails its own nested check; no location
        // passes.
        if (location != null && !fXLetterLocationDao.isContainedNested(location)) return false;
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        final FXLetterLocation location = entity.getLocation();
        // Only a location that already has an id is passed on for id storage.
        if (location != null && location.getId() != null) fXLetterLocationDao.storeIdToLocalId(location);
    }

}
