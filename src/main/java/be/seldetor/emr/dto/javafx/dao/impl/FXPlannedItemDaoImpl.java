/*
 * Planned items get all of their handling from FXSubContactItemDaoImpl. This class only passes the
 * user, patient and sub-contact DAOs to the parent and names the entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXPlannedItemDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPlannedItemDaoImpl<T extends FXPlannedItem> extends FXSubContactItemDaoImpl<T> implements FXPlannedItemDao<T> {

	public FXPlannedItemDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
	}

	@Inject
	public FXPlannedItemDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
		// The unchecked cast fits only when T is FXPlannedItem itself; a subtype has to use the
		// other constructor with its own class.
		this(injector, (Class<T>) FXPlannedItem.class, fXUserDao, fXPatientDao, fXSubContactDao);
	}

}
