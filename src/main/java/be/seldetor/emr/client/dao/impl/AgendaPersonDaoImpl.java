/*
 * Clears all agenda-person rows in one bulk JPQL delete.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.AgendaPersonDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.dao.FXAgendaPersonDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class AgendaPersonDaoImpl extends AbstractEntityDaoImpl<FXAgendaPerson> implements AgendaPersonDao {
    @Inject
    public AgendaPersonDaoImpl(FXAgendaPersonDao<FXAgendaPerson> fxDao, Context context) {
        super(fxDao, context);
    }

    @Override
    public void deleteAll() {
        // A bulk delete goes straight to the database, bypassing the persistence context, so
        // already loaded agenda-person entities stay in memory; under JPA it must run inside an
        // active transaction.
        getEntityMgr().createQuery("delete from FXAgendaPerson").executeUpdate();
    }
}
