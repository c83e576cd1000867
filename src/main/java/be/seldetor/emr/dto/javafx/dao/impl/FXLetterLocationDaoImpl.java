/*
 * Keeps an FXLetterLocation's single nested FXLetterSubLocation in step with the location through
 * the sync, attach, detach, containment and id-storage passes inherited from
 * FXRevisionableEntityDaoImpl. Each override runs the superclass step first. Then, when the
 * location holds a sub-location, it hands the same step to the injected sub-location DAO, so the
 * child is handled only after its parent's own fields. Detach and attach carry the link across to
 * the other copy of the entity, and set null on the target when the source has none.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.dao.FXLetterLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterSubLocationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterLocationDaoImpl<T extends FXLetterLocation> extends FXRevisionableEntityDaoImpl<T> implements FXLetterLocationDao<T> {

    /**
     * Every nested step delegates to this DAO; it is fixed at construction and shared by all calls
     * on this singleton.
     */
    protected final FXLetterSubLocationDao<FXLetterSubLocation> fXLetterSubLocationDao;

    /**
     * Lets a subclass supply its own entity class while reusing the nested sub-location handling.
     */
    public FXLetterLocationDaoImpl(final Injector injector, final Class<T> entityClass, final FXLetterSubLocationDao<FXLetterSubLocation> fXLetterSubLocationDao) {
        super(injector, entityClass);
        this.fXLetterSubLocationDao = fXLetterSubLocationDao;
    }

    @Inject
    public FXLetterLocationDaoImpl(final Injector injector, final FXLetterSubLocationDao<FXLetterSubLocation> fXLetterSubLocationDao) {
        // The unchecked cast is needed because a class literal cannot carry the type parameter T.
        this(injector, (Class<T>) FXLetterLocation.class, fXLetterSubLocationDao);
    }

    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);
        final FXLetterSubLocation letterSubLocation = entity.getLetterSubLocation();
        // A location without a sub-location has nothing nested to sync.
        if (letterSubLocation != null) fXLetterSubLocationDao.sync(letterSubLocation);
    }

    @Override
    protected T syncUnchangedNested(final T entity) {
        final T unchanged = super.syncUnchangedNested(entity);
        // If the parent's own step already yields null, the sub-location is never checked.
        if (unchanged == null) return null;
        final FXLetterSubLocation letterSubLocation = entity.getLetterSubLocation();
        // The result is non-null only when both the superclass step and the sub-location DAO
        // return non-null; a missing sub-location does not force null.
        if ((letterSubLocation != null) && (fXLetterSubLocationDao.syncUnchanged(letterSubLocation) == null)) return null;
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);
        final FXLetterSubLocation letterSubLocation = entity.getLetterSubLocation();
        if (letterSubLocation != null) fXLetterSubLocationDao.syncServerGenerated(letterSubLocation);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        final FXLetterSubLocation letterSubLocationAttached = attachedEntity.getLetterSubLocation();
        if (letterSubLocationAttached == null) {
            // Explicitly clears the detached copy, so it cannot keep a sub-location that the
            // attached entity no longer has.
            detachedEntity.setLetterSubLocation(null);
        } else {
            // The detached copy gets the instance returned by the sub-location DAO rather than
            // sharing the attached sub-location.
            final FXLetterSubLocation letterSubLocationDetached = fXLetterSubLocationDao.detach(letterSubLocationAttached);
            detachedEntity.setLetterSubLocation(letterSubLocationDetached);
        }

    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        final FXLetterSubLocation letterSubLocationDetached = detachedEntity.getLetterSubLocation();
        if (letterSubLocationDetached == null) {
            // Mirrors detach: an absent sub-location on the detached side removes any sub-location
            // from the attached entity.
            attachedEntity.setLetterSubLocation(null);
        } else {
            final FXLetterSubLocation letterSubLocationAttached = fXLetterSubLocationDao.attach(letterSubLocationDetached);
            attachedEntity.setLetterSubLocation(letterSubLocationAttached);
        }
    }

    @Override
    public boolean isContainedNested(T entity) {
        if (!super.isContainedNested(entity)) return false;
        final FXLetterSubLocation letterSubLocation = entity.getLetterSubLocation();
        // An absent sub-location counts as contained; a present one must also pass its own DAO's
        // check.
        if (letterSubLocation != null && !fXLetterSubLocationDao.isContainedNested(letterSubLocation)) return false;
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        final FXLetterSubLocation letterSubLocation = entity.getLetterSubLocation();
        // A sub-location with no id is skipped, since there is no id to store.
        if (letterSubLocation != null && letterSubLocation.getId() != null) fXLetterSubLocationDao.storeIdToLocalId(letterSubLocation);
    }

}
