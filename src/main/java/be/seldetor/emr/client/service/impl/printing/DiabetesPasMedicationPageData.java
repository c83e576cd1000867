/*
 * One medication page of the diabetes pass: its page-number block is written as pageNo and its
 * medication rows as repeated DiabetesPasMedicationData elements with no wrapper. It has no root
 * element annotation, so it is marshalled only as a child, as inside DiabetesPasData.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

public class DiabetesPasMedicationPageData {

  private DiabetesPasPageNoData diabetesPasPageNoData;
  private List<DiabetesPasMedicationData> medicationsIntakeData;

  @XmlElement(name = "DiabetesPasMedicationData")
  public List<DiabetesPasMedicationData> getMedicationsIntakeData() {
    return medicationsIntakeData;
  }

  public void setMedicationsIntakeData(List<DiabetesPasMedicationData> medicationsIntakeData) {
    this.medicationsIntakeData = medicationsIntakeData;
  }

  @XmlElement(name = "pageNo")
  public DiabetesPasPageNoData getDiabetesPasPageNoData() {
    return diabetesPasPageNoData;
  }

  public void setDiabetesPasPageNoData(DiabetesPasPageNoData diabetesPasPageNoData) {
    this.diabetesPasPageNoData = diabetesPasPageNoData;
  }
}
