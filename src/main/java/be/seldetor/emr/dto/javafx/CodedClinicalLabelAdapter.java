/*
 * Wraps a ClinicalLabel as an FXCodedItem and exposes its IBUI, ICPC-2 and ICD-10 codes as JavaFX
 * string properties. It has no patient.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.lookup.ClinicalLabel;

import jakarta.ws.rs.NotSupportedException;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class CodedClinicalLabelAdapter extends FXCodedItem {
  
  private final ClinicalLabel clinicalLabel;
  
  public CodedClinicalLabelAdapter (final ClinicalLabel clinicalLabel) {
    this.clinicalLabel = clinicalLabel;
  }
  
  /**
   * Each call returns a new property holding a snapshot of the label's code. Bindings on it never
   * see later changes, and writes to it never reach the label.
   */
  @Override
  public SimpleStringProperty ibuiCodeProperty () {
    return new SimpleStringProperty(clinicalLabel.getIbuiCode());
  }
  
  @Override
  public StringProperty icpc2CodeProperty () {
    return new SimpleStringProperty(clinicalLabel.getIcpc2Code());
  }
  
  @Override
  public StringProperty icd10CodeProperty () {
    return new SimpleStringProperty(clinicalLabel.getIcd10Code());
  }
  
  /**
   * Always throws, so callers must not ask this adapter for a patient.
   */
  @Override
  public FXPatient getPatient () {
    throw new NotSupportedException();
  }
}
