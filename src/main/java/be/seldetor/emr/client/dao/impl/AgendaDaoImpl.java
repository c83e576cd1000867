/*
 * Lists every stored agenda with a criteria query on the delegate's entity manager.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.AgendaDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.dao.FXAgendaDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

@Singleton
public class AgendaDaoImpl extends AbstractEntityDaoImpl<FXAgenda> implements AgendaDao {

    @Inject
    public AgendaDaoImpl(FXAgendaDao<FXAgenda> fxDao, Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXAgenda> findAll() {
        var entityMgr = getEntityMgr();
        var cb = entityMgr.getCriteriaBuilder();
        var q = cb.createQuery(FXAgenda.class);
        // No select is set, so the root itself is returned, with no filter and no ordering; the
        // root type comes from the delegate's entity class.
        q.from(getEntityClass());

        return entityMgr.createQuery(q).getResultList();
    }
}
