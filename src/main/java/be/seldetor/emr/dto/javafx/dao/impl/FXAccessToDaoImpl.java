/*
 * Abstract DAO base for FXAccessTo subtypes that maps the user link when entities are copied
 * between attached and detached forms, using the injected user DAO. Unlike the access matrix DAO,
 * it never adds the entity to a collection on the user.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

public abstract class FXAccessToDaoImpl<T extends FXAccessTo> extends FXAbstractEntityDaoImpl<T> implements FXAccessToDao<T> {

    protected final FXUserDao<FXUser> fXUserDao;

    public FXAccessToDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }

    /**
     * A null user on the attached side always yields a null user on the detached copy.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        FXUser userAttached = attachedEntity.getUser();
        if (userAttached == null) {
            detachedEntity.setUser(null);
        } else {
            FXUser userDetached = fXUserDao.getDetached(userAttached);
            detachedEntity.setUser(userDetached);
        }
    }

    /**
     * The stored user ID takes precedence: when it is non-null, the user is loaded with findById
     * and any detached user object is ignored. Without an ID the detached user is attached
     * instead, and with neither the link is cleared.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        Long userID = detachedEntity.getUserID();
        if (userID != null) {
            FXUser userAttached = fXUserDao.findById(userID);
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
