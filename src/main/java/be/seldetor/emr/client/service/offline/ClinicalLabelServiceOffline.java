/*
 * Searches clinical labels locally and orders them by how often codes have been used. Each quick
 * search asks ClinicalLabelDao for up to MAX_SEARCH_RESULTS_BEFORE_SORTING candidates.
 * doDefaultRanking then loads usage counts for that many top codes from CodeRankDao and passes
 * labels and counts to ClinicalLabelUtils.doRanking with MAX_SEARCH_RESULTS as the limit. The
 * mostFrequentlyUsed variants work the other way round: they take the top ranked codes first, load
 * labels for exactly those codes, and rank them in the user language from LocalContext.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CodeRankDao;
import be.seldetor.emr.client.dao.lookup.ClinicalLabelDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.impl.ClinicalLabelServiceBase;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.util.ClinicalLabelUtils;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContextScoped
public class ClinicalLabelServiceOffline extends ClinicalLabelServiceBase implements ClinicalLabelService {

    /**
     * The limit handed to every ranking call, read once at class load with a default of 30; it is
     * also how many top codes mostFrequentlyUsed asks CodeRankDao for.
     */
    private static final int MAX_SEARCH_RESULTS = Configuration.getIntegerProperty("database.maxSearchResults.clinicalLabel", 30);

    /**
     * The candidate pool size for text searches, default 1000. Ranking a pool wider than the final
     * limit lets a frequently used label that the DAO returned late still reach the top; the same
     * number bounds the usage counts loaded by doDefaultRanking.
     */
    private static final int MAX_SEARCH_RESULTS_BEFORE_SORTING = Configuration.getIntegerProperty("database.maxSearchResults.clinicalLabel.beforeSorting", 1000);

    protected final LocalContext context;

    private final ClinicalLabelDao clinicalLabelDao;
    private final CodeRankDao codeRankDao;

    @Inject
    public ClinicalLabelServiceOffline(final LocalContext context, final ClinicalLabelDao clinicalLabelDao, final CodeRankDao codeRankDao) {

        this.context = context;
        this.clinicalLabelDao = clinicalLabelDao;
        this.codeRankDao = codeRankDao;
    }

    @Override
    public List<ClinicalLabel> quickSearch(final Language language, final String searchText, final Gender gender) {

        return doDefaultRanking(clinicalLabelDao.findClinicalLabelsByWords(language, searchText, gender, MAX_SEARCH_RESULTS_BEFORE_SORTING), language);
    }

    @Override
    public List<ClinicalLabel> quickSearch(final Language language, final String searchText, final Gender gender, final boolean excludeCodesUpTo30) {

        return doDefaultRanking(clinicalLabelDao.findClinicalLabelsByWordsForCodesUpTo30(language, searchText, gender, MAX_SEARCH_RESULTS_BEFORE_SORTING), language);
    }

    @Override
    public List<ClinicalLabel> quickSearch(final Language language, final String searchText, final Gender gender, final boolean excludeCodesUpTo30, final List<ICPC2Code> chapters) {

        // Chapters are reduced to their ICPC2 code strings; a null or empty chapter list gives an
        // empty code list, which goes to the DAO as it is.
        List<String> icpc2CodeList = new ArrayList<>(0);
        if(chapters != null && !chapters.isEmpty()) {
            for (ICPC2Code icpc2Code: chapters) {
                icpc2CodeList.add(icpc2Code.getIcpc2Code());
            }
        }

        return doDefaultRanking(clinicalLabelDao.findClinicalLabelsByWordsAndChapter(language, searchText, icpc2CodeList, MAX_SEARCH_RESULTS_BEFORE_SORTING), language);
    }

    /**
     * The reason and treatment-and-planning searches differ only in their DAO query; both rank in
     * the record language passed in, not the user language.
     */
    @Override
    public List<ClinicalLabel> quickSearchForReason(final Language recordLanguage, final String searchText, final Gender gender) {

        return doDefaultRanking(clinicalLabelDao.findClinicalLabelsByWordsForReason(recordLanguage, searchText, gender, MAX_SEARCH_RESULTS_BEFORE_SORTING), recordLanguage);
    }

    @Override
    public List<ClinicalLabel> quickSearchForTreatmentAndPlanning(final Language recordLanguage, final String searchText, final Gender gender) {

        return doDefaultRanking(clinicalLabelDao.findClinicalLabelsByWordsForTreatmentAndPlanning(recordLanguage, searchText, gender, MAX_SEARCH_RESULTS_BEFORE_SORTING), recordLanguage);
    }

    @Override
    public List<ClinicalLabel> mostFrequentlyUsed() {

        // Usage counts for the top MAX_SEARCH_RESULTS codes; the map keys choose which labels are
        // loaded and the counts then order them.
        Map<String, Long> ranksMap = codeRankDao.mostFrequentlyUsed(MAX_SEARCH_RESULTS);
        List<ClinicalLabel> clinicalLabels = clinicalLabelDao.findClinicalLabelsByIbuiCodes(ranksMap.keySet());
        return doRanking(clinicalLabels, context.getUserLanguage(), ranksMap);
    }

    @Override
    public List<ClinicalLabel> mostFrequentlyUsed(final boolean excludeCodesUpTo30) {

        // Same flow as the no-argument version, but with reason-specific usage counts.
        Map<String, Long> ranksMap = codeRankDao.mostFrequentlyUsedForReason(MAX_SEARCH_RESULTS);
        List<ClinicalLabel> clinicalLabels = clinicalLabelDao.findClinicalLabelsByIbuiCodes(ranksMap.keySet());
        return doRanking(clinicalLabels, context.getUserLanguage(), ranksMap);
    }

    @Override
    public List<ClinicalLabel> mostFrequentlyUsed(final boolean excludeCodesUpTo30, final List<ICPC2Code> chapters) {

        // Same chapter-to-code conversion as the chapter quick search; here the codes restrict
        // which usage counts are loaded.
        List<String> icpc2CodeList = new ArrayList<>(0);
        if(chapters != null && !chapters.isEmpty()) {
            for (ICPC2Code icpc2Code: chapters) {
                icpc2CodeList.add(icpc2Code.getIcpc2Code());
            }
        }
        Map<String, Long> ranksMap = codeRankDao.mostFrequentlyUsedForChapter(MAX_SEARCH_RESULTS, icpc2CodeList);
        List<ClinicalLabel> clinicalLabels = clinicalLabelDao.findClinicalLabelsByIbuiCodes(ranksMap.keySet());
        return doRanking(clinicalLabels, context.getUserLanguage(), ranksMap);
    }

    /**
     * Every public search ends here, so this is the single place where MAX_SEARCH_RESULTS is
     * passed as the limit.
     */
    private List<ClinicalLabel> doRanking(final List<ClinicalLabel> clinicalLabels, final Language lang, final Map<String, Long> ranksMap) {

        return ClinicalLabelUtils.doRanking(clinicalLabels, ranksMap, lang, MAX_SEARCH_RESULTS);
    }

    private List<ClinicalLabel> doDefaultRanking(final List<ClinicalLabel> clinicalLabels, final Language lang) {

        // Counts are loaded again on every search; with the defaults, up to 1000 candidates are
        // ordered using the top 1000 usage counts and handed on with a limit of 30.
        Map<String, Long> ranksMap = codeRankDao.mostFrequentlyUsed(MAX_SEARCH_RESULTS_BEFORE_SORTING);
        return doRanking(clinicalLabels, lang, ranksMap);
    }
}
