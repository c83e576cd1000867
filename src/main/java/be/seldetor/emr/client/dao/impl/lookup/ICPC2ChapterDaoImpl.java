/*
 * Selects ICPC-2 chapters, leaving out chapters X and W for MALE and chapter Y for FEMALE. The
 * list query also drops the '*' chapter for null, MALE and FEMALE. The by-id query applies the
 * same gender rules to a single row.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ICPC2ChapterDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.ICPC2Chapter;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class ICPC2ChapterDaoImpl extends LookupEntityDaoImpl<ICPC2Chapter> implements ICPC2ChapterDao {

    @Inject
    public ICPC2ChapterDaoImpl(final Injector injector) {
        super(injector, ICPC2Chapter.class);
    }

    @Override
    public List<ICPC2Chapter> findICPC2Chapter(final Gender gender) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ICPC2Chapter> q = cb.createQuery(ICPC2Chapter.class);
        final Root<ICPC2Chapter> entity = q.from(getEntityClass());
        // A non-null gender other than MALE or FEMALE, such as UNKNOWN, sets no where clause, so
        // every chapter is returned, '*' included. Only null gets the '*' filter on its own.
        if (gender != null) {
            if (gender == Gender.MALE) {
                q.where(cb.and(cb.notEqual(entity.get("icpc2Chapter"), 'X'), cb.notEqual(entity.get("icpc2Chapter"), 'W'), cb.notEqual(entity.get("icpc2Chapter"), '*')));
            } else if (gender == Gender.FEMALE) {
                q.where(cb.and(cb.notEqual(entity.get("icpc2Chapter"), 'Y'), cb.notEqual(entity.get("icpc2Chapter"), '*')));
            }
        } else {
            q.where(cb.notEqual(entity.get("icpc2Chapter"), '*'));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public ICPC2Chapter findICPC2Chapter(final Gender gender, final Long icpc2ChapterId) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ICPC2Chapter> q = cb.createQuery(ICPC2Chapter.class);
        final Root<ICPC2Chapter> entity = q.from(getEntityClass());
        // Null and UNKNOWN look up the id with no chapter filter, and this method never excludes
        // the '*' chapter.
        if (gender == null || Gender.UNKNOWN == gender) {
            q.where(cb.equal(entity.get("id"), icpc2ChapterId));
        } else if (gender == Gender.MALE) {
            q.where(cb.and(cb.equal(entity.get("id"), icpc2ChapterId), cb.notEqual(entity.get("icpc2Chapter"), 'X'), cb.notEqual(entity.get("icpc2Chapter"), 'W')));
        } else if (gender == Gender.FEMALE) {
            q.where(cb.and(cb.equal(entity.get("id"), icpc2ChapterId), cb.notEqual(entity.get("icpc2Chapter"), 'Y')));
        }
        final List<ICPC2Chapter> result = getEntityMgr().createQuery(q).getResultList();
        // Returns null when the id does not exist or its chapter is excluded for the gender; for
        // example, a MALE lookup of a W chapter id gives null.
        return result.isEmpty() ? null : result.get(0);
    }
}
