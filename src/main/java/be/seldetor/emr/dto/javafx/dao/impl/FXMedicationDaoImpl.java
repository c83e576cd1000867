/*
 * Concrete DAO for FXMedication that uses the inherited FXAbstractEntityDaoImpl behaviour
 * unchanged.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.dao.FXMedicationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationDaoImpl<T extends FXMedication> extends FXAbstractEntityDaoImpl<T> implements FXMedicationDao<T> {

    public FXMedicationDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXMedicationDaoImpl(final Injector injector) {
        // Fixes the entity class to FXMedication; the cast to Class<T> is unchecked.
        this(injector, (Class<T>) FXMedication.class);
    }

}
