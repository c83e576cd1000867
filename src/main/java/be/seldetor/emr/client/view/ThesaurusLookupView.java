/*
 * Declares a thesaurus lookup view listing ClinicalLabel results, set by language, gender and
 * search text. It has its own add and remove listener methods and a loading mask.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;

import java.util.List;

public interface ThesaurusLookupView extends View {

	void addListener(ThesaurusLookupViewListener listener);

	void removeListener(ThesaurusLookupViewListener listener);

	void setModel(List<ClinicalLabel> clinicalLabels);

	void setLanguage(Language language);

	void showLoadingMask();

	void setGender(Gender recordGender);

	void setClinicalLabelSearchText(String searchCriterium);

}
