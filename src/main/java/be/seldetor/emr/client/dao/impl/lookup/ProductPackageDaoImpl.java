/*
 * Queries the product package lookup table with JPA criteria: free-text search over descriptions
 * and search terms, lookups by VMP code, VMP group, CNK codes, CNK/CTI pairs and hierarchy prefix,
 * and a fixed vaccination selection. Most queries keep only rows whose outdated flag is false, and
 * lists are sorted by a description column chosen from the language. Each call builds its own
 * query from the entity manager supplied by the inherited base class. The only shared state is the
 * set of attribute-name constants, which must match the ProductPackage mapping, including the vmp
 * association and the hierarchy join.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ProductPackageDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.MedicationUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ProductPackageDaoImpl extends LookupEntityDaoImpl<ProductPackage> implements ProductPackageDao {
    
    /**
     * Attribute names used in criteria paths; VMP and HIERARCHY name associations that are
     * navigated or joined, while the others are columns on ProductPackage itself.
     */
    private static final String INDEX = "index";
    private static final String PUBLIC_PRICE = "publicPrice";
    private static final String CNK_CODE = "cnkCode";
    private static final String CTI_EXTENDED = "ctiExtended";
    private static final String VMP = "vmp"; 
    private static final String VMP_CODE = "vmpCode";
    private static final String VMP_GROUP_ID = "vmpGroupId";
    private static final String OUTDATED = "outdated";
    private static final String OTC = "otc";
    private static final String PRESCRIBABLE_END = "prescribableEnd";
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    private static final String SEARCH_TERMS_NL = "searchTermsNl";
    private static final String SEARCH_TERMS_FR = "searchTermsFr";
    private static final String HIERARCHY = "hierarchy";
    private static final String HIERARCHY_HYR = "hyr";
    private static final String CONTENT_MULTIPLIER = "contentMultiplier";
    /**
     * LIKE prefix patterns matched against the hierarchy hyr column in findVaccinations; the
     * trailing % makes each a starts-with test, and the second, longer prefix also begins with the
     * first.
     */
    private static final String VACCINATION_HYR = "LA%";
    private static final String VACCINATION_COVID_19_HYR = "LAAP%";

    @Inject
    public ProductPackageDaoImpl(final Injector injector) {
        super(injector, ProductPackage.class);
    }

    /**
     * Returns only packages whose outdated flag is false, in no defined order; the two-argument
     * overload is the way to include outdated rows.
     */
    @Override
    public List<ProductPackage> findAll() {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        q.where(cb.isFalse(entity.get(OUTDATED)));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findAll(final Language language, final boolean includeOutdated) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        if (!includeOutdated) {
            q.where(cb.isFalse(entity.get(OUTDATED)));
        }

        // French sorts by the lowercased French description; every other language, English
        // included, sorts by the Dutch one.
        if (language == Language.FR) {
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
        } else {
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findBySearchTerms(final String description, final Language language,
                                                  final boolean prescribableOnly, final Boolean otc) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());
        // As in findAll, only FR selects the French columns; every other language, EN included,
        // searches the Dutch description and search terms. Both sides are lowercased, so matching
        // ignores case.
        final Expression<String> descriptionIdentifier = cb.lower(entity.get(language == Language.FR ? DESCRIPTION_FR : DESCRIPTION_NL));
        final Expression<String> searchTermIdentifier = cb.lower(entity.get(language == Language.FR ? SEARCH_TERMS_FR : SEARCH_TERMS_NL));
        // The lowercased input is split on single spaces and each word becomes a %word% pattern.
        // All words must appear in the description, or all must appear in the search terms, in any
        // order. For example, "Para 500" needs both %para% and %500% inside one of the two
        // columns.
        final List<String> keyWords = Arrays.asList(StringUtils.lowerCase(description).split(" "));
        final Predicate descriptionPredicate = cb.and(keyWords.stream()
                .map(keyWord -> "%" + keyWord + "%")
                .map(wildCardKeyWord -> cb.like(descriptionIdentifier, wildCardKeyWord))
                .toArray(Predicate[]::new));
        final Predicate searchTermsPredicate = cb.and(keyWords.stream()
                .map(keyWord -> "%" + keyWord + "%")
                .map(wildCardKeyWord -> cb.like(searchTermIdentifier, wildCardKeyWord))
                .toArray(Predicate[]::new));
        Predicate where = cb.or(searchTermsPredicate, descriptionPredicate);
        // OTC packages count as prescribable while not outdated. Other packages count while
        // prescribableEnd is null or not before the start of today, so a package whose end falls
        // today is still included.
        if (prescribableOnly) {
            final Date startOfDay = DateTimeUtils.startOfDay(new Date());
            final Predicate isOtc = cb.isTrue(entity.get(OTC));
            final Predicate otcPrescribable = cb.isFalse(entity.get(OUTDATED));
            final Predicate packagePrescribable = cb.or(
                    cb.isNull(entity.get(PRESCRIBABLE_END)),
                    cb.greaterThanOrEqualTo(entity.get(PRESCRIBABLE_END), startOfDay)
            );
            final Predicate prescribablePredicate = cb.or(
                    cb.and(isOtc, otcPrescribable),
                    cb.and(cb.not(isOtc), packagePrescribable)
            );
            where = cb.and(prescribablePredicate, where);
        }
        // A null otc adds no OTC filter; true or false keeps only packages whose otc flag equals
        // it.
        if (otc != null) {
            where = cb.and(otc ? cb.isTrue(entity.get(OTC)) : cb.isFalse(entity.get(OTC)), where);
        }
        q.where(where);
        // Results are sorted by the same lowercased description column that was searched.
        q.orderBy(cb.asc(descriptionIdentifier));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findByVMPId(final String vmpId, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        // The vmp association is navigated to reach vmpCode, so a package without a vmp can never
        // match.
        q.where(
                cb.isFalse(entity.get(OUTDATED)),
                cb.equal(entity.get(VMP).get(VMP_CODE), vmpId)
        );

        // A null index or null public price is replaced by Double.MAX_VALUE, so such packages sort
        // after the others; for example, indexes 2, null, 1 come out as 1, 2, null. Ties fall
        // through to price, then to the lowercased description in the chosen language.
        final Order indexOrder = cb.asc(cb.coalesce(entity.get(INDEX), Double.valueOf(Double.MAX_VALUE)));
        final Order priceOrder = cb.asc(cb.coalesce(entity.get(PUBLIC_PRICE), Double.valueOf(Double.MAX_VALUE)));
        if (language == Language.FR) {
            q.orderBy(indexOrder, priceOrder, cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
        } else {
            q.orderBy(indexOrder, priceOrder, cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findByVMPGroupId(final String vmpGroupId, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        // Uses the same filtering and ordering as findByVMPId, but matches the package's own
        // vmpGroupId column instead of going through the vmp association.
        q.where(
                cb.isFalse(entity.get(OUTDATED)),
                cb.equal(entity.get(VMP_GROUP_ID), vmpGroupId)
        );

        final Order indexOrder = cb.asc(cb.coalesce(entity.get(INDEX), Double.valueOf(Double.MAX_VALUE)));
        final Order priceOrder = cb.asc(cb.coalesce(entity.get(PUBLIC_PRICE), Double.valueOf(Double.MAX_VALUE)));
        if (language == Language.FR) {
            q.orderBy(indexOrder, priceOrder, cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
        } else {
            q.orderBy(indexOrder, priceOrder, cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findByCnkCode(final Set<String> cnkCodes) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        final Predicate isOutdated = cb.isFalse(entity.get(OUTDATED));
        // A null or empty set drops the CNK filter entirely, so every package whose outdated flag
        // is false is returned; otherwise all codes go into one IN list.
        if (CollectionUtils.isNotEmpty(cnkCodes)) {
            final CriteriaBuilder.In<String> in = cb.in(entity.get(CNK_CODE));
            for (final String cnkCode : cnkCodes) {
                in.value(cnkCode);
            }
            q.where(isOutdated, in);
        } else {
            q.where(isOutdated);
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findByCnkCti(final Set<String> cnkCtis) {
        // Empty input returns an empty list without running a query, and so does input in which
        // every entry produces no predicate.
        if (CollectionUtils.isEmpty(cnkCtis)) {
            return List.of();
        }
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        // Each entry becomes its own predicate and the predicates are ORed, so a package matches
        // when it satisfies any one entry; entries that produce null are dropped.
        final Predicate[] cnkCtiPredicates = cnkCtis
                .stream()
                .map(cnkCti -> toCnkCtiPredicate(cb, entity, cnkCti))
                .filter(Objects::nonNull)
                .toArray(Predicate[]::new);

        if (cnkCtiPredicates.length == 0) {
            return List.of();
        }

        q.where(
                cb.isFalse(entity.get(OUTDATED)),
                cb.or(cnkCtiPredicates)
        );

        return getEntityMgr().createQuery(q).getResultList();
    }

    private static Predicate toCnkCtiPredicate(final CriteriaBuilder cb,
                                               final Root<ProductPackage> entity,
                                               final String cnkCti) {
        // CnkCtiUtils splits the combined value into a CNK part and an extended CTI part. Only the
        // non-blank parts must equal the package's columns, and the entry is skipped when both
        // parts are blank.
        final var cnkCode = CnkCtiUtils.getCnkCode(cnkCti);
        final var ctiExtended = CnkCtiUtils.getCtiExtended(cnkCti);
        if (StringUtils.isBlank(cnkCode) && StringUtils.isBlank(ctiExtended)) {
            return null;
        }

        if (StringUtils.isBlank(ctiExtended)) {
            return cb.equal(entity.get(CNK_CODE), cnkCode);
        }

        if (StringUtils.isBlank(cnkCode)) {
            return cb.equal(entity.get(CTI_EXTENDED), ctiExtended);
        }

        return cb.and(
                cb.equal(entity.get(CNK_CODE), cnkCode),
                cb.equal(entity.get(CTI_EXTENDED), ctiExtended)
        );
    }

    @Override
    public ProductPackage findCheapestProductPackageByVMPGroupId(String vmpGroupId) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());

        q.where(
                cb.isFalse(entity.get(OUTDATED)),
                cb.equal(entity.get(VMP_GROUP_ID), vmpGroupId)
        );
        // Picks the non-outdated package in the group with the lowest index, with ties broken by
        // the lowercased Dutch description. Public price is not used. Unlike findByVMPGroupId,
        // index is not coalesced, so the database decides where null indexes land.
        q.orderBy(cb.asc(entity.get(INDEX)), cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));

        List<ProductPackage> resultList = getEntityMgr().createQuery(q).getResultList();
        // Null is returned when the group has no non-outdated package.
        return resultList.isEmpty() ? null : resultList.get(0);
    }

    @Override
    public List<ProductPackage> findVaccinations(final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());
        // A left join keeps packages that have no hierarchy, so they can still be selected through
        // the CNK code branch below.
        final Join<Object, Object> hierarchy = entity.join(HIERARCHY, JoinType.LEFT);

        // Three alternatives are ORed. A row matches when its hyr starts with VACCINATION_HYR and
        // contentMultiplier is at most 1, when its hyr starts with the longer COVID-19 prefix
        // whatever the multiplier, or when its CNK code is
        // MedicationUtils.MANUAL_VACCINATIONS_CNK_CODE.
        q.where(cb.or(
                cb.and(
                        cb.like(hierarchy.get(HIERARCHY_HYR), VACCINATION_HYR),
                        cb.le(entity.get(CONTENT_MULTIPLIER), 1)
                ),
                cb.like(hierarchy.get(HIERARCHY_HYR), VACCINATION_COVID_19_HYR),
                cb.in(entity.get(CNK_CODE)).value(MedicationUtils.MANUAL_VACCINATIONS_CNK_CODE)
        ));

        // Outdated rows are kept here and placed after current ones, because ascending order puts
        // false first. Within each group, rows are ordered by the raw, case-sensitive description.
        if (language.equals(Language.FR)) {
            q.orderBy(cb.asc(entity.get(OUTDATED)), cb.asc(entity.get(DESCRIPTION_FR)));
        } else {
            q.orderBy(cb.asc(entity.get(OUTDATED)), cb.asc(entity.get(DESCRIPTION_NL)));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ProductPackage> findByHyr(final String hyr, final Language language, final boolean includeOutdated, final Boolean otc) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ProductPackage> q = cb.createQuery(ProductPackage.class);
        final Root<ProductPackage> entity = q.from(getEntityClass());
        // This is an inner join, unlike in findVaccinations, so packages without a hierarchy never
        // match. The hyr argument is used as a LIKE prefix: "AB" becomes "AB%", and any % or _
        // inside it also act as wildcards.
        final Join<Object, Object> hierarchy = entity.join(HIERARCHY);

        Predicate where = cb.like(hierarchy.get(HIERARCHY_HYR), hyr + "%");

        // includeOutdated and otc only add conditions; with includeOutdated true and otc null, the
        // hyr prefix is the only filter.
        if (!includeOutdated) {
            where = cb.and(cb.isFalse(entity.get(OUTDATED)), where);
        }

        if (otc != null) {
            where  = cb.and(otc ? cb.isTrue(entity.get(OTC)) : cb.isFalse(entity.get(OTC)), where);
        }

        q.where(where);

        // Sorted like findVaccinations: current packages first, then by case-sensitive
        // description, in French for FR and in Dutch otherwise.
        if (Language.FR == language) {
            q.orderBy(cb.asc(entity.get(OUTDATED)), cb.asc(entity.get(DESCRIPTION_FR)));
        } else {
            q.orderBy(cb.asc(entity.get(OUTDATED)), cb.asc(entity.get(DESCRIPTION_NL)));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }
}
