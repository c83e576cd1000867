/*
 * Injectable DAO for result titles that adds nothing to the result entry DAO. A title's custom
 * result code is therefore synced, attached and detached through the inherited logic, using the
 * custom result code DAO given here.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;
import be.seldetor.emr.dto.javafx.dao.FXResultTitleDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXResultTitleDaoImpl<T extends FXResultTitle> extends FXResultEntryDaoImpl<T> implements FXResultTitleDao<T> {

    public FXResultTitleDaoImpl(Injector injector, Class<T> entityClass, FXCustomResultCodeDao<FXCustomResultCode> fXCustomResultCodeDao) {
        super(injector, entityClass, fXCustomResultCodeDao);
    }

    /**
     * Injection constructor; it fixes the entity class to FXResultTitle with an unchecked cast and
     * forwards the custom result code DAO.
     */
    @Inject
    public FXResultTitleDaoImpl(Injector injector, FXCustomResultCodeDao<FXCustomResultCode> fXCustomResultCodeDao) {
        this(injector, (Class<T>) FXResultTitle.class, fXCustomResultCodeDao);
    }

}
