/*
 * Data access for comorbidities; it defines no queries of its own and relies entirely on its
 * superclass for behaviour.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CoMorbidityDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.dao.FXCoMorbidityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Comorbidity dao implementation.
 *
 */
@Singleton
public class CoMorbidityDaoImpl extends SubContactItemDaoImpl<FXCoMorbidity> implements CoMorbidityDao {
    /**
     * Forwards the typed FX DAO, the patient and subcontact DAOs, the context and the injector to
     * the superclass unchanged; as a singleton, one instance holds these for the injector's
     * lifetime.
     */
    @Inject
    public CoMorbidityDaoImpl(FXCoMorbidityDao<FXCoMorbidity> fxDao, PatientDao patientDao, SubContactDao subContactDao, Context context, Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }
}
