/*
 * One section of parameter values on a parameter page: the section name is written as an XML
 * attribute and the values as repeated DiabetesPasParameterValueData elements with no wrapper.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class DiabetesPasParameterPartData {

  private String section;
  private ArrayList<DiabetesPasParameterValueData> diabetesPasParameterValueData;

  /**
   * JAXB needs this constructor. The other constructor presets only the section, and the value
   * list stays null until set, unlike the lazily created part list on the page class.
   */
  public DiabetesPasParameterPartData() {
  }

  public DiabetesPasParameterPartData(String section) {
    this.section = section;
  }

  @XmlElement(name = "DiabetesPasParameterValueData")
  public ArrayList<DiabetesPasParameterValueData> getDiabetesPasParameterValueData() {
    return diabetesPasParameterValueData;
  }

  public void setDiabetesPasParameterValueData(ArrayList<DiabetesPasParameterValueData> diabetesPasParameterValueData) {
    this.diabetesPasParameterValueData = diabetesPasParameterValueData;
  }

  @XmlAttribute
  public String getSection() {
    return section;
  }

  public void setSection(String section) {
    this.section = section;
  }
}
