/*
 * Data-access object for parameter codes that uses the abstract-entity DAO as it is and adds no
 * nested handling. The injected constructor fixes the entity class, and the other constructor lets
 * subclasses set their own.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXParameterCode;
import be.seldetor.emr.dto.javafx.dao.FXParameterCodeDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterCodeDaoImpl<T extends FXParameterCode> 
        extends FXAbstractEntityDaoImpl<T> 
        implements FXParameterCodeDao<T> {

    public FXParameterCodeDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXParameterCodeDaoImpl(final Injector injector) {
        // The cast is needed so that the base class literal can be typed as Class<T>.
        this(injector,
             (Class<T>) FXParameterCode.class);
    }

}
