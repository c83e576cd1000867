/*
 * Reads letter templates of one type and language that the current user may see, and loads
 * templates by id. A template is visible when it is marked for all users, or when one of its
 * access entries names the user's speciality or the user. The string constants hold the mapped
 * attribute names that the joins and predicates use.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.LetterTemplateDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLetterTemplateDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Root;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class LetterTemplateDaoImpl extends AbstractEntityDaoImpl<FXLetterTemplate> implements LetterTemplateDao {

	/**
	 * These names must match the entity's mapped attributes. A mismatch only fails when the query
	 * is built at run time.
	 */
	private static final String LETTERTEMPLATEACCESS = "letterTemplateAccessTos";
	private static final String SPECIALITYID = "specialityID";
	private static final String USER = "user";
	private static final String USERID = "id";
	private static final String FORALLUSERS = "forAllUsers";

	@Inject
	public LetterTemplateDaoImpl(final FXLetterTemplateDao<FXLetterTemplate> dao, final Context context) {
		super(dao, context);
	}

	/**
	 * The user's speciality id and user id are read from the main local context on each call, so
	 * results follow whoever is logged in at that moment.
	 */
	@Override
	public List<FXLetterTemplate> getLetterTemplates(final LetterTemplateType type, final Language language) {

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLetterTemplate> q = cb.createQuery(FXLetterTemplate.class);
		Root<FXLetterTemplate> root = q.from(FXLetterTemplate.class);
		
		// Both joins are LEFT, so a template with no access entries can still be returned through
		// forAllUsers.
		Join<FXLetterTemplate, FXLetterTemplateAccessTo> join = root.join(LETTERTEMPLATEACCESS, JoinType.LEFT);
		Join<FXLetterTemplateAccessTo, FXUser> userJoin = join.join(USER, JoinType.LEFT);
		q.where(cb.and( //
				cb.equal(root.get("type"), type), //
				cb.equal(root.get("language"), language), //
				cb.or(cb.equal(root.get(FORALLUSERS), true), //
						cb.equal(join.get(SPECIALITYID), context.getMainLocalContext().getUser().getSpecialityId()), //
						cb.equal(userJoin.get(USERID), context.getMainLocalContext().getUser().getId()))));

		return getEntityMgr().createQuery(q.distinct(true)).getResultList();
	}

	@Override
	public List<FXLetterTemplate> findByIds(final List<Long> ids) {
		// A null or empty list returns an empty list without querying, so no IN clause is built
		// from an empty set.
		if (CollectionUtils.isEmpty(ids)) {
			return Collections.emptyList();
		}
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXLetterTemplate> q = cb.createQuery(getEntityClass());
		Root<FXLetterTemplate> letterTemplateItem = q.from(getEntityClass());

		q.where(cb.and(letterTemplateItem.get("id").in(ids)));
		List<FXLetterTemplate> result = getEntityMgr().createQuery(q).getResultList();
		// This check runs only when assertions are enabled. Duplicate ids do not break it: for ids
		// [5, 5, 7], IN yields at most two rows, which is still no more than three.
		assert result.size() <= ids.size() : "Expected at most " + ids.size() + " results, but got " + result.size();
		return result;
	}

}
