/*
 * Handles code rank entities with the plain abstract entity DAO behaviour, needing only the
 * injector and entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.dao.FXCodeRankDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCodeRankDaoImpl<T extends FXCodeRank> extends FXAbstractEntityDaoImpl<T> implements FXCodeRankDao<T> {

    public FXCodeRankDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * The unchecked cast lets the base class stand in for T.
     */
    @Inject
    public FXCodeRankDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXCodeRank.class);
    }
}
