/*
 * Concrete DAO for FXLetterSubLocation that adds nothing to the inherited revisionable behaviour.
 * The other letter DAOs reach it as their leaf step.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.dao.FXLetterSubLocationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterSubLocationDaoImpl<T extends FXLetterSubLocation> extends FXRevisionableEntityDaoImpl<T> implements FXLetterSubLocationDao<T> {

    public FXLetterSubLocationDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXLetterSubLocationDaoImpl(final Injector injector) {
        // Fixes the entity class to FXLetterSubLocation through an unchecked cast to T.
        this(injector, (Class<T>) FXLetterSubLocation.class);
    }

}
