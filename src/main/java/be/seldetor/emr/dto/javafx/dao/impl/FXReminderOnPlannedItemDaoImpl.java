/*
 * Extends the sub-contact item DAO so a reminder on a planned item also carries its two extra
 * links, the planned item and the letter, across detach and attach. Each override runs the
 * inherited step first. It then handles the planned item and the letter independently, using the
 * two DAOs given at construction. Detaching swaps each non-null link for the DAO's getDetached
 * result and copies null as null. Attaching looks a link up by its separate id field when that is
 * set, and otherwise converts the detached object with getAttached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPlannedItemDao;
import be.seldetor.emr.dto.javafx.dao.FXReminderOnPlannedItemDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXReminderOnPlannedItemDaoImpl<T extends FXReminderOnPlannedItem> extends FXSubContactItemDaoImpl<T> implements FXReminderOnPlannedItemDao<T> {

    /**
     * DAOs for the two links this class adds; the user, patient and sub-contact DAOs are passed up
     * to the superclass instead.
     */
    protected final FXPlannedItemDao<FXPlannedItem> fXPlannedItemDao;
    protected final FXLetterDao<FXLetter> fXLetterDao;

    public FXReminderOnPlannedItemDaoImpl(Injector injector, Class<T> entityClass, FXUserDao<FXUser> fXUserDao, FXPatientDao<FXPatient> fXPatientDao, FXSubContactDao<FXSubContact> fXSubContactDao, FXPlannedItemDao<FXPlannedItem> fXPlannedItemDao, FXLetterDao<FXLetter> fXLetterDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXPlannedItemDao = fXPlannedItemDao;
        this.fXLetterDao = fXLetterDao;
    }

    /**
     * Injection constructor; it fixes the entity class to FXReminderOnPlannedItem through an
     * unchecked cast and forwards all five DAOs.
     */
    @Inject
    public FXReminderOnPlannedItemDaoImpl(Injector injector, FXUserDao<FXUser> fXUserDao, FXPatientDao<FXPatient> fXPatientDao, FXSubContactDao<FXSubContact> fXSubContactDao, FXPlannedItemDao<FXPlannedItem> fXPlannedItemDao, FXLetterDao<FXLetter> fXLetterDao) {
        this(injector, (Class<T>) FXReminderOnPlannedItem.class, fXUserDao, fXPatientDao, fXSubContactDao, fXPlannedItemDao, fXLetterDao);
    }

    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        // Inherited links are detached first; the planned item and letter are then set on the same
        // detached copy.
        super.detachNested(attachedEntity, detachedEntity);

        FXPlannedItem plannedItemAttached = attachedEntity.getPlannedItem();
        // A null planned item is copied as null, so the detached copy never keeps a stale link.
        if (plannedItemAttached == null) {
            detachedEntity.setPlannedItem(null);
        } else {
            FXPlannedItem plannedItemDetached = fXPlannedItemDao.getDetached(plannedItemAttached);
            detachedEntity.setPlannedItem(plannedItemDetached);
        }

        // The letter is handled independently of the planned item, so either may be null while the
        // other is set.
        FXLetter letterAttached = attachedEntity.getLetter();
        if (letterAttached == null) {
            detachedEntity.setLetter(null);
        } else {
            FXLetter letterDetached = fXLetterDao.getDetached(letterAttached);
            detachedEntity.setLetter(letterDetached);
        }
    }

    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // A non-null plannedItemID wins over the detached object: for plannedItemID 7 the link
        // becomes findById(7), whatever getPlannedItem returns.
        Long plannedItemID = detachedEntity.getPlannedItemID();
        if (plannedItemID != null) {
            FXPlannedItem plannedItemAttached = fXPlannedItemDao.findById(plannedItemID);
            attachedEntity.setPlannedItem(plannedItemAttached);
        } else {
            // Reached only when there is no id; a null object clears the attached link instead of
            // leaving its previous value.
            FXPlannedItem plannedItemDetached = detachedEntity.getPlannedItem();
            if (plannedItemDetached == null) {
                attachedEntity.setPlannedItem(null);
            } else {
                FXPlannedItem plannedItemAttached = fXPlannedItemDao.getAttached(plannedItemDetached);
                attachedEntity.setPlannedItem(plannedItemAttached);
            }
        }

        // The letter follows the same id-first rule, checked independently of the planned item.
        Long letterID = detachedEntity.getLetterID();
        if (letterID != null) {
            FXLetter letterAttached = fXLetterDao.findById(letterID);
            attachedEntity.setLetter(letterAttached);
        } else {
            // Without a letter id, the detached letter object decides the link: null clears it,
            // otherwise getAttached converts it.
            FXLetter letterDetached = detachedEntity.getLetter();
            if (letterDetached == null) {
                attachedEntity.setLetter(null);
            } else {
                FXLetter letterAttached = fXLetterDao.getAttached(letterDetached);
                attachedEntity.setLetter(letterAttached);
            }
        }
    }

}
