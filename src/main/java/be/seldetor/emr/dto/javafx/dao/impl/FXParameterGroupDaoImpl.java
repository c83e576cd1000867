/*
 * Data-access object for parameter groups, with all attach, detach and sync behaviour coming from
 * the sub-contact item DAO. The group's entry list is handled from the other side: the
 * parameter-group entry DAO adds each detached entry to its detached group's list, so nothing here
 * touches that collection.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXParameterGroupDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterGroupDaoImpl<T extends FXParameterGroup> 
        extends FXSubContactItemDaoImpl<T> 
        implements FXParameterGroupDao<T> {

    /**
     * For subclasses with their own entity class. The user, patient and sub-contact DAOs go to the
     * parent unchanged.
     */
    public FXParameterGroupDaoImpl(final Injector injector,
                                   final Class<T> entityClass,
                                   final FXUserDao<FXUser> fXUserDao,
                                   final FXPatientDao<FXPatient> fXPatientDao,
                                   final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXParameterGroupDaoImpl(final Injector injector,
                                   final FXUserDao<FXUser> fXUserDao,
                                   final FXPatientDao<FXPatient> fXPatientDao,
                                   final FXSubContactDao<FXSubContact> fXSubContactDao) {
        // Binds T to FXParameterGroup through an unchecked cast of the class literal when the
        // injector builds this DAO.
        this(injector,
             (Class<T>) FXParameterGroup.class,
             fXUserDao,
             fXPatientDao,
             fXSubContactDao);
    }

}
