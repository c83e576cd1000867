/*
 * Runs the clinical-label lookups as JPA Criteria queries: exact or set lookups by code, free-text
 * searches that split the input into ICPC2-style code tokens and text words, and a helper that
 * maps labels to ICPC2Code records through the injected ICPC2CodeDao. Each search method fills
 * three predicate lists through parseWordsAndReturnOrderByCodes. It then adds a category filter
 * (codes starting with '*', digit ranges at the second character, or a given code list), an
 * optional gender filter and the deleted = false test. Finally it orders the rows through
 * getOrderList and caps the row count. Every query tests all six ICPC2 code columns, so a match in
 * any one of them counts.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ClinicalLabelDao;
import be.seldetor.emr.client.dao.lookup.ICPC2CodeDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICD10Code;
import be.seldetor.emr.common.lookup.ICPC2Code;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Entity manager access and the entity class come from LookupEntityDaoImpl; this subclass only
 * builds and runs queries, keeping no state between calls apart from the injected ICPC2CodeDao.
 */
public class ClinicalLabelDaoImpl extends LookupEntityDaoImpl<ClinicalLabel> implements ClinicalLabelDao {

    /**
     * Matches any single non-ASCII character. toASCII applies it after NFD decomposition, which
     * splits accented letters into a base letter plus a combining mark, so only the mark is
     * removed.
     */
    private static final String ASCII_PATTERN = "[^\\p{ASCII}]";
    /**
     * Entity attribute names passed to Root.get. They must match the ClinicalLabel properties
     * (and, for ICD10CODE and DELETED, the ICD10Code properties), because Root.get rejects an
     * unknown attribute name while the query is being built.
     */
    private static final String IBUICODE = "ibuiCode";
    private static final String ICD10CODE = "icd10Code";
    private static final String ICD10CODE2 = "icd10Code2";
    private static final String ICD10CODE2X = "icd10Code2X";
    private static final String ICD10CODE2Y = "icd10Code2Y";
    /**
     * The six ICPC2 code columns. Every search here ORs over all of them, so a label qualifies
     * when any one of its codes matches.
     */
    private static final String ICPC2CODE = "icpc2Code";
    private static final String ICPC2CODE2 = "icpc2Code2";
    private static final String ICPC2CODE1X = "icpc2Code1X";
    private static final String ICPC2CODE2X = "icpc2Code2X";
    private static final String ICPC2CODE1Y = "icpc2Code1Y";
    private static final String ICPC2CODE2Y = "icpc2Code2Y";
    /**
     * Label and thesaurus columns by language. Only FR has its own columns; every other language,
     * EN included, reads the NL ones.
     */
    private static final String CLINICALLABEL_FR = "clinicalLabelFR";
    private static final String CLINICALLABEL_NL = "clinicalLabelNL";
    private static final String THESAURUS_FR = "thesaurusFR";
    private static final String THESAURUS_NL = "thesaurusNL";
    /**
     * Soft-delete flag; every query in this class requires it to be false, so deleted rows are
     * never returned.
     */
    private static final String DELETED = "deleted";

    /**
     * In SQL LIKE only '%' and '_' are wildcards, so '*' here is literal and the pattern matches
     * codes whose first character is '*', such as "*30".
     */
    private static final String PATTERN_START_WITH_STAR = "*%";
    /**
     * Checked with matches() against the lowercased token, so the whole token must fit: a letter
     * followed by two digits ("K85" lowered to "k85"), or '*' with two digits and an optional dot
     * followed by up to three digits ("*30", "*30.", "*30.125"). A token such as "k855" fails and
     * is treated as a text word.
     */
    private static final Pattern ICPC2_PATTERN = Pattern.compile("([a-z][0-9]{2}|\\*[0-9]{2}(\\.[0-9]{0,3})?)");

    /**
     * '_' stands for exactly one character, so "_0%" matches codes whose second character is 0
     * ("A03", "*05"), and "_30%" matches codes whose second and third characters are "30" ("A30",
     * "*30.1").
     */
    private static final String PATTERN_START_WITH_0 = "_0%";
    private static final String PATTERN_START_WITH_1 = "_1%";
    private static final String PATTERN_START_WITH_2 = "_2%";
    private static final String PATTERN_START_WITH_3 = "_3%";
    private static final String PATTERN_START_WITH_30 = "_30%";
    private static final String PATTERN_START_WITH_7 = "_7%";
    private static final String PATTERN_START_WITH_8 = "_8%";
    private static final String PATTERN_START_WITH_9 = "_9%";
    /**
     * Connector words dropped by acceptWord. They are only consulted for three- and four-letter
     * words, since shorter words are always dropped and longer ones always kept.
     */
    private static final String[] rejectWordsFR = { "car", "que", "avec", "sans", "chez", "mais", "donc", "pour" };
    private static final String[] rejectWordsNL = { "met", "van", "bij" };
    private static final String[] rejectWordsEN = { "with", "from", "but", "for" };
    /**
     * Used only by getICPC to turn a code string from a label into an ICPC2Code record.
     */
    private final ICPC2CodeDao icpc2CodeDao;

    /**
     * Both arguments are supplied by injection. The injector goes to the base class, and the
     * ICPC2CodeDao is kept for getICPC.
     */
    @Inject
    public ClinicalLabelDaoImpl(final Injector injector, final ICPC2CodeDao icpc2CodeDao) {
        super(injector, ClinicalLabel.class);
        this.icpc2CodeDao = icpc2CodeDao;
    }

    /**
     * Decides whether a lowercased token that is not a code becomes a search term. One- and
     * two-letter words are dropped. Three- and four-letter words are dropped only if they appear
     * in the language's reject list. Words of five letters or more are always kept. Example: "de"
     * gives false; "avec" gives false in FR but true in NL; "fievre" gives true.
     */
    private static boolean acceptWord(final String word, final Language language) {
        // A null or empty word skips this block and returns true. words.split(" ") yields an empty
        // token for two adjacent spaces or a leading space, so such a token is accepted and
        // becomes the pattern "%%".
        if (word != null && !word.isEmpty() && word.length() < 5) {
            if (word.length() <= 2) {
                return false;
            }
            final String[] rejectedWords;
            switch (language) {
                case FR:
                    rejectedWords = rejectWordsFR;
                    break;
                case NL:
                    rejectedWords = rejectWordsNL;
                    break;
                case EN:
                    rejectedWords = rejectWordsEN;
                    break;
                // Any other language value uses the NL list.
                default:
                    rejectedWords = rejectWordsNL;
            }
            // The comparison is case-sensitive; callers pass the lowercased word, so it lines up
            // with the lowercase lists.
            for (final String rejWord : rejectedWords) {
                if (rejWord.equals(word)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Lists the live labels in which icpc2Code equals one of the six code columns exactly, with no
     * prefix match and no case folding, optionally narrowed by gender and sorted by label text in
     * the requested language.
     */
    @Override
    public List<ClinicalLabel> findClinicalLabels(final String icpc2Code, final Gender gender, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());

        final Predicate searchPredicate = cb.and(cb.or(cb.equal(entity.get(ICPC2CODE), icpc2Code),
                cb.equal(entity.get(ICPC2CODE2), icpc2Code),
                cb.equal(entity.get(ICPC2CODE1X), icpc2Code),
                cb.equal(entity.get(ICPC2CODE2X), icpc2Code),
                cb.equal(entity.get(ICPC2CODE1Y), icpc2Code),
                cb.equal(entity.get(ICPC2CODE2Y), icpc2Code)),
                cb.equal(entity.get(DELETED), Boolean.FALSE)
        );
        // Returns null for any gender other than FEMALE or MALE, and the gender filter is then
        // left out of the WHERE clause.
        final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);
        if (genderPredicate == null) {
            q.where(searchPredicate);
        }
        else {
            q.where(searchPredicate, cb.and(genderPredicate));
        }

        // Sorts on the raw label column, while getOrderList sorts the search methods on the
        // lowercased label.
        if (language == Language.FR) {
            q.orderBy(cb.asc(entity.get(CLINICALLABEL_FR)));
        }
        else {
            q.orderBy(cb.asc(entity.get(CLINICALLABEL_NL)));
        }
        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Fetches an entity by its business key, which is a property called <code>icd10Code</code>.
     *
     * @param icd10Code The icd10Code
     * @return The ICD10Code
     */
    @Override
    public ICD10Code findICD10Code(final String icd10Code) {
        // Queries the ICD10Code entity rather than ClinicalLabel. getSingleResult throws
        // NoResultException when no live row has this code and NonUniqueResultException when
        // several do, so this method never returns null for a missing code.
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ICD10Code> q = cb.createQuery(ICD10Code.class);
        final Root<ICD10Code> entity = q.from(ICD10Code.class);
        q.where(cb.and(cb.equal(entity.get(ICD10CODE), icd10Code), cb.equal(entity.get(DELETED), Boolean.FALSE)));
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    /**
     * Builds a map from IBUI code to ICPC2Code by loading the live labels whose IBUI code is in
     * ibuiList, then resolving one code column of each label through icpc2CodeDao, which costs one
     * lookup per label.
     */
    @Override
    public Map<String, ICPC2Code> getICPC(final List<String> ibuiList) {
        final Map<String, ICPC2Code> icpc2Codes = new HashMap<>();
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());
        q.where(cb.and(entity.get(IBUICODE).in(ibuiList), cb.equal(entity.get(DELETED), Boolean.FALSE)));
        final List<ClinicalLabel> clinicalLabels = getEntityMgr().createQuery(q).getResultList();
        if (clinicalLabels.size() > 0) {
            // Only the first non-empty column is used, in the order icpc2Code, icpc2Code2, 1X, 2X,
            // 1Y, 2Y. If that code does not resolve, the label is skipped and the later columns
            // are not tried. Example: icpc2Code empty and icpc2Code2 "K86" gives an entry for K86;
            // icpc2Code "K85" not found gives no entry even when icpc2Code2 is set.
            for (final ClinicalLabel clinicalLabel : clinicalLabels) {
                if (clinicalLabel.getIcpc2Code() != null && !clinicalLabel.getIcpc2Code().isEmpty()) {
                    final ICPC2Code icpc2Code = icpc2CodeDao.findICPC2Code(clinicalLabel.getIcpc2Code());
                    if (icpc2Code != null) {
                        // The map is keyed by IBUI code, so when two live labels share one, the
                        // label read later replaces the earlier entry. Requested codes with no
                        // live label, or with no resolvable code, are absent from the map rather
                        // than mapped to null.
                        icpc2Codes.put(clinicalLabel.getIbuiCode(), icpc2Code);
                    }
                }
                else if (clinicalLabel.getIcpc2Code2() != null && !clinicalLabel.getIcpc2Code2().isEmpty()) {
                    final ICPC2Code icpc2Code = icpc2CodeDao.findICPC2Code(clinicalLabel.getIcpc2Code2());
                    if (icpc2Code != null) {
                        icpc2Codes.put(clinicalLabel.getIbuiCode(), icpc2Code);
                    }
                }
                else if (clinicalLabel.getIcpc2Code1X() != null && !clinicalLabel.getIcpc2Code1X().isEmpty()) {
                    final ICPC2Code icpc2Code = icpc2CodeDao.findICPC2Code(clinicalLabel.getIcpc2Code1X());
                    if (icpc2Code != null) {
                        icpc2Codes.put(clinicalLabel.getIbuiCode(), icpc2Code);
                    }
                }
                else if (clinicalLabel.getIcpc2Code2X() != null && !clinicalLabel.getIcpc2Code2X().isEmpty()) {
                    final ICPC2Code icpc2Code = icpc2CodeDao.findICPC2Code(clinicalLabel.getIcpc2Code2X());
                    if (icpc2Code != null) {
                        icpc2Codes.put(clinicalLabel.getIbuiCode(), icpc2Code);
                    }
                }
                else if (clinicalLabel.getIcpc2Code1Y() != null && !clinicalLabel.getIcpc2Code1Y().isEmpty()) {
                    final ICPC2Code icpc2Code = icpc2CodeDao.findICPC2Code(clinicalLabel.getIcpc2Code1Y());
                    if (icpc2Code != null) {
                        icpc2Codes.put(clinicalLabel.getIbuiCode(), icpc2Code);
                    }
                }
                else if (clinicalLabel.getIcpc2Code2Y() != null && !clinicalLabel.getIcpc2Code2Y().isEmpty()) {
                    final ICPC2Code icpc2Code = icpc2CodeDao.findICPC2Code(clinicalLabel.getIcpc2Code2Y());
                    if (icpc2Code != null) {
                        icpc2Codes.put(clinicalLabel.getIbuiCode(), icpc2Code);
                    }
                }
            }
        }
        return icpc2Codes;
    }

    @Override
    public ClinicalLabel findClinicalLabel(final String ibuiCode) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());
        // Runs getResultList instead of getSingleResult so that a missing code gives null rather
        // than an exception. With no ORDER BY, the row returned when several live labels share the
        // code depends on the database.
        q.where(cb.and(cb.equal(entity.get(IBUICODE), ibuiCode), cb.equal(entity.get(DELETED), Boolean.FALSE)));
        final List<ClinicalLabel> result = getEntityMgr().createQuery(q).getResultList();
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Searches the whole table with free text. Code tokens narrow by code prefix, text words
     * narrow by thesaurus or label text, and codes that start with '*' are kept out. An optional
     * gender filter applies, and at most maxClinicalLabelSearchResults rows are returned.
     */
    @Override
    public List<ClinicalLabel> findClinicalLabelsByWords(final Language language, final String words, final Gender gender, final int maxClinicalLabelSearchResults) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());

        final List<Predicate> searchWordsPredicates = new ArrayList<>();
        final List<Predicate> clinicalLabelPredicates = new ArrayList<>();
        final List<Predicate> icpc2codePredicates = new ArrayList<>();
        // The three lists are filled as a side effect. The boolean is true when at least one token
        // was an ICPC2-style code, and it later puts code ordering ahead of label ordering.
        final boolean orderByIcpc2Code = parseWordsAndReturnOrderByCodes(language, Arrays.asList(words.split(" ")), cb, entity, searchWordsPredicates, clinicalLabelPredicates, icpc2codePredicates);
        // With exclude = true these are six "does not start with '*'" tests. ORed below, they let
        // a row through when at least one code column holds a value not starting with '*'; a NULL
        // column gives an unknown result and does not count.
        final List<Predicate> extraIcpc2CodesPredicates = getExtraClinicalLabelPredicates(cb, entity, true);

        // A text word was accepted. The query needs the code tokens, the text words, the '*'
        // exclusion, optionally gender, and a live row.
        if (searchWordsPredicates.size() > 0) {
            final Predicate[] searchWordsPredicatesArray = searchWordsPredicates.toArray(new Predicate[searchWordsPredicates.size()]);
            final Predicate[] clinicalLabelPredicatesArray = clinicalLabelPredicates.toArray(new Predicate[clinicalLabelPredicates.size()]);
            final Predicate[] extraIcpc2CodesLabelPredicatesArray = extraIcpc2CodesPredicates.toArray(new Predicate[extraIcpc2CodesPredicates.size()]);
            final Predicate[] icpc2CodesPredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);

            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);
            if (genderPredicate == null) {
                // Either every text word appears in the thesaurus column or every text word
                // appears in the label column; one word in each does not match. An empty code
                // array gives cb.and() with no arguments, which is true. Example: "k85 fievre"
                // needs a code column starting with "k85" and "%fievre%" in the thesaurus or the
                // label.
                q.where(cb.and(cb.and(icpc2CodesPredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(extraIcpc2CodesLabelPredicatesArray),
                        cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(cb.and(icpc2CodesPredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(extraIcpc2CodesLabelPredicatesArray),
                        cb.and(genderPredicate), cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else if (icpc2codePredicates.size() > 0) {
            final Predicate[] icpc2CodesPredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate[] extraIcpc2CodesPredicatesArray = extraIcpc2CodesPredicates.toArray(new Predicate[extraIcpc2CodesPredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);

            if (genderPredicate == null) {
                q.where(cb.and(icpc2CodesPredicatesArray), cb.or(extraIcpc2CodesPredicatesArray), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                // cb.or around a single predicate gives that same predicate, so gender filters
                // exactly as in the other branch.
                q.where(cb.and(icpc2CodesPredicatesArray), cb.or(extraIcpc2CodesPredicatesArray), cb.or(genderPredicate), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else {
            // No code tokens and no accepted words, for example "de la" where both words are too
            // short, so no query is run.
            return Collections.emptyList();
        }

        // Rows are ordered before setMaxResults cuts the list, so the cap keeps the first N rows
        // in code-then-label order.
        q.orderBy(getOrderList(cb, entity, language, orderByIcpc2Code));

        return getEntityMgr().createQuery(q).setMaxResults(maxClinicalLabelSearchResults).getResultList();

    }

    /**
     * Same parsing as findClinicalLabelsByWords, restricted to labels that have one of the given
     * icpc2Codes in any code column. This variant has no gender filter.
     */
    @Override
    public List<ClinicalLabel> findClinicalLabelsByWordsAndChapter(final Language language, final String words, final List<String> icpc2Codes, final int maxClinicalLabelSearchResults) {

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());

        final List<Predicate> searchWordsPredicates = new ArrayList<>();
        final List<Predicate> clinicalLabelPredicates = new ArrayList<>();
        final List<Predicate> icpc2codeAsWordPredicates = new ArrayList<>();
        final boolean orderByIcpc2Code = parseWordsAndReturnOrderByCodes(language, Arrays.asList(words.split(" ")), cb, entity, searchWordsPredicates, clinicalLabelPredicates, icpc2codeAsWordPredicates);

        final List<Predicate> icpc2CodesPredicates = new ArrayList<>();
        // Each cb.or wraps a single IN test. The six tests are ORed in the query, so one column
        // whose value is in icpc2Codes is enough.
        icpc2CodesPredicates.add(cb.or(entity.get(ICPC2CODE).in(icpc2Codes)));
        icpc2CodesPredicates.add(cb.or(entity.get(ICPC2CODE2).in(icpc2Codes)));
        icpc2CodesPredicates.add(cb.or(entity.get(ICPC2CODE1X).in(icpc2Codes)));
        icpc2CodesPredicates.add(cb.or(entity.get(ICPC2CODE2X).in(icpc2Codes)));
        icpc2CodesPredicates.add(cb.or(entity.get(ICPC2CODE1Y).in(icpc2Codes)));
        icpc2CodesPredicates.add(cb.or(entity.get(ICPC2CODE2Y).in(icpc2Codes)));

        if (searchWordsPredicates.size() > 0) {
            final Predicate[] searchWordsPredicatesArray = searchWordsPredicates.toArray(new Predicate[searchWordsPredicates.size()]);
            final Predicate[] clinicalLabelPredicatesArray = clinicalLabelPredicates.toArray(new Predicate[clinicalLabelPredicates.size()]);
            final Predicate[] icpc2codesAsWordPredicatesArray = icpc2codeAsWordPredicates.toArray(new Predicate[icpc2codeAsWordPredicates.size()]);
            final Predicate[] icpc2CodesPredicatesArray = icpc2CodesPredicates.toArray(new Predicate[icpc2CodesPredicates.size()]);

            // Same shape as the general search, with the chapter list in place of the '*' filter:
            // code tokens AND (all words in the thesaurus OR all words in the label) AND some
            // column in icpc2Codes AND not deleted.
            q.where(cb.and(cb.and(icpc2codesAsWordPredicatesArray),
                    cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                    cb.or(icpc2CodesPredicatesArray),
                    cb.equal(entity.get(DELETED), Boolean.FALSE)));
        }
        else if (icpc2codeAsWordPredicates.size() > 0) {
            final Predicate[] icpc2codesAsWordPredicatesArray = icpc2codeAsWordPredicates.toArray(new Predicate[icpc2codeAsWordPredicates.size()]);
            final Predicate[] icpc2CodesPredicatesArray = icpc2CodesPredicates.toArray(new Predicate[icpc2CodesPredicates.size()]);
            q.where(cb.and(cb.and(icpc2codesAsWordPredicatesArray), cb.or(icpc2CodesPredicatesArray), cb.equal(entity.get(DELETED), Boolean.FALSE)));
        }
        else {
            // Nothing usable in the input, so an empty list is returned without querying.
            return Collections.emptyList();
        }
        q.orderBy(getOrderList(cb, entity, language, orderByIcpc2Code));
        return getEntityMgr().createQuery(q).setMaxResults(maxClinicalLabelSearchResults).getResultList();
    }

    /**
     * Same as findClinicalLabelsByWords, except that the text branch takes its category filter
     * from getCodesUpTo30Predicates. The code-only branch below has no category filter, only
     * gender and the deleted flag.
     */
    @Override
    public List<ClinicalLabel> findClinicalLabelsByWordsForCodesUpTo30(final Language language, final String words, final Gender gender, final int maxClinicalLabelSearchResults) {

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());

        final List<Predicate> searchWordsPredicates = new ArrayList<>();
        final List<Predicate> clinicalLabelPredicates = new ArrayList<>();
        final List<Predicate> icpc2codePredicates = new ArrayList<>();
        final boolean orderByIcpc2Code = parseWordsAndReturnOrderByCodes(language, Arrays.asList(words.split(" ")), cb, entity, searchWordsPredicates, clinicalLabelPredicates, icpc2codePredicates);

        if (searchWordsPredicates.size() > 0) {
            final Predicate[] searchWordsPredicatesArray = searchWordsPredicates.toArray(new Predicate[searchWordsPredicates.size()]);
            final Predicate[] clinicalLabelPredicatesArray = clinicalLabelPredicates.toArray(new Predicate[clinicalLabelPredicates.size()]);
            // An OR list: a row passes if any one of its tests holds, as traced in
            // getCodesUpTo30Predicates.
            final Predicate[] codesUpTo30PredicatesArray = getCodesUpTo30Predicates(cb, entity);
            final Predicate[] icpc2codePredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);

            if (genderPredicate == null) {
                q.where(cb.and(cb.and(icpc2codePredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(codesUpTo30PredicatesArray),
                        cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(cb.and(icpc2codePredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(codesUpTo30PredicatesArray),
                        cb.and(genderPredicate), cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else if (icpc2codePredicates.size() > 0) {
            // Code tokens only. No category filter is built here.
            final Predicate[] icpc2codePredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);
            if (genderPredicate == null) {
                q.where(cb.and(icpc2codePredicatesArray), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(icpc2codePredicatesArray), cb.or(genderPredicate), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else {
            return Collections.emptyList();
        }
        q.orderBy(getOrderList(cb, entity, language, orderByIcpc2Code));
        final List<ClinicalLabel> result = getEntityMgr().createQuery(q).setMaxResults(maxClinicalLabelSearchResults).getResultList();

        return result;
    }

    /**
     * Same as findClinicalLabelsByWords, except that the text branch takes its category filter
     * from getReasonIcpc2CodesPredicates. The code-only branch again tests only codes, gender and
     * the deleted flag.
     */
    @Override
    public List<ClinicalLabel> findClinicalLabelsByWordsForReason(final Language language, final String words, final Gender gender, final int maxClinicalLabelSearchResults) {

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());

        final List<Predicate> searchWordsPredicates = new ArrayList<>();
        final List<Predicate> clinicalLabelPredicates = new ArrayList<>();
        final List<Predicate> icpc2codePredicates = new ArrayList<>();
        final boolean orderByIcpc2Code = parseWordsAndReturnOrderByCodes(language, Arrays.asList(words.split(" ")), cb, entity, searchWordsPredicates, clinicalLabelPredicates, icpc2codePredicates);

        if (searchWordsPredicates.size() > 0) {
            final Predicate[] searchWordsPredicatesArray = searchWordsPredicates.toArray(new Predicate[searchWordsPredicates.size()]);
            final Predicate[] clinicalLabelPredicatesArray = clinicalLabelPredicates.toArray(new Predicate[clinicalLabelPredicates.size()]);
            // An OR of second-character digit tests and "starts with '*'" tests over all six code
            // columns.
            final Predicate[] reasonIcpc2CodesPredicatesArray = getReasonIcpc2CodesPredicates(cb, entity);
            final Predicate[] icpc2codePredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);

            if (genderPredicate == null) {
                q.where(cb.and(cb.and(icpc2codePredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(reasonIcpc2CodesPredicatesArray),
                        cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(cb.and(icpc2codePredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(reasonIcpc2CodesPredicatesArray),
                        cb.and(genderPredicate), cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else if (icpc2codePredicates.size() > 0) {
            // Code tokens only. The reason filter is not applied in this branch.
            final Predicate[] icpc2codePredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);

            if (genderPredicate == null) {
                q.where(cb.and(icpc2codePredicatesArray), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(icpc2codePredicatesArray), cb.or(genderPredicate), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else {
            return Collections.emptyList();
        }

        q.orderBy(getOrderList(cb, entity, language, orderByIcpc2Code));

        return getEntityMgr().createQuery(q).setMaxResults(maxClinicalLabelSearchResults).getResultList();
    }

    /**
     * Same as findClinicalLabelsByWords, except that the text branch keeps only labels with at
     * least one code starting with '*'. This is the reverse of the general search's '*' exclusion.
     */
    @Override
    public List<ClinicalLabel> findClinicalLabelsByWordsForTreatmentAndPlanning(final Language language, final String words, final Gender gender, final int maxClinicalLabelSearchResults) {

        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> q = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = q.from(getEntityClass());

        final List<Predicate> searchWordsPredicates = new ArrayList<>();
        final List<Predicate> clinicalLabelPredicates = new ArrayList<>();
        final List<Predicate> icpc2codePredicates = new ArrayList<>();
        final boolean orderByIcpc2Code = parseWordsAndReturnOrderByCodes(language, Arrays.asList(words.split(" ")), cb, entity, searchWordsPredicates, clinicalLabelPredicates, icpc2codePredicates);
        // With exclude = false these six tests match codes starting with '*'. ORed, they need at
        // least one column to start with '*'.
        final List<Predicate> procedureCodesPredicates = getExtraClinicalLabelPredicates(cb, entity, false);

        if (searchWordsPredicates.size() > 0) {
            final Predicate[] searchWordsPredicatesArray = searchWordsPredicates.toArray(new Predicate[searchWordsPredicates.size()]);
            final Predicate[] clinicalLabelPredicatesArray = clinicalLabelPredicates.toArray(new Predicate[clinicalLabelPredicates.size()]);
            final Predicate[] procedureCodesPredicatesArray = procedureCodesPredicates.toArray(new Predicate[procedureCodesPredicates.size()]);
            final Predicate[] icpc2codePredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);

            if (genderPredicate == null) {
                q.where(cb.and(cb.and(icpc2codePredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(procedureCodesPredicatesArray),
                        cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(cb.and(icpc2codePredicatesArray),
                        cb.or(cb.and(searchWordsPredicatesArray), cb.and(clinicalLabelPredicatesArray)),
                        cb.or(procedureCodesPredicatesArray),
                        cb.and(genderPredicate), cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else if (icpc2codePredicates.size() > 0) {
            // Code tokens only. The '*' requirement is not applied in this branch.
            final Predicate[] icpc2codePredicatesArray = icpc2codePredicates.toArray(new Predicate[icpc2codePredicates.size()]);
            final Predicate genderPredicate = getGenderClinicalLabelPredicates(cb, entity, gender);
            if (genderPredicate == null) {
                q.where(cb.and(icpc2codePredicatesArray), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
            else {
                q.where(cb.and(icpc2codePredicatesArray), cb.or(genderPredicate), cb.and(cb.equal(entity.get(DELETED), Boolean.FALSE)));
            }
        }
        else {
            return Collections.emptyList();
        }

        q.orderBy(getOrderList(cb, entity, language, orderByIcpc2Code));

        return getEntityMgr().createQuery(q).setMaxResults(maxClinicalLabelSearchResults).getResultList();
    }

    @Override
    public List<ClinicalLabel> findClinicalLabelsByIbuiCodes(final Set<String> ibuiCodes) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> cq = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = cq.from(getEntityClass());
        // Loads the live labels whose IBUI code is in the set; codes with no live row are simply
        // missing from the result.
        cq.where(cb.and(entity.get(IBUICODE).in(ibuiCodes), cb.equal(entity.get(DELETED), Boolean.FALSE)));
        return getEntityMgr().createQuery(cq).getResultList();
    }

    @Override
    public List<ClinicalLabel> findBySecondaryICD10Codes(final Collection<String> icd10Codes) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ClinicalLabel> cq = cb.createQuery(ClinicalLabel.class);
        final Root<ClinicalLabel> entity = cq.from(getEntityClass());

        final List<Predicate> orPredicates = new ArrayList<>();
        for (final String icd10code : icd10Codes) {
            orPredicates.add(cb.like(entity.get(ICD10CODE2), icd10code + "%"));
            orPredicates.add(cb.like(entity.get(ICD10CODE2X), icd10code + "%"));
            orPredicates.add(cb.like(entity.get(ICD10CODE2Y), icd10code + "%"));
        }

        // With an empty collection, cb.or() gets no arguments and is false, so the query still
        // runs but returns no rows.
        final Predicate or = cb.or(orPredicates.toArray(new Predicate[0]));

        cq.where(cb.and(or, cb.equal(entity.get(DELETED), Boolean.FALSE)));

        return getEntityMgr().createQuery(cq).getResultList();
    }

    /**
     * Sorts each space-separated token into one of three output lists and reports whether any
     * token was a code. Code tokens go to icpc2codeLabelPredicates and are ANDed by callers.
     * Accepted text words add one thesaurus test and one label test for the language. Rejected
     * words are silently dropped.
     */
    private boolean parseWordsAndReturnOrderByCodes(final Language language, final List<String> words, final CriteriaBuilder cb, final Root<ClinicalLabel> entity, final List<Predicate> searchWordsPredicates, final List<Predicate> clinicalLabelPredicates, final List<Predicate> icpc2codeLabelPredicates) {
        boolean orderByIcpc2Code = false;
        for (final String word : words) {
            // Lowercasing happens before the pattern test, so "K85" and "k85" are treated alike.
            final String lowerWord = word.toLowerCase();
            if (ICPC2_PATTERN.matcher(lowerWord).matches()) {
                orderByIcpc2Code = true;
                // A case-insensitive prefix match on the lowercased columns, ORed across all six
                // columns. In a token such as "*30" the '*' stays literal, so it matches stored
                // codes that start with "*30".
                icpc2codeLabelPredicates.add(cb.or(cb.like(cb.lower(entity.get(ICPC2CODE)), lowerWord + "%"),
                        cb.like(cb.lower(entity.get(ICPC2CODE2)), lowerWord + "%"),
                        cb.like(cb.lower(entity.get(ICPC2CODE1X)), lowerWord + "%"),
                        cb.like(cb.lower(entity.get(ICPC2CODE1Y)), lowerWord + "%"),
                        cb.like(cb.lower(entity.get(ICPC2CODE2X)), lowerWord + "%"),
                        cb.like(cb.lower(entity.get(ICPC2CODE2Y)), lowerWord + "%"))
                );
            }
            else if (acceptWord(lowerWord, language)) {
                // '*' is removed from text words before accents are stripped: "Fièvre*" becomes
                // "fièvre*", then "fièvre", then "fievre". Only the search word is folded to
                // ASCII; the column value is lowercased by the database but keeps its accents.
                final String searchWord = toASCII(StringUtils.replace(lowerWord, "*", ""));
                if (language.equals(Language.FR)) {
                    // Contains-match on both columns. The two lists stay parallel, so callers can
                    // require every word in the thesaurus or every word in the label.
                    searchWordsPredicates.add(cb.like(cb.lower(entity.get(THESAURUS_FR)), "%" + searchWord + "%"));
                    clinicalLabelPredicates.add(cb.like(cb.lower(entity.get(CLINICALLABEL_FR)), "%" + searchWord + "%"));
                }
                else {
                    searchWordsPredicates.add(cb.like(cb.lower(entity.get(THESAURUS_NL)), "%" + searchWord + "%"));
                    clinicalLabelPredicates.add(cb.like(cb.lower(entity.get(CLINICALLABEL_NL)), "%" + searchWord + "%"));
                }
            }
        }
        return orderByIcpc2Code;
    }

    /**
     * Returns six LIKE tests, one per code column, for a leading '*'. exclude = true gives "does
     * not start with '*'" and false gives "starts with '*'". Callers OR the list, so one column is
     * enough in either mode.
     */
    private List<Predicate> getExtraClinicalLabelPredicates(final CriteriaBuilder cb, final Root<ClinicalLabel> entity, final boolean exclude) {
        final List<Predicate> extraPredicates = new ArrayList<>();

        if (exclude) {
            extraPredicates.add(cb.notLike(entity.get(ICPC2CODE), PATTERN_START_WITH_STAR));
            extraPredicates.add(cb.notLike(entity.get(ICPC2CODE2), PATTERN_START_WITH_STAR));

            extraPredicates.add(cb.notLike(entity.get(ICPC2CODE1X), PATTERN_START_WITH_STAR));
            extraPredicates.add(cb.notLike(entity.get(ICPC2CODE2X), PATTERN_START_WITH_STAR));

            extraPredicates.add(cb.notLike(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_STAR));
            extraPredicates.add(cb.notLike(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_STAR));
        }
        else {
            extraPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_STAR));
            extraPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_STAR));

            extraPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_STAR));
            extraPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_STAR));

            extraPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_STAR));
            extraPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_STAR));
        }
        return extraPredicates;
    }

    /**
     * Builds the gender filter from which of the X and Y code columns are filled. It returns null
     * for any gender other than FEMALE or MALE, and every caller checks for that before adding it.
     */
    private Predicate getGenderClinicalLabelPredicates(final CriteriaBuilder cb, final Root<ClinicalLabel> entity, final Gender gender) {
        // True when at least one Y column and at least one X column are non-null; such rows pass
        // for both genders.
        final Predicate commonPredicate = cb.and(
                cb.or(cb.isNotNull(entity.get(ICPC2CODE1Y)), cb.isNotNull(entity.get(ICPC2CODE2Y))),
                cb.or(cb.isNotNull(entity.get(ICPC2CODE1X)), cb.isNotNull(entity.get(ICPC2CODE2X)))
        );
        // FEMALE keeps rows with no Y codes, or rows that have both kinds. Example: 1X set and
        // both Y null is kept; 1Y set and both X null fails both parts and is dropped.
        if (gender == Gender.FEMALE) {
            final Predicate femalePredicate = cb.and(
                    cb.isNull(entity.get(ICPC2CODE1Y)),
                    cb.isNull(entity.get(ICPC2CODE2Y))
            );
            return cb.or(femalePredicate, commonPredicate);
        }
        else if (gender == Gender.MALE) {
            final Predicate malePredicate = cb.and(
                    cb.isNull(entity.get(ICPC2CODE1X)),
                    cb.isNull(entity.get(ICPC2CODE2X))
            );
            return cb.or(malePredicate, commonPredicate);
        }
        else {
            return null;
        }
    }

    /**
     * Category filter for the reason search: any code column whose second character is 0, 1, 2, 3,
     * 7, 8 or 9, or which starts with '*'. Example: "A04" passes through "_0%"; "A45" passes only
     * if another column passes; "*45" passes through the '*' test.
     */
    private Predicate[] getReasonIcpc2CodesPredicates(final CriteriaBuilder cb, final Root<ClinicalLabel> entity) {
        final List<Predicate> reasonIcpc2CodesPredicates = new ArrayList<>();
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_0));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_1));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_2));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_3));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_7));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_8));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_9));

        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_0));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_1));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_2));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_3));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_7));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_8));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_9));

        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_0));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_1));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_2));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_3));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_7));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_8));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_9));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_0));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_1));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_2));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_3));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_7));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_8));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_9));

        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_0));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_1));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_2));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_3));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_7));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_8));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_9));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_0));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_1));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_2));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_3));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_7));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_8));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_9));

        // The "starts with '*'" tests join the same OR list, so a code starting with '*' passes
        // whatever digits follow it.
        reasonIcpc2CodesPredicates.addAll(getExtraClinicalLabelPredicates(cb, entity, false));
        return reasonIcpc2CodesPredicates.toArray(new Predicate[reasonIcpc2CodesPredicates.size()]);
    }

    /**
     * Category filter for the codes-up-to-30 search. A column passes when its second character is
     * 0, 1 or 2, or its second and third characters are "30". Example: "A29" passes; "A31" fails
     * the prefix tests.
     */
    private Predicate[] getCodesUpTo30Predicates(final CriteriaBuilder cb, final Root<ClinicalLabel> entity) {
        final List<Predicate> codesUpTo30Predicates = new ArrayList<>();
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_0));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_1));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_2));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE), PATTERN_START_WITH_30));

        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_0));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_1));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_2));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2), PATTERN_START_WITH_30));

        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_0));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_1));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_2));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1X), PATTERN_START_WITH_30));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_0));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_1));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_2));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2X), PATTERN_START_WITH_30));

        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_0));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_1));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_2));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE1Y), PATTERN_START_WITH_30));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_0));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_1));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_2));
        codesUpTo30Predicates.add(cb.like(entity.get(ICPC2CODE2Y), PATTERN_START_WITH_30));

        // The "does not start with '*'" tests join the same OR list, so any column with a non-null
        // value not starting with '*' also satisfies the whole filter. Example: "K85" in icpc2Code
        // passes through that test.
        codesUpTo30Predicates.addAll(getExtraClinicalLabelPredicates(cb, entity, true));
        return codesUpTo30Predicates.toArray(new Predicate[codesUpTo30Predicates.size()]);
    }

    /**
     * When a code token was searched, rows sort by the six code columns in turn and then by the
     * lowercased label. Otherwise they sort by the lowercased label alone. Only FR uses the FR
     * label; every other language sorts on the NL label.
     */
    private List<Order> getOrderList(final CriteriaBuilder cb, final Root<ClinicalLabel> entity, final Language language, final boolean orderByIcpc2Code) {
        final List<Order> orderList = new ArrayList<>(0);
        if (orderByIcpc2Code) {
            orderList.add(cb.asc(entity.get(ICPC2CODE)));
            orderList.add(cb.asc(entity.get(ICPC2CODE2)));
            orderList.add(cb.asc(entity.get(ICPC2CODE1X)));
            orderList.add(cb.asc(entity.get(ICPC2CODE1Y)));
            orderList.add(cb.asc(entity.get(ICPC2CODE2X)));
            orderList.add(cb.asc(entity.get(ICPC2CODE2Y)));
        }
        if (language.equals(Language.FR)) {
            orderList.add(cb.asc(cb.lower(entity.get(CLINICALLABEL_FR))));
        }
        else {
            orderList.add(cb.asc(cb.lower(entity.get(CLINICALLABEL_NL))));
        }
        return orderList;
    }

    /**
     * Folds a word to plain ASCII: NFD splits "é" into "e" plus a combining mark, and the regex
     * drops the mark. Characters with no ASCII base, such as "ß" or "œ", are dropped entirely
     * rather than replaced, so "cœur" becomes "cur".
     */
    private String toASCII(final String word) {
        return Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll(ASCII_PATTERN, "");
    }

}
