/*
 * Data access for care approach planning entities that adds nothing to the versionable entity DAO
 * base; the constructors only pass the injector and entity class through.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCareApproachPlanning;
import be.seldetor.emr.dto.javafx.dao.FXCareApproachPlanningDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCareApproachPlanningDaoImpl<T extends FXCareApproachPlanning> extends FXVersionableEntityDaoImpl<T> implements FXCareApproachPlanningDao<T> {

    public FXCareApproachPlanningDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXCareApproachPlanningDaoImpl(final Injector injector) {
        // The injected instance handles FXCareApproachPlanning itself, the class literal being
        // cast to T.
        this(injector, (Class<T>) (Class<?>) FXCareApproachPlanning.class);
    }
}
