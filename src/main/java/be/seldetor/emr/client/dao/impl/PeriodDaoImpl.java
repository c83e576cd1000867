/*
 * Period DAO that adds no behaviour of its own: all FXPeriod storage and queries come from
 * SubContactItemDaoImpl. The constructor only forwards the injected dependencies, and @Singleton
 * makes one instance shared.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PeriodDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.dao.FXPeriodDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class PeriodDaoImpl extends SubContactItemDaoImpl<FXPeriod> implements PeriodDao {

  @Inject
  public PeriodDaoImpl(FXPeriodDao<FXPeriod> fxDao, PatientDao patientDao,
                       SubContactDao subContactDao, Context context, Injector injector) {
    super(fxDao, patientDao, subContactDao, context, injector);
  }

}
