/*
 * Data access object for FXFreeTextPosology entities that adds nothing to FXPosologyDaoImpl. The
 * @Inject constructor passes the fixed entity class to the two-argument constructor, which
 * subclasses can call with their own class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.dao.FXFreeTextPosologyDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXFreeTextPosology instances.
 */
@Singleton
public class FXFreeTextPosologyDaoImpl<T extends FXFreeTextPosology> extends FXPosologyDaoImpl<T>
    implements FXFreeTextPosologyDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   */
  public FXFreeTextPosologyDaoImpl(final Injector injector, final Class<T> entityClass) {
    // No upstream DAOs are needed; both arguments go to the posology superclass.
    super(injector, entityClass);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   */
  @Inject
  public FXFreeTextPosologyDaoImpl(final Injector injector) {
    // The unchecked cast converts the FXFreeTextPosology class literal into Class<T>.
    this(injector, (Class<T>) FXFreeTextPosology.class);
  }
}
