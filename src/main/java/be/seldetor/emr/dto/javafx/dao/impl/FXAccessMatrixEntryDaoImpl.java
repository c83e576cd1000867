/*
 * Singleton DAO for access matrix entries that adds relinking of each entry's user role and user
 * to the versionable-entity handling. When containers are attached, the role is swapped for its
 * attached instance through a DAO looked up via the injector. When copying between attached and
 * detached forms, the user is resolved through the injected user DAO. The entry is also added to
 * that user's access matrix entries, so both ends of the link refer to the same copy.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.dao.FXAccessMatrixEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAccessMatrixEntryDaoImpl<T extends FXAccessMatrixEntry> extends FXVersionableEntityDaoImpl<T> implements FXAccessMatrixEntryDao<T> {

    protected final FXUserDao<FXUser> fXUserDao;

    /**
     * Takes the entity class explicitly so that a subclass can bind a narrower T; the injected
     * constructor below fixes it to FXAccessMatrixEntry.class.
     */
    public FXAccessMatrixEntryDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }

    @Inject
    public FXAccessMatrixEntryDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
        this(injector, (Class<T>) FXAccessMatrixEntry.class, fXUserDao);
    }

    /**
     * The role DAO is looked up through FXDomainUtils and the injector on each call, and a null
     * role is left as it is.
     */
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        FXUserRole userRole = entity.getUserRole();
        if (userRole != null) {
            FXDao<FXUserRole> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXUserRole.class));
            entity.setUserRole(dao.getAttached(userRole));
        }
    }

    /**
     * A null user on the attached entry clears the user on the detached copy. Otherwise the
     * detached user first gets this copy added to its entries and is then set as the entry's user.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        FXUser userAttached = attachedEntity.getUser();
        if (userAttached == null) {
            detachedEntity.setUser(null);
        } else {
            FXUser userDetached = fXUserDao.getDetached(userAttached);
            userDetached.getAccessMatrixEntries().add(detachedEntity);
            detachedEntity.setUser(userDetached);
        }
    }

    /**
     * Mirror of detachNested: the detached user is swapped for its attached instance, the attached
     * entry is registered in that user's entries, and a null user clears the link.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        FXUser userDetached = detachedEntity.getUser();
        if (userDetached == null) {
            attachedEntity.setUser(null);
        } else {
            FXUser userAttached = fXUserDao.getAttached(userDetached);
            userAttached.getAccessMatrixEntries().add(attachedEntity);
            attachedEntity.setUser(userAttached);
        }
    }
}
