/*
 * Reads code-usage ranking rows (FXCodeRank) through the JPA Criteria API and totals them per
 * ibuiCode. The three ranking methods share one pipeline. Each groups rows by ibuiCode, sums their
 * rank, keeps the groups that pass a HAVING filter, orders by the sum descending, cuts the list at
 * maxResult and copies each code and total into a map. They differ only in the icpc2Code
 * condition: none, a fixed set of LIKE patterns, or an explicit list of codes.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CodeRankDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXCodeRank;
import be.seldetor.emr.dto.javafx.dao.FXCodeRankDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.Tuple;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Root;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class CodeRankDaoImpl extends AbstractEntityDaoImpl<FXCodeRank> implements CodeRankDao {

    /**
     * Root.get resolves these names at run time, so they must match FXCodeRank attribute names; a
     * renamed entity field fails only when the query is built.
     */
    private static final String RANK = "rank";
    private static final String IBUICODE = "ibuiCode";
    private static final String ICPC2CODE = "icpc2Code";
    private static final String EMPTY = "";
    /**
     * In LIKE, '_' matches exactly one character and '%' any remainder, so "_0%" matches "A05" but
     * not "A50"; '*' is no LIKE wildcard, so "*%" matches values that begin with a literal
     * asterisk.
     */
    private static final String PATTERN_START_WITH_STAR = "*%";
    private static final String PATTERN_START_WITH_0 = "_0%";
    private static final String PATTERN_START_WITH_1 = "_1%";
    private static final String PATTERN_START_WITH_2 = "_2%";
    private static final String PATTERN_START_WITH_30 = "_30%";

    @Inject
    public CodeRankDaoImpl(final FXCodeRankDao<FXCodeRank> fxDao,
                           final Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXCodeRank> getCodeRankEntries() {
        // Builds an unfiltered select with no ordering, so every row comes back in whatever order
        // the database returns.
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXCodeRank> q = cb.createQuery(FXCodeRank.class);
        q.from(FXCodeRank.class);
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public Map<String, Long> mostFrequentlyUsed(final Integer maxResult) {
        Map<String, Long> ranking = new HashMap<>(0);
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<FXCodeRank> codeRank = cq.from(FXCodeRank.class);
        Expression<Long> sumRank = cb.sum(codeRank.get(RANK));
        cq.select(cb.tuple(codeRank.get(IBUICODE), sumRank));
        cq.groupBy(codeRank.get(IBUICODE));
        cq.having(cb.and(cb.isNotNull(codeRank.get(IBUICODE)), cb.notLike(codeRank.get(IBUICODE), EMPTY)));
        cq.orderBy(cb.desc(sumRank));
        // The limit applies after the descending sort, so it keeps the highest totals: sums A=12,
        // B=7, C=3 with maxResult 2 give A and B. maxResult is unboxed for setMaxResults, so null
        // throws a NullPointerException.
        List<Tuple> result = getEntityMgr().createQuery(cq).setMaxResults(maxResult).getResultList();
        for (Tuple t : result) {
            // Position 0 is the code and 1 the sum; going through toString accepts whichever
            // numeric type the provider returns for the sum. Codes are unique per group, so put
            // never overwrites, but the HashMap keeps no order.
            ranking.put(t.get(0).toString(), Long.valueOf(t.get(1).toString()));
        }
        return ranking;
    }

    @Override
    public Map<String, Long> mostFrequentlyUsedForReason(final Integer maxResult) {
        Map<String, Long> ranking = new HashMap<>(0);
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<FXCodeRank> codeRank = cq.from(FXCodeRank.class);
        Expression<Long> sumRank = cb.sum(codeRank.get(RANK));
        cq.select(cb.tuple(codeRank.get(IBUICODE), sumRank));
        cq.groupBy(codeRank.get(IBUICODE));
        // A group passes when icpc2Code has 0, 1 or 2 as its second character, or 30 as its second
        // and third, and does not start with an asterisk: "A03" and "A30" pass, "A45" fails, and
        // "*01" fails although it matches the first pattern.
        cq.having(cb.and(
                cb.isNotNull(codeRank.get(IBUICODE)),
                cb.notLike(codeRank.get(IBUICODE), EMPTY),
                cb.or(
                        cb.like(codeRank.get(ICPC2CODE), PATTERN_START_WITH_0),
                        cb.like(codeRank.get(ICPC2CODE), PATTERN_START_WITH_1),
                        cb.like(codeRank.get(ICPC2CODE), PATTERN_START_WITH_2),
                        cb.like(codeRank.get(ICPC2CODE), PATTERN_START_WITH_30)
                ),
                cb.notLike(codeRank.get(ICPC2CODE), PATTERN_START_WITH_STAR)));
        cq.orderBy(cb.desc(sumRank));
        List<Tuple> result = getEntityMgr().createQuery(cq).setMaxResults(maxResult).getResultList();
        for (Tuple t : result) {
            ranking.put(t.get(0).toString(), Long.valueOf(t.get(1).toString()));
        }
        return ranking;
    }

    @Override
    public Map<String, Long> mostFrequentlyUsedForChapter(final Integer maxResult, final List<String> icpc2Codes) {
        Map<String, Long> ranking = new HashMap<>(0);
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<FXCodeRank> codeRank = cq.from(FXCodeRank.class);
        Expression<Long> sumRank = cb.sum(codeRank.get(RANK));
        cq.select(cb.tuple(codeRank.get(IBUICODE), sumRank));
        cq.groupBy(codeRank.get(IBUICODE));
        // Unlike the reason variant, icpc2Code must equal one of the given codes exactly; no
        // pattern matching is applied.
        cq.having(cb.and(
                cb.isNotNull(codeRank.get(IBUICODE)),
                cb.notLike(codeRank.get(IBUICODE), EMPTY),
                codeRank.get(ICPC2CODE).in(icpc2Codes)));
        cq.orderBy(cb.desc(sumRank));
        List<Tuple> result = getEntityMgr().createQuery(cq).setMaxResults(maxResult).getResultList();
        for (Tuple t : result) {
            ranking.put(t.get(0).toString(), Long.valueOf(t.get(1).toString()));
        }
        return ranking;
    }

}
