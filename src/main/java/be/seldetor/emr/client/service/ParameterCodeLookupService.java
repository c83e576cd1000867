/*
 * Declares the lookup contract for clinical coding. It covers free-text searches that return a
 * ClinicalLabelSearchResponse, browsing of ICPC2 chapters and their codes, and resolving a single
 * ICPC2, ICD10 or clinical label code to a String for a Language. Many searches also take a
 * Gender, and some take a rows limit, so callers pass these with the search words.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

public interface ParameterCodeLookupService {


    ClinicalLabelSearchResponse findClinicalLabelsByWords(Language language, String words, Gender gender, int rows);
    ClinicalLabelSearchResponse findClinicalLabelsByWordsForReason( Language language, String words, Gender gender, int rows);

    /**
     * Variant of the word search that also takes a parameterChapterId, alongside the language,
     * gender and rows limit.
     */
    ClinicalLabelSearchResponse findClinicalLabelsByWordsAndChapter(Language language, String words, Long parameterChapterId, Gender gender, int rows);

    /**
     * Two overloads: one lists chapters for a gender, the other fetches a single chapter by its id
     * for that gender.
     */
    List<ICPC2Chapter> findICPC2Chapter( Gender gender);
    ICPC2Chapter findICPC2Chapter(Gender gender, Long chapterId);

    List<ICPC2Code> findIcpc2CodesByChapter( Long chapterId);
    List<ClinicalLabel> findThesaurusTerms(String terms, Gender gender);
    /**
     * Same search words, with and without a Gender argument.
     */
    List<ICPC2Code> findICPC2Codes( String words);
    List<ICPC2Code> findICPC2Codes( Gender gender, String words);
    /**
     * These three return a plain String for a code rather than a lookup object, chosen by the
     * prefferedLanguage argument.
     */
    String findICPC2Code(String code, Language prefferedLanguage);
    String findICD10Code(String code, Language prefferedLanguage);
    String findClinicalLabel(String code, Language prefferedLanguage);
    List<ICPC2Code> findIcpc2CodesByChapterForReasons( Long chapterId);

    List<ICPC2Code> findICPC2CodesByKeyAndDescription(String words, Language language);
    ICPC2Code findICPC2CodeByKey(String code);

    /**
     * Unfiltered listings of every ICPC2 code and every clinical label, with no paging parameters.
     */
    List<ICPC2Code> findAllICPC2Code();
    List<ClinicalLabel> findAllClinicalLabel();
}
