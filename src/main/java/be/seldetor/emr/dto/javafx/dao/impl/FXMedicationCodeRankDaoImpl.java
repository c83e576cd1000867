/*
 * Concrete DAO for FXMedicationCodeRank that relies entirely on FXAbstractEntityDaoImpl. It has no
 * nested or container handling.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.dao.FXMedicationCodeRankDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationCodeRankDaoImpl<T extends FXMedicationCodeRank> extends FXAbstractEntityDaoImpl<T> implements FXMedicationCodeRankDao<T> {

    public FXMedicationCodeRankDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXMedicationCodeRankDaoImpl(final Injector injector) {
        // Fixes the entity class to FXMedicationCodeRank through an unchecked cast to T.
        this(injector, (Class<T>) FXMedicationCodeRank.class);
    }

}
