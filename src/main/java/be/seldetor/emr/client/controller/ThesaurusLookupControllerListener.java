/*
 * Declares select and cancel callbacks, and only select carries a result, the selected
 * ClinicalLabel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.ClinicalLabel;

public interface ThesaurusLookupControllerListener {

    void onThesaurusSelect(ClinicalLabel selectedItem);

    void onThesaurusCancel();
}
