/*
 * Data access for Chapter IV ask responses; the class defines no queries and relies entirely on
 * its superclass for behaviour.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ChapterIVAskResponseDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskResponseDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class ChapterIVAskResponseDaoImpl extends SubContactItemDaoImpl<FXChapterIVAskResponse> implements ChapterIVAskResponseDao {
    /**
     * Forwards the typed FX DAO, the patient and subcontact DAOs, the context and the injector
     * unchanged to the superclass, which holds them; this class keeps no state of its own.
     */
    @Inject
    public ChapterIVAskResponseDaoImpl(FXChapterIVAskResponseDao<FXChapterIVAskResponse> fxDao, PatientDao patientDao, SubContactDao subContactDao, Context context, Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }
}
