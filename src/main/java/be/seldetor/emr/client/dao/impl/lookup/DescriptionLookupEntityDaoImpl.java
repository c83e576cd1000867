/*
 * Shared base for lookup entities that have a code and Dutch and French descriptions. Subclasses
 * get a sorted description list and lookups by id, code and description. Every description query
 * takes its attribute from getDescriptionProperty, so overriding that one method changes the
 * language mapping for all of them.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.DescriptionLookupEntityDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LookupEntity;

import com.google.inject.Injector;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public abstract class DescriptionLookupEntityDaoImpl<T extends LookupEntity> extends LookupEntityDaoImpl<T>
implements DescriptionLookupEntityDao<T> {

    /**
     * Protected so subclasses can reuse them. The entity type must have attributes with these
     * names.
     */
    protected static final String DESCRIPTION_NL = "descriptionNL";
    protected static final String DESCRIPTION_FR = "descriptionFR";
    protected static final String CODE = "code";

    public DescriptionLookupEntityDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Override
    public List<String> findAllDescriptions(final Language userLanguage) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<T> entity = q.from(getEntityClass());
        q.select(entity.get(getDescriptionProperty(userLanguage)));
        q.orderBy(cb.asc(cb.lower(entity.get(getDescriptionProperty(userLanguage)))));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public String findDescription(final Long id, final Language userLanguage) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<T> entity = q.from(getEntityClass());
        q.select(entity.get(getDescriptionProperty(userLanguage)));
        q.where(cb.equal(entity.get("id"), id));
        List<String> result = getEntityMgr().createQuery(q).getResultList();
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public T findByDescription(final String desc, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<T> q = cb.createQuery(getEntityClass());
        Root<T> entity =  q.from(getEntityClass());
        q.where(cb.equal(entity.get(getDescriptionProperty(language)), desc));
        List<T> result =  getEntityMgr().createQuery(q).getResultList();
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public String findDescriptionByCode(final String code, final Language userLanguage) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<T> entity =  q.from(getEntityClass());
        q.select(entity.get(getDescriptionProperty(userLanguage)));
        q.where(cb.equal(entity.get(CODE), code));
        List<String> result = getEntityMgr().createQuery(q).getResultList();
        return  result.isEmpty() ? null : result.get(0);
    }

    @Override
    public T findByCode(final String code) {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<T> q = cb.createQuery(entityClass);
        q.where(cb.equal(q.from(entityClass).get(CODE), code));
        List<T> result = entityMgr.createQuery(q).getResultList();
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * FR gives descriptionFR. NL, EN, any other constant and null all give descriptionNL.
     */
    protected String getDescriptionProperty(final Language userLanguage) {
        if (userLanguage != null) {
            switch(userLanguage) {
            case FR:
                return DESCRIPTION_FR;
            default:
                return DESCRIPTION_NL;
            }
        } else {
            return DESCRIPTION_NL;
        }
    }
}
