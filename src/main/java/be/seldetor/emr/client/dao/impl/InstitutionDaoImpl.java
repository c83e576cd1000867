/*
 * Data access for institutions with no queries of its own; all behaviour comes from the generic
 * base class, built from the injected FX DAO and context.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.InstitutionDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.dao.FXInstitutionDao;

import jakarta.inject.Inject;

public class InstitutionDaoImpl extends AbstractEntityDaoImpl<FXInstitution> implements
    InstitutionDao {

  @Inject
  public InstitutionDaoImpl(
      final FXInstitutionDao<FXInstitution> fxDao,
      final Context context) {
    super(fxDao, context);
  }
}
