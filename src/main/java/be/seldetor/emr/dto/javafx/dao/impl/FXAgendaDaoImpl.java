/*
 * Data access for agenda entities on the versionable entity DAO base, adding only the handling of
 * an agenda's user when an entity is converted between its attached and detached forms. Both
 * conversions run the base class step first and then hand the user to the injected user DAO, so
 * that DAO must be bound before this singleton is created.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXAgendaDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgendaDaoImpl<T extends FXAgenda> extends FXVersionableEntityDaoImpl<T> implements FXAgendaDao<T> {

    protected final FXUserDao<FXUser> fXUserDao;

    public FXAgendaDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }

    @Inject
    public FXAgendaDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
        // The double cast lets FXAgenda.class stand for T, so the injected instance works on plain
        // FXAgenda; a subclass passes its own class to the other constructor instead.
        this(injector, (Class<T>) (Class<?>) FXAgenda.class, fXUserDao);
    }

    // Detach and attach of nested properties
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Process nested bidirectional references
        FXUser userAttached = attachedEntity.getUser();
        // A missing user is written to the detached copy as null rather than left as it was.
        if (userAttached == null) {
            detachedEntity.setUser(null);
        } else {
            FXUser userDetached = fXUserDao.getDetached(userAttached);
            detachedEntity.setUser(userDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        // Process nested bidirectional references
        Long userID = detachedEntity.getUserID();
        // A user ID on the detached side wins: the user is looked up by ID, and only when that
        // lookup returns null is the detached user object attached instead; with neither ID nor
        // user the reference is cleared.
        if (userID != null) {
            FXUser userAttached = fXUserDao.findById(userID);
            if (userAttached == null) {
                FXUser userDetached = detachedEntity.getUser();
                if (userDetached != null) {
                    userAttached = fXUserDao.getAttached(userDetached);
                }
            }
            attachedEntity.setUser(userAttached);
        } else {
            FXUser userDetached = detachedEntity.getUser();
            if (userDetached != null) {
                FXUser userAttached = fXUserDao.getAttached(userDetached);
                attachedEntity.setUser(userAttached);
            } else {
                attachedEntity.setUser(null);
            }
        }
    }
}
