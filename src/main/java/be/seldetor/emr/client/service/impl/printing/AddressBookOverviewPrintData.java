/*
 * JAXB root object for an address book overview printout: four label strings plus a list of
 * AddressBookOverviewData rows, the type AddressBookOverviewDataVisitor fills. With no field
 * annotations, each getter/setter pair is marshalled as an element named after its property.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "AddressBookOverviewPrintData")
public class AddressBookOverviewPrintData {

  private String firstNameLabel;
  private String lastNameLabel;
  private String specialityLabel;
  private String institutionLabel;
  /**
   * Null until setValues is called; the caller's list is stored as passed, not copied, so changes
   * made to it later appear when the object is marshalled.
   */
  private List<AddressBookOverviewData> values;

  public String getFirstNameLabel() {
    return firstNameLabel;
  }

  public void setFirstNameLabel(final String firstNameLabel) {
    this.firstNameLabel = firstNameLabel;
  }

  public String getLastNameLabel() {
    return lastNameLabel;
  }

  public void setLastNameLabel(final String lastNameLabel) {
    this.lastNameLabel = lastNameLabel;
  }

  public String getSpecialityLabel() {
    return specialityLabel;
  }

  public void setSpecialityLabel(final String specialityLabel) {
    this.specialityLabel = specialityLabel;
  }

  public String getInstitutionLabel() {
    return institutionLabel;
  }

  public void setInstitutionLabel(final String institutionLabel) {
    this.institutionLabel = institutionLabel;
  }

  public List<AddressBookOverviewData> getValues() {
    return values;
  }

  public void setValues(final List<AddressBookOverviewData> values) {
    this.values = values;
  }

}
