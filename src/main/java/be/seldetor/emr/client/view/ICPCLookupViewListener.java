/*
 * Extends CEBAMLinkClickListener, so handlers also receive CEBAM link clicks. Clicking a chapter
 * or code is separate from selecting a code or clinical label. Filter text and cancel each arrive
 * through their own callback.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;

/**
 * Handle the interaction with the user when looking up ICPC2 details.
 * Called from {@link ICPCLookupView}
 *
 */
public interface ICPCLookupViewListener extends CEBAMLinkClickListener {

    void onClickICPC2Chapter(ICPC2Chapter chapter);

    void onClickICPC2Code(ICPC2Code icpcCode);

    void onFilterThesaurus(String searchText);

    void onICPCCodeSelect(ICPC2Code icpcCode);

    void onICPCClinicalLabelSelect(ClinicalLabel clinicalLabel);

    void onICPCLookupCancel();
}
