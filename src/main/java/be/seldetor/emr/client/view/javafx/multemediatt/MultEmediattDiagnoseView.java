/*
 * The inbound side of the diagnose box: its owner pushes clinical-label search results, chosen
 * labels and ICPC2 codes back into the other-diagnosis dropdown through these setters.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

public interface MultEmediattDiagnoseView {

  void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response);

  void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel);

  void setSelectedICPC2Code(ICPC2Code selectedICPC2Code);
}
