/*
 * Client-side lookup service over the ICPC2 chapter, ICPC2 code, ICD10 code and clinical-label
 * DAOs. Most methods delegate straight to a DAO. The clinical-label searches wrap their results in
 * a ClinicalLabelSearchResponse together with the requested maxResults, and the reason and chapter
 * searches also filter by gender through sort. The full ICPC2 code and clinical-label lists are
 * loaded on first request and then kept in fields for the life of this singleton.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.dao.lookup.ClinicalLabelDao;
import be.seldetor.emr.client.dao.lookup.ICD10CodeDao;
import be.seldetor.emr.client.dao.lookup.ICPC2ChapterDao;
import be.seldetor.emr.client.dao.lookup.ICPC2CodeDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICD10Code;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.LookupEntity;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Singleton
public class ParameterCodeLookupServiceImpl extends ServiceBase implements ParameterCodeLookupService {

    private final LocalContext context;

    private final ClinicalLabelDao clinicalLabelDao;
    private final ICD10CodeDao icd10CodeDao;
    private final ICPC2ChapterDao icpc2ChapterDao;
    private final ICPC2CodeDao icpc2CodeDao;

    /**
     * Lazily filled caches, null until the matching findAll method is first called and never
     * refreshed afterwards; every caller receives the same list instance.
     */
    private List<ICPC2Code> icpc2Codes;
    private List<ClinicalLabel> clinicalLabels;

    @Inject
    public ParameterCodeLookupServiceImpl(final LocalContext context,
                                          final ClinicalLabelDao clinicalLabelDAO,
                                          final ICPC2ChapterDao icpc2ChapterDao,
                                          final ICPC2CodeDao icpc2CodeDao,
                                          final ICD10CodeDao icd10CodeDao) {
        this.clinicalLabelDao = clinicalLabelDAO;
        this.icpc2ChapterDao = icpc2ChapterDao;
        this.icpc2CodeDao = icpc2CodeDao;
        this.icd10CodeDao = icd10CodeDao;
        this.context = context;
    }

    @Override
    public ClinicalLabelSearchResponse findClinicalLabelsByWords(final Language language, final String words, final Gender gender, final int maxResults) {
        // Gender goes only to the DAO here; unlike the other searches, no gender filtering is
        // applied afterwards.
        List<ClinicalLabel> clinicalLabels = clinicalLabelDao.findClinicalLabelsByWords(language, words, gender, maxResults);
        ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
        searchResponse.setClinicalLabels(clinicalLabels);
        searchResponse.setMaxSearchResults(maxResults);
        return searchResponse;
    }

    @Override
    public ClinicalLabelSearchResponse findClinicalLabelsByWordsForReason(final Language language, final String words, final Gender gender, final int maxResults) {
        List<ClinicalLabel> clinicalLabels = clinicalLabelDao.findClinicalLabelsByWordsForReason(language, words, gender, maxResults);

        // Without a gender the DAO order is returned as is; with one, labels excluded for that
        // gender are removed.
        List<ClinicalLabel> sortedClinicalLabels = gender == null ? clinicalLabels : sort(clinicalLabels, gender);

        ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
        searchResponse.setClinicalLabels(sortedClinicalLabels);
        searchResponse.setMaxSearchResults(maxResults);
        return searchResponse;
    }

    @Override
    public ClinicalLabelSearchResponse findClinicalLabelsByWordsAndChapter(final Language language, final String words, final Long icpc2ChapterId, final Gender gender, final int maxResults) {
        // The chapter is turned into its list of ICPC2 code strings so that the label search can
        // be limited to those codes; a chapter with no codes passes an empty list.
        List<ICPC2Code> icpc2Codes = icpc2CodeDao.findIcpc2CodesByChapter(icpc2ChapterId);
        List<String> icpc2CodeList = new ArrayList<>();
        for (ICPC2Code icpc2Code : icpc2Codes) {
            icpc2CodeList.add(icpc2Code.getIcpc2Code());
        }
        // Gender is not given to this DAO call and is applied only afterwards, through sort.
        List<ClinicalLabel> clinicalLabels = clinicalLabelDao.findClinicalLabelsByWordsAndChapter(language, words, icpc2CodeList, maxResults);
        List<ClinicalLabel> sortedClinicalLabels = gender == null ? clinicalLabels : sort(clinicalLabels, gender);

        ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
        searchResponse.setClinicalLabels(sortedClinicalLabels);
        searchResponse.setMaxSearchResults(maxResults);
        return searchResponse;
    }

    @Override
    public List<ICPC2Chapter> findICPC2Chapter(final Gender gender) {
        return icpc2ChapterDao.findICPC2Chapter(gender);
    }

    @Override
    public ICPC2Chapter findICPC2Chapter(final Gender gender, final Long icpc2ChapterId) {
        return icpc2ChapterDao.findICPC2Chapter(gender, icpc2ChapterId);
    }

    @Override
    public List<ICPC2Code> findIcpc2CodesByChapter(final Long icpc2ChapterId) {
        return icpc2CodeDao.findIcpc2CodesByChapter(icpc2ChapterId);
    }

    @Override
    public List<ICPC2Code> findIcpc2CodesByChapterForReasons(final Long icpc2ChapterId) {
        return icpc2CodeDao.findIcpc2CodesByChapterForReasons(icpc2ChapterId);
    }

    @Override
    public List<ClinicalLabel> findThesaurusTerms(final String icpc2Code, final Gender gender) {
        // The language comes from the user's context rather than from a parameter.
        return clinicalLabelDao.findClinicalLabels(icpc2Code, gender, context.getUserLanguage());
    }

    @Override
    public List<ICPC2Code> findICPC2Codes(final String key) {
        return icpc2CodeDao.findICPC2Codes(key);
    }

    @Override
    public List<ICPC2Code> findICPC2Codes(final Gender gender, final String key) {
        return icpc2CodeDao.findICPC2Codes(gender, key);
    }

    @Override
    public String findICPC2Code(final String icpc2Code, final Language language) {
        ICPC2Code code = icpc2CodeDao.findICPC2Code(icpc2Code);
        if (code != null) {
            return code.getDescription(language);
        }
        // An unknown code yields an empty string rather than null, so callers can display the
        // result directly.
        return "";
    }

    @Override
    public String findICD10Code(final String icd10Code, final Language language) {
        ICD10Code code = icd10CodeDao.findICD10Code(icd10Code);
        if (code != null) {
            return code.getDescription(language);
        }
        return "";
    }

    @Override
    public String findClinicalLabel(final String ibuiCodes, final Language language) {
        ClinicalLabel code = clinicalLabelDao.findClinicalLabel(ibuiCodes);
        if (code != null) {
            return code.getClinicalLabel(language);
        }
        return "";
    }

    @Override
    public List<ICPC2Code> findICPC2CodesByKeyAndDescription(final String key, final Language language) {
        return icpc2CodeDao.findICPC2CodesByKeyAndDescription(key, language);
    }

    @Override
    public ICPC2Code findICPC2CodeByKey(final String icpc2Code) {
        return icpc2CodeDao.findICPC2Code(icpc2Code);
    }

    @Override
    public List<ICPC2Code> findAllICPC2Code() {
        // Lazy initialisation without locking; if two threads race, each may load the list, and
        // the last assignment wins.
        if (icpc2Codes == null) {
            icpc2Codes = icpc2CodeDao.findAll();
        }
        return icpc2Codes;
    }

    @Override
    public List<ClinicalLabel> findAllClinicalLabel() {
        if (clinicalLabels == null) {
            clinicalLabels = clinicalLabelDao.findAll();
        }
        return clinicalLabels;
    }

    /**
     * Despite its name this keeps the input order and only filters: items that are neither
     * ICPC2Code nor ClinicalLabel are dropped, UNKNOWN keeps every item, and any other gender
     * value drops them all.
     */
    private <T extends LookupEntity> List<T> sort(final Collection<? extends T> searchResults, final Gender gender) {
        List<T> topList = new ArrayList<>();
        for (T label : searchResults) {
            // For codes, MALE drops those starting with "Y" or "W" and FEMALE drops those starting
            // with "X"; e.g. "Y01" is dropped for MALE but kept for FEMALE.
            if (label instanceof ICPC2Code) {
                String icpc2Code = ParameterCodeUtils.getICPC2Code(label);
                if (gender.equals(Gender.MALE) && !icpc2Code.startsWith("Y") && !icpc2Code.startsWith("W")) {
                    topList.add(label);
                } else if (gender.equals(Gender.FEMALE) && !icpc2Code.startsWith("X")) {
                    topList.add(label);
                } else if (gender.equals(Gender.UNKNOWN)) {
                    topList.add(label);
                }
            } else if (label instanceof ClinicalLabel) {
                // For labels the prefixes differ from the code branch: MALE drops labels whose
                // ICPC2 code starts with "X" or "W", and FEMALE drops those starting with "Y".
                if (gender.equals(Gender.MALE) && !ParameterCodeUtils.getICPC2Code(label).startsWith("X") && !ParameterCodeUtils.getICPC2Code(label).startsWith("W")) {
                    topList.add(label);
                } else if (gender.equals(Gender.FEMALE) && !ParameterCodeUtils.getICPC2Code(label).startsWith("Y")) {
                    topList.add(label);
                } else if (gender.equals(Gender.UNKNOWN)) {
                    topList.add(label);
                }
            }
        }
        return topList;
    }
}
