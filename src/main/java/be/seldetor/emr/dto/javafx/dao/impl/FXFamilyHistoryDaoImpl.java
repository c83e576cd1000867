/*
 * Data access object for FXFamilyHistory entities; it overrides nothing and gets all sync, attach,
 * detach and containment behaviour from FXRiskDaoImpl. The @Inject constructor receives the user,
 * patient and sub-contact DAOs and forwards them, together with the fixed FXFamilyHistory class,
 * to the explicit-class constructor, which subclasses can also call with a narrower class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXFamilyHistoryDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXFamilyHistory instances.
 */
@Singleton
public class FXFamilyHistoryDaoImpl<T extends FXFamilyHistory> extends FXRiskDaoImpl<T>
    implements FXFamilyHistoryDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   * @param fXSubContactDao the upstream FXSubContactDao
   */
  public FXFamilyHistoryDaoImpl(final Injector injector, final Class<T> entityClass,
      final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao,
      final FXSubContactDao<FXSubContact> fXSubContactDao) {
    // All upstream DAOs go to the risk superclass; this class stores nothing itself.
    super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   * @param fXSubContactDao the upstream FXSubContactDao
   */
  @Inject
  public FXFamilyHistoryDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
      final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
    // The FXFamilyHistory class literal is cast unchecked to Class<T>, and the entity class
    // becomes exactly that base type.
    this(injector, (Class<T>) FXFamilyHistory.class, fXUserDao, fXPatientDao, fXSubContactDao);
  }
}
