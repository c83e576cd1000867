/*
 * Handles Chapter IV consult responses with the inherited sub-contact item behaviour and adds none
 * of its own. It only wires the entity class and the user, patient and sub-contact DAOs into the
 * superclass.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXChapterIVConsultResponseDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVConsultResponseDaoImpl<T extends FXChapterIVConsultResponse> extends FXSubContactItemDaoImpl<T> implements FXChapterIVConsultResponseDao<T> {

    /**
     * Takes the concrete entity class so a subtype DAO can reuse this one.
     */
    public FXChapterIVConsultResponseDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    }

    /**
     * Injection entry point; the unchecked cast lets the base consult response class stand in for
     * T.
     */
    @Inject
    public FXChapterIVConsultResponseDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        this(injector, (Class<T>) FXChapterIVConsultResponse.class, fXUserDao, fXPatientDao, fXSubContactDao);
    }
}
