/*
 * Abstract DAO base for entities that can be marked outdated. It extends the revisionable-entity
 * DAO by handling the outdater user reference. Detaching maps the attached outdater to its
 * detached copy through the user DAO. Attaching prefers the stored outdater ID and falls back to
 * the detached outdater object. Both overrides call the parent first, so the outdater is set after
 * all inherited nested references.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXOutdateableEntityDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

public abstract class FXOutdateableEntityDaoImpl<T extends FXOutdateableEntity> 
        extends FXRevisionableEntityDaoImpl<T> 
        implements FXOutdateableEntityDao<T> {

    /**
     * User DAO that converts the outdater between its attached and detached forms.
     */
    protected final FXUserDao<FXUser> fXUserDao;

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    public FXOutdateableEntityDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass);
        this.fXUserDao = fXUserDao;
    }
    
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        FXUser outdaterAttached = attachedEntity.getOutdater();
        // A missing outdater is copied as null, so the detached entity does not keep whatever
        // outdater it held before.
        if (outdaterAttached == null) {
            detachedEntity.setOutdater(null);
        } else {
            FXUser outdaterDetached = fXUserDao.getDetached(outdaterAttached);
            detachedEntity.setOutdater(outdaterDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        Long outdaterID = detachedEntity.getOutdaterID();
        // An ID takes precedence. For example, an outdater ID of 7 loads that user through
        // findById even if a detached outdater object is also present.
        if (outdaterID != null) {
            FXUser outdaterAttached = fXUserDao.findById(outdaterID);
            attachedEntity.setOutdater(outdaterAttached);
        } else {
            FXUser outdaterDetached = detachedEntity.getOutdater();
            if (outdaterDetached != null) {
                FXUser outdaterAttached = fXUserDao.getAttached(outdaterDetached);
                attachedEntity.setOutdater(outdaterAttached);
            } else {
                attachedEntity.setOutdater(null);
            }
        }
    }

}
