/*
 * Data access for Chapter IV ask requests; the class adds no queries and depends on its superclass
 * for all behaviour beyond the interface it implements.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.ChapterIVAskRequestDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVAskRequestDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class ChapterIVAskRequestDaoImpl extends SubContactItemDaoImpl<FXChapterIVAskRequest> implements ChapterIVAskRequestDao {
    /**
     * Forwards the typed FX DAO, the patient and subcontact DAOs, the context and the injector to
     * the superclass unchanged, so the superclass holds all collaborators and this class has none
     * of its own.
     */
    @Inject
    public ChapterIVAskRequestDaoImpl(FXChapterIVAskRequestDao<FXChapterIVAskRequest> fxDao, PatientDao patientDao, SubContactDao subContactDao, Context context, Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }
}
