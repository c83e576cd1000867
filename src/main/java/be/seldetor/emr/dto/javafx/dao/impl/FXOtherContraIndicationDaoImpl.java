/*
 * Data-access object for other contra-indications that inherits all of its logic from the
 * contra-indication DAO. It adds no overrides, and its constructors only route the entity class
 * and the user, patient and sub-contact DAOs up the hierarchy. Any change to how these entities
 * are attached, detached or synced therefore belongs in the parent classes.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXOtherContraIndicationDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOtherContraIndicationDaoImpl<T extends FXOtherContraIndication> 
        extends FXContraIndicationDaoImpl<T> 
        implements FXOtherContraIndicationDao<T> {

    /**
     * Subclass constructor: the supplied entity class replaces the default one, and the three DAOs
     * are forwarded unchanged.
     */
    public FXOtherContraIndicationDaoImpl(final Injector injector,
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
    public FXOtherContraIndicationDaoImpl(final Injector injector,
                                          final FXUserDao<FXUser> fXUserDao,
                                          final FXPatientDao<FXPatient> fXPatientDao,
                                          final FXSubContactDao<FXSubContact> fXSubContactDao) {
        // Injection path, where the generic type is fixed to FXOtherContraIndication by casting
        // its class literal.
        this(injector,
             (Class<T>) FXOtherContraIndication.class,
             fXUserDao,
             fXPatientDao,
             fXSubContactDao);
    }

}
