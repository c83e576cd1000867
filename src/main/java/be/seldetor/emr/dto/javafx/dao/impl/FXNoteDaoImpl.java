/*
 * Data-access object for notes that relies entirely on the sub-contact item DAO for attaching,
 * detaching and syncing. The injected constructor receives the user, patient and sub-contact DAOs
 * and forwards them unchanged to the parent constructor, together with the note class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXNoteDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXNoteDaoImpl<T extends FXNote> 
        extends FXSubContactItemDaoImpl<T> 
        implements FXNoteDao<T> {

    /**
     * Entry point for subclasses that need a narrower entity class. The user, patient and
     * sub-contact DAOs are passed straight through.
     */
    public FXNoteDaoImpl(final Injector injector,
                         final Class<T> entityClass,
                         final FXUserDao<FXUser> fXUserDao,
                         final FXPatientDao<FXPatient> fXPatientDao,
                         final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    }

    /**
     * 
     * @param injector needed to retrieve DAO's for nested collections. There can be circular dependencies in the DAO's, so DAO's cannot be injected directly.
     */
    @Inject
    public FXNoteDaoImpl(final Injector injector,
                         final FXUserDao<FXUser> fXUserDao,
                         final FXPatientDao<FXPatient> fXPatientDao,
                         final FXSubContactDao<FXSubContact> fXSubContactDao) {
        // The unchecked cast binds T to FXNote itself, which is the type the injector gets when it
        // builds this singleton.
        this(injector,
             (Class<T>) FXNote.class,
             fXUserDao,
             fXPatientDao,
             fXSubContactDao);
    }

}
