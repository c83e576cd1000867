/*
 * Injectable DAO for result reference scopes that, besides the inherited abstract-entity handling,
 * replaces a scope's result value with its attached form when containers are attached. Nothing
 * else is overridden.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXResultReferenceScope;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXResultReferenceScopeDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXResultReferenceScopeDaoImpl<T extends FXResultReferenceScope> extends FXAbstractEntityDaoImpl<T> implements FXResultReferenceScopeDao<T> {

    public FXResultReferenceScopeDaoImpl(Injector injector, Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXResultReferenceScopeDaoImpl(Injector injector) {
        this(injector, (Class<T>) FXResultReferenceScope.class);
    }

    @Override
    protected void attachContainers(T entity) {
        super.attachContainers(entity);
        FXResultValue resultValue = entity.getResultValue();
        if (resultValue != null) {
            // The result value DAO is fetched from the injector at call time, using the DAO class
            // FXDomainUtils gives for FXResultValue, rather than injected in the constructor; a
            // null result value skips this lookup entirely.
            FXDao<FXResultValue> dao = (FXDao<FXResultValue>) injector.getInstance(FXDomainUtils.getFXDao(FXResultValue.class));
            entity.setResultValue(dao.getAttached(resultValue));
        }
    }

}
