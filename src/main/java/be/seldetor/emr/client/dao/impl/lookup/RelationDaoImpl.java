/*
 * Reads Relation lookup rows and their descriptions in Dutch, French or English through JPA
 * criteria queries. Each description query picks the descriptionNL, descriptionFR or descriptionEN
 * attribute from the Language, falling back to Dutch for any other value. It then sorts on the
 * lower-cased text so the list is case-insensitive. Other methods filter by familyStatus, exclude
 * codes, or return a single Relation by code or description, giving null when nothing matches.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.RelationDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Relation;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class RelationDaoImpl extends LookupEntityDaoImpl<Relation> implements RelationDao {
	/**
	 * Entity attribute names for the three description columns; they must match the Relation
	 * mapping or the criteria path lookups fail at runtime.
	 */
	private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    private static final String DESCRIPTION_EN = "descriptionEN";
    
    @Inject
	public RelationDaoImpl(final Injector injector) {
		super(injector, Relation.class);
	}
    
    /**
     * Returns only the description strings, not entities, for every Relation row, sorted
     * case-insensitively in the chosen language.
     */
    @Override
    public List<String> findAllDescriptions(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<Relation> entity = q.from(getEntityClass());
        
        // A switch on a null enum throws NullPointerException, so a null language fails here. The
        // if/else chains in the other methods route null to Dutch instead.
        switch (language) {
	        case EN: {
	        	 q.select(entity.get(DESCRIPTION_EN));
	             q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_EN))));
	             break;
	        }
	        case FR: {
		    	 q.select(entity.get(DESCRIPTION_FR));
		         q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
		         break;
	        }
	        default: {
		    	 q.select(entity.get(DESCRIPTION_NL));
		         q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
		         break;
	        }
    	}
        
        return getEntityMgr().createQuery(q).getResultList();
    }
    
    /**
     * Same projection and sorting as findAllDescriptions, limited to rows whose familyStatus
     * equals the flag.
     */
    @Override
    public List<String> findAllDescriptionsByfamilyStatus(final boolean familyStatus, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<Relation> entity = q.from(getEntityClass());
        // Any language other than EN or FR, including null, selects the Dutch column.
        if (language == Language.EN) {
            q.select(entity.get(DESCRIPTION_EN));
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_EN))));
        } else if(language == Language.FR) {
        	q.select(entity.get(DESCRIPTION_FR));
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
        } else {
        	q.select(entity.get(DESCRIPTION_NL));
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }
        q.where(cb.equal(entity.get("familyStatus"), familyStatus));
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Matches the description exactly, with case as stored, in the column for the given language.
     * If several rows share that text, the first one the database returns is used.
     */
    @Override
    public Relation findByDescription(final String desc, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Relation> q = cb.createQuery(Relation.class);
        Root<Relation> entity = q.from(getEntityClass());
        String fieldName;
        if (language == Language.EN) {
            fieldName = DESCRIPTION_EN;
        } else if (language == Language.FR) {
            fieldName = DESCRIPTION_FR;
        } else {
            fieldName = DESCRIPTION_NL;
        }
        q.where(cb.equal(entity.get(fieldName), desc));

        List<Relation> result = getEntityMgr().createQuery(q).getResultList();
        // An empty result becomes null, so callers must check for null rather than catch an
        // exception.
        if (result == null || result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    /**
     * Expects at most one row per code. NoResultException is turned into null, but a duplicate
     * code makes getSingleResult throw NonUniqueResultException, which is not caught here.
     */
    @Override
    public Relation findByCode(final String code) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Relation> q = cb.createQuery(Relation.class);
        Root<Relation> entity = q.from(getEntityClass());
        q.where(cb.equal(entity.get("code"), code));

        try {
            return getEntityMgr().createQuery(q).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
    
    /**
     * Like findAllDescriptions, but leaves out rows whose code is in exclusionCodes. A null list
     * fails in the loop below.
     */
    @Override
    public List<String> findAllDescriptions(final Language language, final List<String> exclusionCodes) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<Relation> entity = q.from(getEntityClass());
        
        switch (language) {
	        case EN: {
	        	 q.select(entity.get(DESCRIPTION_EN));
	             q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_EN))));
	             break;
	        }
	        case FR: {
	        	 q.select(entity.get(DESCRIPTION_FR));
	             q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
	             break;
	        }
	        default: {
	        	 q.select(entity.get(DESCRIPTION_NL));
	             q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
	             break;
	        }
    	}
        // One "code <> x" predicate per excluded code, all joined with AND. For example, ["A","B"]
        // keeps rows whose code is neither A nor B.
        List<Predicate> predicates = new ArrayList<>();
        for (String code : exclusionCodes) {
            predicates.add(cb.notEqual(entity.get("code"), code));
        }
        // With an empty exclusion list no WHERE clause is added, so every description is returned.
        if (!predicates.isEmpty()) {
            q.where(cb.and(predicates.toArray(new Predicate[]{})));
        }
        
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Returns whole Relation entities with the given familyStatus, with no ordering set.
     */
    @Override
    public List<Relation> findAllByFamilyStatus(final boolean familyStatus) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Relation> q = cb.createQuery(Relation.class);
        Root<Relation> entity = q.from(getEntityClass());

        q.where(cb.equal(entity.get("familyStatus"), familyStatus));

        return getEntityMgr().createQuery(q).getResultList();
    }
    
}
