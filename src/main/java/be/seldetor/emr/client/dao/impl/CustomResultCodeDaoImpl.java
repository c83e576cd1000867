/*
 * Loads custom result codes whose external code value appears in a caller-supplied list. It builds
 * one JPA criteria query on the entity manager inherited from the abstract entity DAO.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CustomResultCodeDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.dao.FXCustomResultCodeDao;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class CustomResultCodeDaoImpl extends AbstractEntityDaoImpl<FXCustomResultCode> implements CustomResultCodeDao {

	@Inject
	public CustomResultCodeDaoImpl(FXCustomResultCodeDao<FXCustomResultCode> fxDao, Context context) {
		super(fxDao, context);
	}

    @Override
    public List<FXCustomResultCode> findByCodes(final List<String> externalCodeValues) {
        final CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<FXCustomResultCode> q = cb.createQuery(FXCustomResultCode.class);
        final Root<FXCustomResultCode> code = q.from(FXCustomResultCode.class);

        // The only filter is an IN over externalCodeValue. Rows come back in database order, and a
        // requested code with no stored row is simply absent from the result rather than reported.
        q.where(cb.in(code.get("externalCodeValue")).value(externalCodeValues));

        return (getEntityMgr().createQuery(q)).getResultList();
    }
}
