/*
 * Data access for FXOtherContraIndication that relies entirely on GenericRiskDaoImpl. It only
 * fixes the entity type and forwards the typed DAO, the patient and sub-contact DAOs, the Context
 * and the Injector.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.OtherContraIndicationDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.dao.FXOtherContraIndicationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class OtherContraIndicationDaoImpl extends GenericRiskDaoImpl<FXOtherContraIndication> implements
    OtherContraIndicationDao {

    /**
     * Every dependency goes straight to the base constructor, which owns them from then on.
     */
    @Inject
    public OtherContraIndicationDaoImpl(final FXOtherContraIndicationDao<FXOtherContraIndication> fxDao,
        final PatientDao patientDao, final SubContactDao subContactDao, final Context context, final Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

}
