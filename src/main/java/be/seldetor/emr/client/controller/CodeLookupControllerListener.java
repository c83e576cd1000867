/*
 * Outcomes of a code lookup: a ClinicalLabel chosen, an ICPC2Code chosen, or the lookup cancelled.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;

public interface CodeLookupControllerListener {

    void onClinicalLabelSelect(ClinicalLabel clinicalLabel);

    void onCodeSelect(ICPC2Code icpc2Code);

    void onCodeLookupCancel();
}
