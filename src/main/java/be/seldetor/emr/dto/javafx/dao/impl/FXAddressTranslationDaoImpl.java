/*
 * Singleton DAO for address translations that adds only container handling, replacing a
 * translation's address with the attached instance from the address DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.dao.FXAddressTranslationDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAddressTranslationDaoImpl<T extends FXAddressTranslation> extends FXVersionableEntityDaoImpl<T> implements FXAddressTranslationDao<T> {

    public FXAddressTranslationDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * The injected constructor fixes the entity class to FXAddressTranslation.class.
     */
    @Inject
    public FXAddressTranslationDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXAddressTranslation.class);
    }

    /**
     * The address DAO is looked up through the injector on each call rather than held in a field,
     * and a null address is left untouched.
     */
    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        FXAddress address = entity.getAddress();
        if (address != null) {
            FXDao<FXAddress> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXAddress.class));
            entity.setAddress(dao.getAttached(address));
        }
    }
}
