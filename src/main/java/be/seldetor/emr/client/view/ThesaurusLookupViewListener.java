/*
 * Callbacks for querying, selecting or cancelling a thesaurus lookup. CEBAM link click handling is
 * inherited.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.common.lookup.ClinicalLabel;

public interface ThesaurusLookupViewListener extends CEBAMLinkClickListener {

	void onQueryThesaurus(String newValue);

	void onThesaurusSelect(ClinicalLabel selectedItem);

	void onThesaurusCancel();
}
