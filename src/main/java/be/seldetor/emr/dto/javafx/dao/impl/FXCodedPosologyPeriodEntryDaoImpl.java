/*
 * Concrete singleton DAO for coded posology period entries. It adds no behaviour of its own:
 * moment-of-intake cascading and posology attachment come from the coded posology entry DAO. The
 * injected constructor binds the entity class to FXCodedPosologyPeriodEntry.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyPeriodEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCodedPosologyPeriodEntryDaoImpl<T extends FXCodedPosologyPeriodEntry> extends FXCodedPosologyEntryDaoImpl<T> 
implements FXCodedPosologyPeriodEntryDao<T> {

    public FXCodedPosologyPeriodEntryDaoImpl(Injector injector, Class<T> entityClass, FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        super(injector, entityClass, fXMomentOfIntakeDao);
    }

    @Inject
    public FXCodedPosologyPeriodEntryDaoImpl(Injector injector, FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        // The cast is only for generics; the class object is FXCodedPosologyPeriodEntry.class for
        // every type argument.
        this(injector, (Class<T>)FXCodedPosologyPeriodEntry.class, fXMomentOfIntakeDao);
    }

}
