/*
 * Data access object for FXEigenTstCommentContent entities that inherits all of its behaviour from
 * FXCommentContentDaoImpl and overrides nothing. The @Inject constructor supplies the fixed entity
 * class to the two-argument constructor, which subclasses can call with a narrower class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXEigenTstCommentContent;
import be.seldetor.emr.dto.javafx.dao.FXEigenTstCommentContentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXEigenTstCommentContent instances.
 */
@Singleton
public class FXEigenTstCommentContentDaoImpl<T extends FXEigenTstCommentContent> extends
    FXCommentContentDaoImpl<T> implements FXEigenTstCommentContentDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   */
  public FXEigenTstCommentContentDaoImpl(final Injector injector, final Class<T> entityClass) {
    // Both arguments go unchanged to the comment-content superclass.
    super(injector, entityClass);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   */
  @Inject
  public FXEigenTstCommentContentDaoImpl(final Injector injector) {
    // The class literal must be cast to Class<T>; the cast is unchecked, and the entity class
    // becomes FXEigenTstCommentContent itself.
    this(injector, (Class<T>) FXEigenTstCommentContent.class);
  }
}
