/*
 * Clinical label lookup. quickSearch filters by language, name text and gender, with overloads
 * that add an ICPC2 inclusion flag and then an ICPC2 code filter. Two further searches narrow to
 * reasons or to treatment and planning. mostFrequentlyUsed needs no search text and has the same
 * ICPC2 overloads.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;

import java.util.List;

public interface ClinicalLabelService {

    List<ClinicalLabel> quickSearch(Language language, String name, Gender genderType);
    
    List<ClinicalLabel> quickSearch(Language language, String name, Gender genderType, boolean includeICPC2);
    
    /**
     * The fullest overload: the flag decides whether ICPC2 labels are included, and the list
     * restricts them to the given codes.
     */
    List<ClinicalLabel> quickSearch(Language language, String name, Gender genderType, boolean includeICPC2, List<ICPC2Code> icpc2CodeFilter);

    List<ClinicalLabel> quickSearchForReason(Language language, String name, Gender genderType);

    List<ClinicalLabel> quickSearchForTreatmentAndPlanning(Language language, String name, Gender genderType);

    List<ClinicalLabel> mostFrequentlyUsed();
    
    List<ClinicalLabel> mostFrequentlyUsed(boolean includeICPC2);
    
    List<ClinicalLabel> mostFrequentlyUsed(boolean includeICPC2, List<ICPC2Code> icpc2CodeFilter);
}
