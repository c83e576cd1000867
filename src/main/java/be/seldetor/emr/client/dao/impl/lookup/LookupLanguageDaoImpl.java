/*
 * Reads LookupLanguage rows through JPA criteria queries built on the entity manager and entity
 * class supplied by the inherited lookup DAO base. Each call builds a fresh query, and the class
 * keeps no state of its own beyond a constant attribute name, so it can be shared as a Guice
 * singleton. One method returns every row. Another returns only the rows whose code is NL or FR,
 * and a third resolves a single row by its code.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.LookupLanguageDao;
import be.seldetor.emr.common.lookup.LookupLanguage;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class LookupLanguageDaoImpl extends LookupEntityDaoImpl<LookupLanguage> implements LookupLanguageDao {
    /**
     * Entity attribute name used by both filtered queries; criteria paths resolve mapped attribute
     * names, so this must match the field on LookupLanguage.
     */
    private static final String ISO2CODE = "code";

    @Inject
    public LookupLanguageDaoImpl(final Injector injector) {
        super(injector, LookupLanguage.class);
    }

    @Override
    public List<LookupLanguage> findLanguages() {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<LookupLanguage> q = cb.createQuery(getEntityClass());
        // The root is registered but not kept, because a query with no where clause still needs a
        // source; the result is every row.
        q.from(getEntityClass());
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<LookupLanguage> findRecordLanguages() {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<LookupLanguage> q = cb.createQuery(LookupLanguage.class);
        final Root<LookupLanguage> entity = q.from(getEntityClass());
        q.where(cb.or(cb.equal(entity.get(ISO2CODE), "NL"), cb.equal(entity.get(ISO2CODE), "FR")));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public LookupLanguage findByISO2Code(final String iso2code) {
        // Null, empty or whitespace-only codes return null at once, without querying the database.
        if (StringUtils.isBlank(iso2code)) {
            return null;
        }
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<LookupLanguage> q = cb.createQuery(LookupLanguage.class);
        final Root<LookupLanguage> entity = q.from(getEntityClass());
        q.where(cb.equal(entity.get(ISO2CODE), iso2code));

        final List<LookupLanguage> lookupLanguages = getEntityMgr().createQuery(q).getResultList();
        // Codes are expected to be unique, but the check only runs with assertions enabled;
        // otherwise a duplicate goes unreported and the first row returned is used.
        assert lookupLanguages.size() < 2;

        return lookupLanguages.isEmpty() ? null : lookupLanguages.get(0);
    }
}
