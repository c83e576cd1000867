/*
 * Abstract DAO for coded posology regime entries. It forwards the injector, entity class and
 * moment-of-intake DAO to the coded posology entry DAO, so all of its behaviour is inherited and
 * the concrete class is left to subclasses.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyRegimeEntryDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;

import com.google.inject.Injector;

public abstract class FXCodedPosologyRegimeEntryDaoImpl<T extends FXCodedPosologyRegimeEntry> extends FXCodedPosologyEntryDaoImpl<T> 
implements FXCodedPosologyRegimeEntryDao<T> {

    public FXCodedPosologyRegimeEntryDaoImpl(Injector injector, Class<T> entityClass, FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
        super(injector, entityClass, fXMomentOfIntakeDao);
    }

}
