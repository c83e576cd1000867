/*
 * Looks up FXCustomIndication entities whose title contains every whitespace-separated word of a
 * search string, ignoring case, through the entity manager of the injected FX DAO.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CustomIndicationDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.dao.FXCustomIndicationDao;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CustomIndicationDaoImpl extends AbstractEntityDaoImpl<FXCustomIndication> implements CustomIndicationDao {

    @Inject
    public CustomIndicationDaoImpl(FXCustomIndicationDao<FXCustomIndication> fxDao, Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXCustomIndication> findByTitle(final Language language, final String title) {
        // A null, empty or whitespace-only title returns null, not an empty list, so callers have
        // to handle null.
        if (StringUtils.isBlank(title))
            return null;
        CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXCustomIndication> q = cb.createQuery(FXCustomIndication.class);
        Root<FXCustomIndication> root = q.from(FXCustomIndication.class);
        List<Predicate> predicates = new ArrayList<>();
        // Each word becomes a lower-cased %word% LIKE on the lowered title, and passing the array
        // to where ANDs them. For "Back Pain", a title must contain both "back" and "pain".
        for (String split : StringUtils.split(title))
            predicates.add(cb.like(cb.lower(root.get("title")), "%" + split.toLowerCase() + "%"));
        q.where(predicates.toArray(new Predicate[0]));
        return fxDao.getEntityMgr().createQuery(q).getResultList();
    }

}
