/*
 * Serves weekday-coded posology regime entries with the coded posology regime entry DAO's
 * behaviour unchanged. Only constructors are defined; they pass the injector, entity class and
 * moment-of-intake DAO up to the parent.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;
import be.seldetor.emr.dto.javafx.dao.FXWeekdayCodedPosologyRegimeEntryDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWeekdayCodedPosologyRegimeEntryDaoImpl<T extends FXWeekdayCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryDaoImpl<T>
		implements FXWeekdayCodedPosologyRegimeEntryDao<T> {
	
	public FXWeekdayCodedPosologyRegimeEntryDaoImpl(final Injector injector,
													final Class<T> entityClass,
													final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
		super(injector, entityClass, fXMomentOfIntakeDao);
	}
	
	/**
	 * Injected entry point that fixes the entity class to FXWeekdayCodedPosologyRegimeEntry
	 * through an unchecked cast.
	 */
	@Inject
	public FXWeekdayCodedPosologyRegimeEntryDaoImpl(final Injector injector, final FXMomentOfIntakeDao<FXMomentOfIntake> fXMomentOfIntakeDao) {
		this(injector, (Class<T>) FXWeekdayCodedPosologyRegimeEntry.class, fXMomentOfIntakeDao);
	}
}
