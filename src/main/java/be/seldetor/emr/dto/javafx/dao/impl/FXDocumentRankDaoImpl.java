/*
 * Data access object for FXDocumentRank entities that relies entirely on FXAbstractEntityDaoImpl;
 * it takes no other DAOs and has no nested associations to propagate. The @Inject constructor
 * fixes the entity class and hands off to the two-argument constructor.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.dao.FXDocumentRankDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXDocumentRank instances.
 */
@Singleton
public class FXDocumentRankDaoImpl<T extends FXDocumentRank> extends FXAbstractEntityDaoImpl<T>
    implements FXDocumentRankDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   */
  public FXDocumentRankDaoImpl(final Injector injector, final Class<T> entityClass) {
    // Only the injector and entity class are needed, since nothing here reaches other DAOs.
    super(injector, entityClass);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   */
  @Inject
  public FXDocumentRankDaoImpl(final Injector injector) {
    // The unchecked cast turns the FXDocumentRank class literal into Class<T>, which erasure
    // cannot check.
    this(injector, (Class<T>) FXDocumentRank.class);
  }
}
