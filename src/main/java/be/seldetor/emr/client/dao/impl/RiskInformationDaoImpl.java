/*
 * Provides the data access object for risk information records as a singleton built by dependency
 * injection. All of its queries and persistence behaviour come from GenericRiskDaoImpl, to which
 * it passes the FX DAO, patient DAO, sub-contact DAO, context and injector.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.RiskInformationDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.dao.FXRiskInformationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class RiskInformationDaoImpl extends GenericRiskDaoImpl<FXRiskInformation> implements RiskInformationDao {

    /**
     * The constructor only fixes the entity type to FXRiskInformation and forwards every
     * dependency unchanged.
     */
    @Inject
    public RiskInformationDaoImpl(final FXRiskInformationDao<FXRiskInformation> fxDao, final PatientDao patientDao,
                                  final SubContactDao subContactDao,
                                  final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }


}
