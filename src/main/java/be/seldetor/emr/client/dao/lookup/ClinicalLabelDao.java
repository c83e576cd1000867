/*
 * Lookup DAO for clinical labels and the ICPC-2 and ICD-10 codes tied to them. It looks labels up
 * by code, gender and language, by a set of IBUI codes, or by secondary ICD-10 codes. Several word
 * searches are scoped by language, search phrase and patient age.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICD10Code;
import be.seldetor.emr.common.lookup.ICPC2Code;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ClinicalLabelDao extends LookupEntityDao<ClinicalLabel> {
    List<ClinicalLabel> findClinicalLabels(String code, Gender gender, Language language);

    /**
     * Takes a list of code strings and returns the matching ICPC-2 codes in a map keyed by String.
     */
    Map<String, ICPC2Code> getICPC(List<String> codes);

    ICD10Code findICD10Code(final String code);

    ClinicalLabel findClinicalLabel(final String code);

    List<ClinicalLabel> findClinicalLabelsByIbuiCodes(final Set<String> ibuiCodes);

    /**
     * The word searches share the language, phrase and int age parameters. The chapter variant
     * below takes a list of chapters in place of a gender, and the other three differ only in
     * their purpose-specific names.
     */
    List<ClinicalLabel> findClinicalLabelsByWords(final Language language, final String searchPhrase, final Gender gender, final int age);

    List<ClinicalLabel> findClinicalLabelsByWordsAndChapter(final Language language, final String searchPhrase, final List<String> chapters, final int age);

    List<ClinicalLabel> findClinicalLabelsByWordsForReason(final Language language, final String searchPhrase, final Gender gender, final int age);

    List<ClinicalLabel> findClinicalLabelsByWordsForTreatmentAndPlanning(final Language language, final String searchPhrase, final Gender gender, final int age);

    List<ClinicalLabel> findClinicalLabelsByWordsForCodesUpTo30(final Language language, final String searchPhrase, final Gender gender, final int age);

    List<ClinicalLabel> findBySecondaryICD10Codes(Collection<String> icd10Codes);
}
