/*
 * Abstract base DAO for result entries that carries one nested value, the custom result code,
 * through every lifecycle step of the revisionable-entity DAO it extends. Each override calls its
 * super method first, then passes a non-null custom code to the injected custom result code DAO.
 * In this way sync, server-generated sync, detach, attach, containment and id storage all reach
 * that code. Attaching differs from the other steps: a custom code that already has an id is
 * looked up and reused if found. It is attached as a new object only when the lookup returns null
 * or there is no id.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXResultEntryDao;

import com.google.inject.Injector;

public abstract class FXResultEntryDaoImpl<T extends FXResultEntry> extends FXRevisionableEntityDaoImpl<T> implements FXResultEntryDao<T> {

    /**
     * Handles the nested custom code for every step below; set once by the constructor.
     */
    protected final FXCustomResultCodeDao<FXCustomResultCode> fXCustomResultCodeDao;

    public FXResultEntryDaoImpl(Injector injector, Class<T> entityClass, FXCustomResultCodeDao<FXCustomResultCode> fXCustomResultCodeDao) {
        super(injector, entityClass);
        this.fXCustomResultCodeDao = fXCustomResultCodeDao;
    }

    @Override
    protected void syncNested(T entity) {
        // The inherited sync runs before the custom code is synced; a null custom code is simply
        // skipped.
        super.syncNested(entity);
        FXCustomResultCode customCode = entity.getCustomCode();
        if (customCode != null) {
            fXCustomResultCodeDao.sync(customCode);
        }
    }

    @Override
    protected T syncUnchangedNested(T entity) {
        // A null from the inherited step or from the custom code DAO makes the whole result null;
        // otherwise the inherited result is returned unchanged.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }
        FXCustomResultCode customCode = entity.getCustomCode();
        if (customCode != null) {
            if (fXCustomResultCodeDao.syncUnchanged(customCode) == null) {
                return null;
            }
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(T entity) {
        super.syncServerGeneratedNested(entity);
        FXCustomResultCode customCode = entity.getCustomCode();
        if (customCode != null) {
            fXCustomResultCodeDao.syncServerGenerated(customCode);
        }
    }

    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        FXCustomResultCode customCodeAttached = attachedEntity.getCustomCode();
        if (customCodeAttached == null) {
            detachedEntity.setCustomCode(null);
        } else {
            // Detach here goes through the custom code DAO's detach, and the detached entry
            // receives that returned value.
            FXCustomResultCode customCodeDetached = fXCustomResultCodeDao.detach(customCodeAttached);
            detachedEntity.setCustomCode(customCodeDetached);
        }
    }

    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        FXCustomResultCode customCodeDetached = detachedEntity.getCustomCode();
        // A null custom code on the detached side clears the attached entry's code.
        if (customCodeDetached == null) {
            attachedEntity.setCustomCode(null);
        } else {
            FXCustomResultCode customCodeAttached;
            // With id 15 and a matching stored code, findById(15) is reused; with id 15 but no
            // match, or with a null id, attach is called on the detached code instead.
            Long customCodeId = customCodeDetached.getId();
            if (customCodeId != null) {
                FXCustomResultCode potentialCustomCodeAttached = fXCustomResultCodeDao.findById(customCodeId);
                customCodeAttached = potentialCustomCodeAttached != null ? potentialCustomCodeAttached : fXCustomResultCodeDao.attach(customCodeDetached);
            } else {
                customCodeAttached = fXCustomResultCodeDao.attach(customCodeDetached);
            }
            attachedEntity.setCustomCode(customCodeAttached);
        }
    }

    @Override
    public boolean isContainedNested(T entity) {
        // Any false from the inherited check or from the custom code DAO's check returns false; a
        // null custom code counts as contained.
        if (! super.isContainedNested(entity)) {
            return false;
        }
        FXCustomResultCode customCode = entity.getCustomCode();
        if (customCode != null) {
            if (! fXCustomResultCodeDao.isContainedNested(customCode)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        FXCustomResultCode customCode = entity.getCustomCode();
        if (customCode != null) {
            // Codes whose id is still null are skipped, so only codes with an id reach the nested
            // storeIdToLocalId.
            if (customCode.getId() != null) {
                fXCustomResultCodeDao.storeIdToLocalId(customCode);
            }
        }
    }

}
