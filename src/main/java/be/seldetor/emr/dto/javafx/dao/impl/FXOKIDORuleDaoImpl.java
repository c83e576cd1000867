/*
 * Data-access object for FXOKIDORule entities with no behaviour of its own, since everything comes
 * from the sub-contact item DAO. Both constructors end in the parent one, passing on the entity
 * class and the user, patient and sub-contact DAOs received from injection.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXOKIDORuleDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOKIDORuleDaoImpl<T extends FXOKIDORule> 
        extends FXSubContactItemDaoImpl<T> 
        implements FXOKIDORuleDao<T> {

    /**
     * Used by subclasses that pass their own entity class alongside the three collaborating DAOs,
     * which go to the parent unchanged.
     */
    public FXOKIDORuleDaoImpl(final Injector injector,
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
    public FXOKIDORuleDaoImpl(final Injector injector,
                              final FXUserDao<FXUser> fXUserDao,
                              final FXPatientDao<FXPatient> fXPatientDao,
                              final FXSubContactDao<FXSubContact> fXSubContactDao) {
        // Casting the base class literal to Class<T> fixes the managed type to FXOKIDORule when
        // the injector creates this instance.
        this(injector,
             (Class<T>) FXOKIDORule.class,
             fXUserDao,
             fXPatientDao,
             fXSubContactDao);
    }

}
