/*
 * Extends the template DAO so that every sync, attach, detach, containment check and
 * id-to-local-id step also reaches the posology template a prescription template holds. It does
 * this by handing the posology to an injected posology template DAO after the inherited step has
 * run. Each override calls its super method first, so inherited fields are handled before the
 * posology. A null posology is skipped, or copied across as null. syncUnchangedNested and
 * isContainedNested combine both levels: a null or false from either makes the whole answer null
 * or false.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPosologyTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionTemplateDaoImpl<T extends FXPrescriptionTemplate> extends FXTemplateDaoImpl<T> implements FXPrescriptionTemplateDao<T> {

    /**
     * Handles the nested posology template; it is set once by the constructor and never replaced.
     */
    protected final FXPosologyTemplateDao<FXPosologyTemplate> fXPosologyTemplateDao;

    public FXPrescriptionTemplateDaoImpl(Injector injector, Class<T> entityClass, FXUserDao<FXUser> fXUserDao, FXPosologyTemplateDao<FXPosologyTemplate> fXPosologyTemplateDao) {
        super(injector, entityClass, fXUserDao);
        this.fXPosologyTemplateDao = fXPosologyTemplateDao;
    }

    /**
     * Injection constructor; it fixes the entity class to FXPrescriptionTemplate through an
     * unchecked cast, so a subclass needing another class must use the constructor above.
     */
    @Inject
    public FXPrescriptionTemplateDaoImpl(Injector injector, FXUserDao<FXUser> fXUserDao, FXPosologyTemplateDao<FXPosologyTemplate> fXPosologyTemplateDao) {
        this(injector, (Class<T>) FXPrescriptionTemplate.class, fXUserDao, fXPosologyTemplateDao);
    }

    @Override
    protected void syncNested(T entity) {
        super.syncNested(entity);
        FXPosologyTemplate posology = entity.getPosology();
        if (posology != null) {
            fXPosologyTemplateDao.sync(posology);
        }
    }

    @Override
    protected T syncUnchangedNested(T entity) {
        T unchanged = super.syncUnchangedNested(entity);
        // A null from the inherited step returns at once, so the posology DAO is not asked in that
        // case.
        if (unchanged == null) {
            return null;
        }
        FXPosologyTemplate posology = entity.getPosology();
        if (posology != null) {
            // Only null versus non-null matters here; on success the method still returns the
            // value from the super call, not the posology result.
            if (fXPosologyTemplateDao.syncUnchanged(posology) == null) {
                return null;
            }
        }
        return unchanged;
    }

    @Override
    protected void syncServerGeneratedNested(T entity) {
        super.syncServerGeneratedNested(entity);
        FXPosologyTemplate posology = entity.getPosology();
        if (posology != null) {
            fXPosologyTemplateDao.syncServerGenerated(posology);
        }
    }

    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        FXPosologyTemplate posologyAttached = attachedEntity.getPosology();
        if (posologyAttached == null) {
            detachedEntity.setPosology(null);
        } else {
            // The detached copy takes whatever the posology DAO's detach returns rather than the
            // attached posology instance.
            FXPosologyTemplate posologyDetached = fXPosologyTemplateDao.detach(posologyAttached);
            detachedEntity.setPosology(posologyDetached);
        }
    }

    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        FXPosologyTemplate posologyDetached = detachedEntity.getPosology();
        if (posologyDetached == null) {
            // A null posology on the detached side clears the attached link instead of leaving its
            // earlier value.
            attachedEntity.setPosology(null);
        } else {
            // Mirrors detachNested: the attached entity receives the posology DAO's attach result
            // for the detached posology.
            FXPosologyTemplate posologyAttached = fXPosologyTemplateDao.attach(posologyDetached);
            attachedEntity.setPosology(posologyAttached);
        }
    }

    @Override
    public boolean isContainedNested(T entity) {
        if (! super.isContainedNested(entity)) {
            return false;
        }
        FXPosologyTemplate posology = entity.getPosology();
        if (posology != null) {
            // A null posology counts as contained; a non-null one must also pass the posology
            // DAO's own nested check.
            if (! fXPosologyTemplateDao.isContainedNested(posology)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        FXPosologyTemplate posology = entity.getPosology();
        if (posology != null) {
            // A posology whose id is still null is skipped, so only posologies with an id reach
            // the posology DAO's storeIdToLocalId.
            if (posology.getId() != null) {
                fXPosologyTemplateDao.storeIdToLocalId(posology);
            }
        }
    }

}
