/*
 * Looks up FXPerson rows by INSS or NIHII number. Both finders match on exact equality, order
 * matches by localId descending and fetch a single row. When several persons share a number, the
 * one with the highest localId wins, and null is returned when none match.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PersonDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.dao.FXPersonDao;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class PersonDaoImpl extends AbstractEntityDaoImpl<FXPerson> implements PersonDao {

  @Inject
  public PersonDaoImpl(FXPersonDao<FXPerson> fxDao, Context context) {
    super(fxDao, context);
  }

  @Override
  public FXPerson findByINSS(final String inss) {
    EntityManager entityMgr = getEntityMgr();
    CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
    CriteriaQuery<FXPerson> q = cb.createQuery(FXPerson.class);
    Root<FXPerson> person = q.from(FXPerson.class);
    q.where(cb.equal(person.get("inss"), inss));
    q.orderBy(cb.desc(person.get("localId")));
    // setMaxResults(1) with getResultList avoids the exception getSingleResult throws on zero or
    // several rows. For example, rows with localId 3 and 7 for the same INSS return the one with
    // 7.
    List<FXPerson> results = entityMgr.createQuery(q).setMaxResults(1).getResultList();
    return results.isEmpty() ? null : results.get(0);
  }

  @Override
  public FXPerson findByNihii(final String nihii) {
    EntityManager entityMgr = getEntityMgr();
    CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
    CriteriaQuery<FXPerson> q = cb.createQuery(FXPerson.class);
    Root<FXPerson> person = q.from(FXPerson.class);
    q.where(cb.equal(person.get("nihii"), nihii));
    // Same selection rule as findByINSS, applied to the nihii attribute: the highest localId wins.
    q.orderBy(cb.desc(person.get("localId")));
    List<FXPerson> results = entityMgr.createQuery(q).setMaxResults(1).getResultList();
    return results.isEmpty() ? null : results.get(0);
  }

}
