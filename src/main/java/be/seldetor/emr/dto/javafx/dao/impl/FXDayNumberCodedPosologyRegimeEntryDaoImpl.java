/*
 * Data-access object for day-number-coded posology regime entries, bound as a Guice singleton. It
 * adds nothing to FXCodedPosologyRegimeEntryDaoImpl beyond naming the entity class and passing on
 * the moment-of-intake DAO, so its attach, detach and sync behaviour all come from that parent.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.dao.FXDayNumberCodedPosologyRegimeEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXDayNumberCodedPosologyRegimeEntryDao implementation.
 *
 * @param <T> java bean that implements the FXDayNumberCodedPosologyRegimeEntry interface
 */
@Singleton
public class FXDayNumberCodedPosologyRegimeEntryDaoImpl<T extends FXDayNumberCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryDaoImpl<T> implements FXDayNumberCodedPosologyRegimeEntryDao<T> {

    public FXDayNumberCodedPosologyRegimeEntryDaoImpl(final Injector injector, final Class<T> entityClass, final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        super(injector, entityClass, fXMomentOfIntakeDao);
    }

    /**
     * Injection constructor; Guice supplies the moment-of-intake DAO, and the entity class is
     * fixed to FXDayNumberCodedPosologyRegimeEntry by an unchecked cast.
     */
    @Inject
    public FXDayNumberCodedPosologyRegimeEntryDaoImpl(final Injector injector, final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        this(injector, (Class<T>) FXDayNumberCodedPosologyRegimeEntry.class, fXMomentOfIntakeDao);
    }
}
