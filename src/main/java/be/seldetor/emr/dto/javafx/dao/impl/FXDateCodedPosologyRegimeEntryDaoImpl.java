/*
 * Data-access object for date-coded posology regime entries, bound as a Guice singleton. It adds
 * nothing to FXCodedPosologyRegimeEntryDaoImpl beyond naming the entity class and passing on the
 * moment-of-intake DAO, so its attach, detach and sync behaviour all come from that parent.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.dao.FXDateCodedPosologyRegimeEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXDateCodedPosologyRegimeEntryDao implementation.
 *
 * @param <T> java bean that implements the FXDateCodedPosologyRegimeEntry interface
 */
@Singleton
public class FXDateCodedPosologyRegimeEntryDaoImpl<T extends FXDateCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryDaoImpl<T> implements FXDateCodedPosologyRegimeEntryDao<T> {

    public FXDateCodedPosologyRegimeEntryDaoImpl(final Injector injector, final Class<T> entityClass, final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        super(injector, entityClass, fXMomentOfIntakeDao);
    }

    /**
     * Injection constructor; Guice supplies the moment-of-intake DAO, and the entity class is
     * fixed to FXDateCodedPosologyRegimeEntry by an unchecked cast.
     */
    @Inject
    public FXDateCodedPosologyRegimeEntryDaoImpl(final Injector injector, final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        this(injector, (Class<T>) FXDateCodedPosologyRegimeEntry.class, fXMomentOfIntakeDao);
    }
}
