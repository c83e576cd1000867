/*
 * Abstract base DAO for record items that moves the three user links (owner, assistant and author)
 * between attached and detached forms through the inherited fXUserDao. This runs on top of the
 * outdateable-entity handling. Detaching maps each non-null user through fXUserDao.getDetached and
 * copies nulls as null. Attaching prefers each link's separate id field: a non-null id is resolved
 * with findById. Only when that id is null is the detached user object itself passed to
 * getAttached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXRecordItemDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

public abstract class FXRecordItemDaoImpl<T extends FXRecordItem> extends FXOutdateableEntityDaoImpl<T> implements FXRecordItemDao<T> {

    public FXRecordItemDaoImpl(Injector injector, Class<T> entityClass, FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass, fXUserDao);
    }

    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        // Inherited links are detached first; the three user links are then written onto the same
        // detached copy.
        super.detachNested(attachedEntity, detachedEntity);

        // The three links are handled the same way and independently, so a null owner has no
        // effect on the assistant or author.
        FXUser ownerAttached = attachedEntity.getOwner();
        if (ownerAttached == null) {
            detachedEntity.setOwner(null);
        } else {
            FXUser ownerDetached = fXUserDao.getDetached(ownerAttached);
            detachedEntity.setOwner(ownerDetached);
        }

        FXUser assistantAttached = attachedEntity.getAssistant();
        if (assistantAttached == null) {
            detachedEntity.setAssistant(null);
        } else {
            FXUser assistantDetached = fXUserDao.getDetached(assistantAttached);
            detachedEntity.setAssistant(assistantDetached);
        }

        FXUser authorAttached = attachedEntity.getAuthor();
        if (authorAttached == null) {
            detachedEntity.setAuthor(null);
        } else {
            FXUser authorDetached = fXUserDao.getDetached(authorAttached);
            detachedEntity.setAuthor(authorDetached);
        }
    }

    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // The id takes precedence over the detached owner object: with ownerID 42 and an owner
        // object also set, the owner becomes findById(42) and the object is ignored.
        Long ownerID = detachedEntity.getOwnerID();
        if (ownerID != null) {
            // The result of findById is set as returned, with no null check.
            FXUser ownerAttached = fXUserDao.findById(ownerID);
            attachedEntity.setOwner(ownerAttached);
        } else {
            FXUser ownerDetached = detachedEntity.getOwner();
            // Reached only without an id; a null owner object clears the attached owner rather
            // than leaving its previous value.
            if (ownerDetached == null) {
                attachedEntity.setOwner(null);
            } else {
                FXUser ownerAttached = fXUserDao.getAttached(ownerDetached);
                attachedEntity.setOwner(ownerAttached);
            }
        }

        // Same id-first rule as the owner, applied to the assistant and checked independently of
        // it.
        Long assistantID = detachedEntity.getAssistantID();
        if (assistantID != null) {
            FXUser assistantAttached = fXUserDao.findById(assistantID);
            attachedEntity.setAssistant(assistantAttached);
        } else {
            FXUser assistantDetached = detachedEntity.getAssistant();
            if (assistantDetached == null) {
                attachedEntity.setAssistant(null);
            } else {
                FXUser assistantAttached = fXUserDao.getAttached(assistantDetached);
                attachedEntity.setAssistant(assistantAttached);
            }
        }

        // Same id-first rule again for the author, the last of the three links.
        Long authorID = detachedEntity.getAuthorID();
        if (authorID != null) {
            FXUser authorAttached = fXUserDao.findById(authorID);
            attachedEntity.setAuthor(authorAttached);
        } else {
            FXUser authorDetached = detachedEntity.getAuthor();
            if (authorDetached == null) {
                attachedEntity.setAuthor(null);
            } else {
                FXUser authorAttached = fXUserDao.getAttached(authorDetached);
                attachedEntity.setAuthor(authorAttached);
            }
        }
    }

}
