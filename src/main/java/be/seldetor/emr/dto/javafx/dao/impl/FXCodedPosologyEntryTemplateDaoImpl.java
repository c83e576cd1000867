/*
 * DAO for coded posology entry templates, built on the versionable-entity DAO. It cascades
 * nested-graph steps to the template's moments of intake through one injected moment-template DAO,
 * after the superclass step each time. When the template is attached, its posology template is
 * first replaced by its attached form. Every step except detach re-points each moment at the
 * template being processed, without checking whether the moment is managed.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyEntryTemplateDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeTemplateDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXCodedPosologyEntryTemplateDaoImpl<T extends FXCodedPosologyEntryTemplate> extends FXVersionableEntityDaoImpl<T> 
implements FXCodedPosologyEntryTemplateDao<T> {
    /**
     * A single DAO shared by all moment-template calls; the injected constructor supplies it.
     */
    protected final FXMomentOfIntakeTemplateDao<FXMomentOfIntakeTemplate> fXMomentOfIntakeTemplateDao;
    
    public FXCodedPosologyEntryTemplateDaoImpl(Injector injector, Class<T> entityClass, FXMomentOfIntakeTemplateDao<FXMomentOfIntakeTemplate> fXMomentOfIntakeTemplateDao) {
        super(injector, entityClass);
        this.fXMomentOfIntakeTemplateDao = fXMomentOfIntakeTemplateDao;
    }

    @Inject
    public FXCodedPosologyEntryTemplateDaoImpl(Injector injector, FXMomentOfIntakeTemplateDao<FXMomentOfIntakeTemplate> fXMomentOfIntakeTemplateDao) {
        this(injector, (Class<T>)FXCodedPosologyEntryTemplate.class, fXMomentOfIntakeTemplateDao);
    }
    
    @Override
    protected void attachContainers(T entity) {
        super.attachContainers(entity);
        // A null posology template is left null; otherwise it is replaced by the attached instance
        // from the DAO registered for FXPosologyTemplate.
        FXPosologyTemplate posologyTemplate = entity.getPosologyTemplate();
        if (posologyTemplate != null) {
            FXDao<FXPosologyTemplate> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXPosologyTemplate.class));
            entity.setPosologyTemplate(dao.getAttached(posologyTemplate));
        }
    }    
    
    @Override
    protected void syncNested(T entity) {
        super.syncNested(entity);
        // The back-reference is set on every moment before sync, whether or not it is already
        // managed.
        for (FXMomentOfIntakeTemplate value : entity.getMomentOfIntakes()) {
            value.setCodedPosologyEntry(entity);
            fXMomentOfIntakeTemplateDao.sync(value);
        }
    }
    
    @Override
    protected T syncUnchangedNested(T entity) {
        // Returns null as soon as the superclass or any moment reports not unchanged; later
        // moments are not visited.
        T unchanged = super.syncUnchangedNested(entity);
        if (unchanged == null)
            return null;
        
        
        for (FXMomentOfIntakeTemplate value : entity.getMomentOfIntakes()) {
            value.setCodedPosologyEntry(entity);
            if (fXMomentOfIntakeTemplateDao.syncUnchanged(value) == null)
                return null;
        }        
        return unchanged;
    }       
    
    @Override
    protected void syncServerGeneratedNested(T entity) {
        super.syncServerGeneratedNested(entity);
        for (FXMomentOfIntakeTemplate value : entity.getMomentOfIntakes()) {
            value.setCodedPosologyEntry(entity);
            fXMomentOfIntakeTemplateDao.syncServerGenerated(value);
        }
    }      
    
    @Override
    protected void detachNested(T attachedEntity, T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        List<FXMomentOfIntakeTemplate> momentOfIntakesAttached = attachedEntity.getMomentOfIntakes();
        // Detached moment copies go into a new list linked to detachedEntity; the attached list is
        // left untouched.
        List<FXMomentOfIntakeTemplate> momentOfIntakesDetached = new ArrayList<>(momentOfIntakesAttached.size());
        for (FXMomentOfIntakeTemplate valueAttached : momentOfIntakesAttached) {
            FXMomentOfIntakeTemplate valueDetached = fXMomentOfIntakeTemplateDao.detach(valueAttached);
            valueDetached.setCodedPosologyEntry(detachedEntity);
            momentOfIntakesDetached.add(valueDetached);
        }
        detachedEntity.setMomentOfIntakes(momentOfIntakesDetached);
    }
    
    @Override
    protected void attachNested(T attachedEntity, T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);
        List<FXMomentOfIntakeTemplate> momentOfIntakesDetached = detachedEntity.getMomentOfIntakes();
        List<FXMomentOfIntakeTemplate> momentOfIntakesAttached;
        // When both arguments are the same object, a fresh list avoids clearing the list being
        // iterated. A distinct attached template has its own list cleared and refilled.
        if (attachedEntity == detachedEntity)
            momentOfIntakesAttached = new ArrayList<>(momentOfIntakesDetached.size());
        else {
            momentOfIntakesAttached = attachedEntity.getMomentOfIntakes();
            momentOfIntakesAttached.clear();
        }
        for (FXMomentOfIntakeTemplate valueDetached : momentOfIntakesDetached) {
            // Every attached moment is kept, with no managed-state or id filter.
            FXMomentOfIntakeTemplate valueAttached = fXMomentOfIntakeTemplateDao.attach(valueDetached);
            valueAttached.setCodedPosologyEntry(attachedEntity);
            momentOfIntakesAttached.add(valueAttached);
        }
        attachedEntity.setMomentOfIntakes(momentOfIntakesAttached);
    }    
    
    @Override
    public boolean isContainedNested(T entity) {
        if (!super.isContainedNested(entity))
            return false;        
        List<FXMomentOfIntakeTemplate> momentOfIntakes = entity.getMomentOfIntakes();
        for (FXMomentOfIntakeTemplate value : momentOfIntakes) {
            // Returns false at the first moment that is not contained; with no moments, the
            // superclass result stands.
            if (!fXMomentOfIntakeTemplateDao.isContainedNested(value))
                return false;
        }
        return true;
    }    

    @Override
    public void storeIdToLocalId(T entity) {
        super.storeIdToLocalId(entity);
        List<FXMomentOfIntakeTemplate> momentOfIntakes = entity.getMomentOfIntakes();
        for (FXMomentOfIntakeTemplate value : momentOfIntakes) {
            // Moments with a null id are skipped.
            if (value.getId() != null)
                fXMomentOfIntakeTemplateDao.storeIdToLocalId(value);        
        }
    }

}
