/*
 * Data-access object for moment-of-intake templates. It reuses the versionable-entity DAO and
 * extends only container attachment, so that a template's coded posology entry is replaced by the
 * attached instance returned by the DAO registered for that entry type.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeTemplateDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMomentOfIntakeTemplateDaoImpl<T extends FXMomentOfIntakeTemplate> 
        extends FXVersionableEntityDaoImpl<T> 
        implements FXMomentOfIntakeTemplateDao<T> {

    public FXMomentOfIntakeTemplateDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXMomentOfIntakeTemplateDaoImpl(final Injector injector) {
        this(injector,
             (Class<T>) FXMomentOfIntakeTemplate.class);
    }
    
    /**
     * Runs the inherited container attachment first, then re-points the posology entry. A null
     * entry is left as it is.
     */
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        FXCodedPosologyEntryTemplate codedPosologyEntry = entity.getCodedPosologyEntry();
        if (codedPosologyEntry != null) {
            // The DAO is resolved from the injector on each call, through the class-to-DAO mapping
            // in FXDomainUtils.
            FXDao<FXCodedPosologyEntryTemplate> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXCodedPosologyEntryTemplate.class));
            entity.setCodedPosologyEntry(dao.getAttached(codedPosologyEntry));
        }
    }

}
