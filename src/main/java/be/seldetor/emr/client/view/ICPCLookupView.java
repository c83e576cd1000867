/*
 * ICPC2 lookup screen contract. The caller sets the language, the chapter list, the codes and a
 * thesaurus of ClinicalLabel entries, and can clear the filter text. Clicks and selections go to
 * ICPCLookupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;

import java.util.List;

/**
 * View which displays the lookup details on an ICPC2 chapter
 *
 */
public interface ICPCLookupView extends View, HasListeners<ICPCLookupViewListener> {

    void setLanguage(Language language);

    void setICPC2Chapters(List<ICPC2Chapter> chapters);

    void setICPC2Codes(List<ICPC2Code> codes);

    void setThesaurusList(List<ClinicalLabel> clinicalLabels);

    void clearFilterTextField();
}
