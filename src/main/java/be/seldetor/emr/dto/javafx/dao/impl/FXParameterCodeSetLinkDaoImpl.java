/*
 * Data-access object for the links between parameter codes and parameter sets. Apart from
 * construction, it only extends container attachment. After the inherited step, the link's
 * parameter set is replaced by the attached instance returned by the parameter-set DAO, which is
 * fetched from the injector when needed.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXParameterSet;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXParameterCodeSetLinkDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterCodeSetLinkDaoImpl<T extends FXParameterCodeSetLink> 
        extends FXAbstractEntityDaoImpl<T> 
        implements FXParameterCodeSetLinkDao<T> {

    public FXParameterCodeSetLinkDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXParameterCodeSetLinkDaoImpl(final Injector injector) {
        this(injector,
             (Class<T>) FXParameterCodeSetLink.class);
    }

    /**
     * Skipped when the link has no parameter set, which leaves the field null.
     */
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        FXParameterSet parameterSet = entity.getParameterSet();
        if (parameterSet != null) {
            // The raw cast adapts the injector's result to a typed FXDao.
            FXDao<FXParameterSet> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXParameterSet.class));
            entity.setParameterSet(dao.getAttached(parameterSet));
        }
    }

}
