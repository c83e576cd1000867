/*
 * Extends the sub-contact item DAO for lab results with two more links: the incoming letter and a
 * researcher letter location. After the superclass has run, the researcher is cascaded through the
 * letter-location DAO in every sync, containment and local-id hook. The incoming letter is
 * resolved only during detach and attach. Detach also adds the detached lab result to the detached
 * letter's lab results, so the detached objects link both ways. On attach, an incoming-letter id
 * takes precedence over a letter object.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLabResultDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * One instance per injector; the user, patient and sub-contact DAOs are held by
 * FXSubContactItemDaoImpl, and only the letter and letter-location DAOs are added here.
 */
@Singleton
public class FXLabResultDaoImpl<T extends FXLabResult> extends FXSubContactItemDaoImpl<T> implements FXLabResultDao<T> {

    /**
     * Used only in detach and attach to resolve the incoming letter.
     */
    protected final FXLetterDao<FXLetter> fXLetterDao;
    /**
     * Takes every hook down to the researcher location.
     */
    protected final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao;


    /**
     * Passes the user, patient and sub-contact DAOs up to the superclass and keeps the other two.
     */
    public FXLabResultDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXLetterDao<FXLetter> fXLetterDao, final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
        this.fXLetterDao = fXLetterDao;
        this.fXLetterLocationDao = fXLetterLocationDao;
    }

    /**
     * Guice constructor with FXLabResult as the entity class, cast unchecked to Class<T>.
     */
    @Inject
    @SuppressWarnings("unchecked")
    public FXLabResultDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao, final FXLetterDao<FXLetter> fXLetterDao, final FXLetterLocationDao<FXLetterLocation> fXLetterLocationDao) {
        this(injector, (Class<T>) FXLabResult.class, fXUserDao, fXPatientDao, fXSubContactDao, fXLetterDao, fXLetterLocationDao);
    }


    /**
     * Syncs the inherited links through super, then the researcher if present; the incoming letter
     * is not synced.
     */
    @Override
    protected void syncNested(final T entity) {
        super.syncNested(entity);

        final FXLetterLocation researcher = entity.getResearcher();
        if (researcher != null) {
            fXLetterLocationDao.sync(researcher);
        }
    }

    /**
     * A null from the superclass or from the researcher's syncUnchanged yields null. Otherwise the
     * superclass result is returned, and the researcher reference on the entity stays as it was.
     */
    @Override
    protected T syncUnchangedNested(final T entity) {
        final T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null) {
            return null;
        }

        FXLetterLocation researcher = entity.getResearcher();
        if (researcher != null) {
            researcher = fXLetterLocationDao.syncUnchanged(researcher);
            if (researcher == null) {
                return null;
            }
        }

        return unchanged;
    }

    /**
     * Server-generated values reach the researcher only after the superclass has applied them to
     * the lab result.
     */
    @Override
    protected void syncServerGeneratedNested(final T entity) {
        super.syncServerGeneratedNested(entity);

        final FXLetterLocation researcher = entity.getResearcher();
        if (researcher != null) {
            fXLetterLocationDao.syncServerGenerated(researcher);
        }
    }


    /**
     * Detaches the inherited links first, then the incoming letter through getDetached and the
     * researcher through detach; null links are set to null.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        final FXLetter incomingLetterAttached = attachedEntity.getIncomingLetter();
        if (incomingLetterAttached == null) {
            detachedEntity.setIncomingLetter(null);
        }
        else {
            final FXLetter incomingLetterDetached = fXLetterDao.getDetached(incomingLetterAttached);

            // Also add the lab result to the lab results of the detached letter.
            incomingLetterDetached.getLabResults().add(detachedEntity);
            detachedEntity.setIncomingLetter(incomingLetterDetached);
        }

        final FXLetterLocation researcherAttached = attachedEntity.getResearcher();
        if (researcherAttached == null) {
            detachedEntity.setResearcher(null);
        }
        else {
            final FXLetterLocation researcherDetached = fXLetterLocationDao.detach(researcherAttached);
            detachedEntity.setResearcher(researcherDetached);
        }
    }

    /**
     * Restores the inherited links through super, then sets the incoming letter and the researcher
     * on attachedEntity.
     */
    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // An incoming-letter id wins: with incomingLetterID 7, the attached letter is
        // fXLetterDao.findById(7), and any letter object on detachedEntity is ignored. Without an
        // id, the letter object is attached through getAttached; with neither, the link is
        // cleared.
        final Long incomingLetterID = detachedEntity.getIncomingLetterID();
        if (incomingLetterID != null) {
            final FXLetter incomingLetterAttached = fXLetterDao.findById(incomingLetterID);
            attachedEntity.setIncomingLetter(incomingLetterAttached);
        }
        else {
            final FXLetter incomingLetterDetached = detachedEntity.getIncomingLetter();
            if (incomingLetterDetached != null) {
                final FXLetter incomingLetterAttached = fXLetterDao.getAttached(incomingLetterDetached);
                attachedEntity.setIncomingLetter(incomingLetterAttached);
            }
            else {
                attachedEntity.setIncomingLetter(null);
            }
        }

        final FXLetterLocation researcherDetached = detachedEntity.getResearcher();
        if (researcherDetached == null) {
            attachedEntity.setResearcher(null);
        }
        else {
            final FXLetterLocation researcherAttached = fXLetterLocationDao.attach(researcherDetached);
            attachedEntity.setResearcher(researcherAttached);
        }
    }


    /**
     * Passes only when super does and a present researcher is contained; the incoming letter is
     * not checked.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        if (!super.isContainedNested(entity)) {
            return false;
        }

        final FXLetterLocation researcher = entity.getResearcher();
        if (researcher != null) {
            if (!fXLetterLocationDao.isContainedNested(researcher)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Local ids reach the researcher only when it already has a non-null id.
     */
    @Override
    public void storeIdToLocalId(final T entity) {
        super.storeIdToLocalId(entity);

        final FXLetterLocation researcher = entity.getResearcher();
        if (researcher != null) {
            if (researcher.getId() != null) {
                fXLetterLocationDao.storeIdToLocalId(researcher);
            }
        }
    }
}
