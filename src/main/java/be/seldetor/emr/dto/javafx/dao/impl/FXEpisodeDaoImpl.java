/*
 * Data access object for FXEpisode entities; every behaviour comes from
 * FXCodedPatientRecordItemDaoImpl, which receives the user and patient DAOs.
 * FXHealthApproachDaoImpl injects this DAO and uses its findById, getAttached and getDetached to
 * resolve the episode of a health approach.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXEpisodeDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Interface implementation that offers the ability to persist FXEpisode instances.
 */
@Singleton
public class FXEpisodeDaoImpl<T extends FXEpisode> extends FXCodedPatientRecordItemDaoImpl<T>
    implements FXEpisodeDao<T> {

  /**
   * Constructor for best integration with the Guice Injector.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param entityClass the concrete entity class to use; needed to avoid type erasure problems
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   */
  public FXEpisodeDaoImpl(final Injector injector, final Class<T> entityClass,
      final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao) {
    // The user and patient DAOs are passed to the superclass only; no field is kept here.
    super(injector, entityClass, fXUserDao, fXPatientDao);
  }

  /**
   * Constructor for convenient Guice injection.
   * 
   * @param injector the parent injector, used to obtain Daos for associated classes and items
   * @param fXUserDao the upstream FXUserDao
   * @param fXPatientDao the upstream FXPatientDao
   */
  @Inject
  public FXEpisodeDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
      final FXPatientDao<FXPatient> fXPatientDao) {
    // The FXEpisode class literal needs an unchecked cast to Class<T>, because erasure leaves T
    // unknown at runtime.
    this(injector, (Class<T>) FXEpisode.class, fXUserDao, fXPatientDao);
  }
}
