/*
 * Abstract base for DAOs of coded patient record items. It adds nothing to the patient record item
 * DAO and only forwards the entity class and the user and patient DAOs, so subclasses supply any
 * coded-item handling.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXCodedPatientRecordItemDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

public abstract class FXCodedPatientRecordItemDaoImpl<T extends FXCodedPatientRecordItem> extends FXPatientRecordItemDaoImpl<T> implements FXCodedPatientRecordItemDao<T> {
    
    public FXCodedPatientRecordItemDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao);
    }       
}
