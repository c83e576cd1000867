/*
 * One page of parameter data: a year, date strings, parameter parts grouped by section and a
 * page-number block. Dates are written as value children inside a parameterDate wrapper, and parts
 * as repeated unwrapped DiabetesPasParameterPartData elements.
 */
package be.seldetor.emr.client.service.impl.printing;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;

/**
 * The root element is named DiabetesPasParameterPartData, the same name as the part children. When
 * nested inside DiabetesPasData, the element takes the name given there instead.
 */
@XmlRootElement(name = "DiabetesPasParameterPartData")
public class DiabetesPasParameterPageData {

  private DiabetesPasPageNoData diabetesPasPageNoData;
  private String year;
  private ArrayList<String> parameterDate;
  private ArrayList<DiabetesPasParameterPartData> diabetesPasParameterPartData;

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  @XmlElementWrapper(name = "parameterDate")
  @XmlElement(name = "value")
  public ArrayList<String> getParameterDate() {
    return parameterDate;
  }

  public void setParameterDate(ArrayList<String> parameterDate) {
    this.parameterDate = parameterDate;
  }

  @XmlElement(name = "DiabetesPasParameterPartData")
  public ArrayList<DiabetesPasParameterPartData> getDiabetesPasParameterPartData() {
    // Creates and keeps an empty list on first access, so this getter never returns null and
    // callers can add parts to it directly. Passing null to the setter stores null again until the
    // next get.
    if (diabetesPasParameterPartData == null) {
      diabetesPasParameterPartData = new ArrayList<>();
    }
    return diabetesPasParameterPartData;
  }

  public void setDiabetesPasParameterPartData(ArrayList<DiabetesPasParameterPartData> diabetesPasParameterPartData) {
    this.diabetesPasParameterPartData = diabetesPasParameterPartData;
  }

  @XmlElement(name = "pageNo")
  public DiabetesPasPageNoData getDiabetesPasPageNoData() {
    return diabetesPasPageNoData;
  }

  public void setDiabetesPasPageNoData(DiabetesPasPageNoData diabetesPasPageNoData) {
    this.diabetesPasPageNoData = diabetesPasPageNoData;
  }
}
