/*
 * JAXB root object "ConsentPrintData" for a consent overview printout, adding label texts, agreed
 * and denied image strings and a list of ConsentOverviewData rows to GeneralPrintData.
 * ConsentOverviewDataVisitor fills those rows. Unannotated getter/setter pairs are each marshalled
 * as an element named after the property.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "ConsentPrintData")
public class ConsentOverviewPrintData extends GeneralPrintData {

  private String agreedLabel;
  private String deniedLabel;
  private String agreedImage;
  private String deniedImage;
  private String titleLabel;
  private String dateLabel;
  private String authorLabel;
  /**
   * Null until set; the caller's list is kept as passed, without copying.
   */
  private List<ConsentOverviewData> values;

  /**
   * JAXB needs a no-argument constructor to create instances; the GeneralPrintData part is then
   * left to that class's own no-argument constructor.
   */
  public ConsentOverviewPrintData() {
  }

  /**
   * Passes the patient to GeneralPrintData; every field declared here still starts null.
   */
  public ConsentOverviewPrintData(FXPatient patient) {
    super(patient);
  }

  public String getAgreedLabel() {
    return agreedLabel;
  }

  public void setAgreedLabel(String agreedLabel) {
    this.agreedLabel = agreedLabel;
  }

  public String getDeniedLabel() {
    return deniedLabel;
  }

  public void setDeniedLabel(String deniedLabel) {
    this.deniedLabel = deniedLabel;
  }

  public String getAgreedImage() {
    return agreedImage;
  }

  public void setAgreedImage(String agreedImage) {
    this.agreedImage = agreedImage;
  }

  public String getDeniedImage() {
    return deniedImage;
  }

  public void setDeniedImage(String deniedImage) {
    this.deniedImage = deniedImage;
  }

  public String getTitleLabel() {
    return titleLabel;
  }

  public void setTitleLabel(String titleLabel) {
    this.titleLabel = titleLabel;
  }

  public String getDateLabel() {
    return dateLabel;
  }

  public void setDateLabel(String dateLabel) {
    this.dateLabel = dateLabel;
  }

  public String getAuthorLabel() {
    return authorLabel;
  }

  public void setAuthorLabel(String authorLabel) {
    this.authorLabel = authorLabel;
  }

  public List<ConsentOverviewData> getValues() {
    return values;
  }

  public void setValues(List<ConsentOverviewData> values) {
    this.values = values;
  }


}
