/*
 * Loads the parts that belong to one contact screen, optionally narrowed to those that suit a
 * patient's gender. The public overloads turn a Gender into a GenderRestriction, or into no
 * restriction, and both end in the single private criteria query. That query always filters on the
 * screen id. When a restriction is given, it also left-joins each part's medical data and keeps
 * parts with no restriction or the matching one.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ContactScreenPartDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.contactscreen.GenderRestriction;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.ContactScreenPartMedical;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

public class ContactScreenPartDaoImpl extends LookupEntityDaoImpl<ContactScreenPart> implements ContactScreenPartDao {

    @Inject
    public ContactScreenPartDaoImpl(Injector injector) {
        super(injector, ContactScreenPart.class);
    }

    @Override
    public List<ContactScreenPart> getContactScreenParts(Long contactScreenId) {
        // The cast selects the private GenderRestriction overload. A bare null would match both
        // the Gender and GenderRestriction overloads.
        return getContactScreenParts(contactScreenId, (GenderRestriction)null);
    }

    @Override
    public List<ContactScreenPart> getContactScreenParts(Long contactScreenId, Gender gender) {
        if(gender == null) {
            return getContactScreenParts(contactScreenId);
        } else {
            // MALE and FEMALE narrow the parts. UNKNOWN, like a null gender, returns every part of
            // the screen. Any other constant throws.
            switch(gender) {
            case MALE:
                return getContactScreenParts(contactScreenId, GenderRestriction.MALE_ONLY);
            case FEMALE:
                return getContactScreenParts(contactScreenId, GenderRestriction.FEMALE_ONLY);
            case UNKNOWN:
                return getContactScreenParts(contactScreenId);
            default:
                throw new IllegalArgumentException("Unknown gender " + gender);
            }
        }
    }

    private List<ContactScreenPart> getContactScreenParts(Long contactScreenId, GenderRestriction genderRestriction) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ContactScreenPart> q = cb.createQuery(ContactScreenPart.class);
        Root<ContactScreenPart> entity = q.from(getEntityClass());

        List<Predicate> predicates = new ArrayList<>();

        Path<Long> contactScreenIdPath = entity.get("contactScreen").get("id");
        predicates.add(cb.equal(contactScreenIdPath, contactScreenId));

        // With a null restriction, the gender join is never added, so only the screen-id predicate
        // applies.
        if(genderRestriction != null) {
            // The LEFT join keeps parts that have no contactScreenPartMedical row. For those parts
            // genderPath is null, so the isNull branch keeps them.
            Join<ContactScreenPart, ContactScreenPartMedical> medicalPart = entity.join(entity.getModel().getSingularAttribute("contactScreenPartMedical", ContactScreenPartMedical.class), JoinType.LEFT);
            Path<GenderRestriction> genderPath = medicalPart.get("genderRestriction");
            // Example: for FEMALE_ONLY, a part restricted to FEMALE_ONLY or with no restriction is
            // kept, and a MALE_ONLY part is dropped.
            predicates.add(cb.or(
                    cb.isNull(genderPath),
                    cb.equal(genderPath, genderRestriction)
                    ));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));

        return getEntityMgr().createQuery(q).getResultList();
    }
}
