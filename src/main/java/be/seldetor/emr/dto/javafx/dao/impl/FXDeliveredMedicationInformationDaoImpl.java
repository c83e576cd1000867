/*
 * Data access object for FXDeliveredMedicationInformation entities that adds no behaviour of its
 * own; all persistence, sync, attach and detach logic is inherited from
 * FXOutdateableEntityDaoImpl. Guice calls the @Inject constructor, which supplies the fixed entity
 * class and hands off to the explicit-class constructor, which a subclass can also call with a
 * narrower class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXDeliveredMedicationInformation;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDeliveredMedicationInformationDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXDeliveredMedicationInformation
 * instances.
 */
@Singleton
public class FXDeliveredMedicationInformationDaoImpl<T extends FXDeliveredMedicationInformation> extends
    FXOutdateableEntityDaoImpl<T> implements FXDeliveredMedicationInformationDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   * @param fXUserDao the upstream FXUserDao
   */
  public FXDeliveredMedicationInformationDaoImpl(final Injector injector,
      final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
    // Passes all three arguments straight to the superclass; this class keeps no field of its own.
    super(injector, entityClass, fXUserDao);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param fXUserDao the upstream FXUserDao
   */
  @Inject
  public FXDeliveredMedicationInformationDaoImpl(final Injector injector,
      final FXUserDao<FXUser> fXUserDao) {
    // A class literal is typed with the concrete class, not T, so the unchecked cast to Class<T>
    // is required; the resulting entity class is exactly FXDeliveredMedicationInformation.
    this(injector, (Class<T>) FXDeliveredMedicationInformation.class, fXUserDao);
  }
}
