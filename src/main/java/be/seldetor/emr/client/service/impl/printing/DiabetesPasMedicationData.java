/*
 * One medication row of the diabetes pass: the medication text, its start and end date and a
 * remark, as text.
 */
package be.seldetor.emr.client.service.impl.printing;

public class DiabetesPasMedicationData {

  private String medication;
  private String startDate;
  private String endDate;
  private String remark;

  /**
   * JAXB requires a no-argument constructor.
   */
  public DiabetesPasMedicationData() {
  }

  public DiabetesPasMedicationData(final String medication, final String startDate, final String endDate, final String remark) {
    this.medication = medication;
    this.startDate = startDate;
    this.endDate = endDate;
    this.remark = remark;
  }

  public String getMedication() {
    return medication;
  }

  public void setMedication(final String medication) {
    this.medication = medication;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(final String startDate) {
    this.startDate = startDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(final String endDate) {
    this.endDate = endDate;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(final String remark) {
    this.remark = remark;
  }
}
