/*
 * Abstract DAO base for party entities that adds nothing to FXVersionableEntityDaoImpl. Its single
 * constructor passes the injector and the concrete entity class straight up, so subclasses supply
 * the class and all nested handling comes from the parent.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.dao.FXPartyDao;

import com.google.inject.Injector;

/**
 * DAO for {@link FXParty}.
 *
 * @param <T> {@link FXParty} implementation
 */
public abstract class FXPartyDaoImpl<T extends FXParty> extends FXVersionableEntityDaoImpl<T> implements FXPartyDao<T> {

                
    /**
     * Constructor supporting inheritance of the {@link FXParty} class.
     *
     * @param injector the injector that created this instance
     * @param entityClass the entity class
     */
    public FXPartyDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

}
