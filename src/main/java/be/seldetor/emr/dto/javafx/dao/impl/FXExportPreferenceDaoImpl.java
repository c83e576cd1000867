/*
 * Data access object for FXExportPreference entities on top of FXAbstractEntityDaoImpl. Its one
 * addition is that attachContainers replaces the entity's patient with the instance returned by
 * the patient DAO's getAttached. That patient DAO is not a constructor argument: it is looked up
 * from the injector on each call, using the value FXDomainUtils.getFXDao returns for FXPatient.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXExportPreferenceDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXExportPreference instances.
 */
@Singleton
public class FXExportPreferenceDaoImpl<T extends FXExportPreference> extends FXAbstractEntityDaoImpl<T>
    implements FXExportPreferenceDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   */
  public FXExportPreferenceDaoImpl(final Injector injector, final Class<T> entityClass) {
    // No other DAOs are passed, because the patient DAO is fetched lazily in attachContainers.
    super(injector, entityClass);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   */
  @Inject
  public FXExportPreferenceDaoImpl(final Injector injector) {
    // The unchecked cast gives the class literal the Class<T> type the other constructor expects.
    this(injector, (Class<T>) FXExportPreference.class);
  }

  /**
   * Ensures related entities are properly attached.
   *
   * @param entity the entity to attach the containers for
   */
  @Override
  protected void attachContainers(final T entity) {
    // Containers of the superclass are attached before the patient.
    super.attachContainers(entity);
    FXPatient patient = entity.getPatient();
    // A null patient is left as it is.
    if (patient != null) {
      // The injector result carries no type argument, so it is cast unchecked to FXDao<FXPatient>.
      @SuppressWarnings("unchecked")
      FXDao<FXPatient> dao = (FXDao<FXPatient>) injector.getInstance(FXDomainUtils.getFXDao(FXPatient.class));
      // The entity's patient reference is overwritten with the result of getAttached.
      entity.setPatient(dao.getAttached(patient));
    }
  }
}
