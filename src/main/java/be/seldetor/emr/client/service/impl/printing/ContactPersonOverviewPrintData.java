/*
 * JAXB root object "ContactPersonPrintData" for a contact person overview, adding three label
 * strings and a list of ContactPersonOverviewData rows to GeneralPrintData. Unannotated
 * getter/setter pairs map to elements named after their properties.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "ContactPersonPrintData")
public class ContactPersonOverviewPrintData extends GeneralPrintData {

  private String lastNameLabel;
  private String firstNameLabel;
  private String relationshipLabel;
  /**
   * Null until set, and kept as the caller's own list rather than a copy.
   */
  private List<ContactPersonOverviewData> values;

  /**
   * Lets JAXB create instances; the patient-taking constructor below passes the patient on to
   * GeneralPrintData instead.
   */
  public ContactPersonOverviewPrintData() {
  }

  public ContactPersonOverviewPrintData(FXPatient patient) {
    super(patient);
  }

  public String getLastNameLabel() {
    return lastNameLabel;
  }

  public void setLastNameLabel(String lastNameLabel) {
    this.lastNameLabel = lastNameLabel;
  }

  public String getFirstNameLabel() {
    return firstNameLabel;
  }

  public void setFirstNameLabel(String firstNameLabel) {
    this.firstNameLabel = firstNameLabel;
  }

  public String getRelationshipLabel() {
    return relationshipLabel;
  }

  public void setRelationshipLabel(String relationshipLabel) {
    this.relationshipLabel = relationshipLabel;
  }

  public List<ContactPersonOverviewData> getValues() {
    return values;
  }

  public void setValues(List<ContactPersonOverviewData> values) {
    this.values = values;
  }
}
