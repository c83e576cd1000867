/*
 * Lookup outcomes: an ICPC2Code picked, a ClinicalLabel picked, or the lookup cancelled with no
 * selection.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;

public interface ICPCLookupControllerListener {

    void onICPCCodeSelect(ICPC2Code code);

    void onICPCClinicalLabelSelect(ClinicalLabel code);

    void onICPCLookupCancel();

}
