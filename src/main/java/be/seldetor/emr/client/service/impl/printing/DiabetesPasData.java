/*
 * JAXB root object holding the content of a diabetes pass printout: the person, address and date
 * of birth, a set of care providers each paired with a separate address, a hospital institution,
 * episodes, paged medication, parameter and notes data, five page-number blocks and free-text
 * therapy strings. Callers fill it through setters, and JAXB reads the getters when marshalling.
 * Unannotated properties become elements named after the property. The list getters add a wrapper
 * element with one named child per item, and the DiabetesPasPageNoData getters name their element
 * explicitly.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPerson;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "DiabetesPasData")
public class DiabetesPasData {

  /**
   * Person and address are separate properties, so each is marshalled as its own element and
   * either can be null without affecting the other.
   */
  private FXPerson person;
  private FXAddress address;
  /**
   * The emergency contact is an FXContactPerson, and its address is held in a separate FXAddress
   * property instead of being read from the contact.
   */
  private FXContactPerson emergencyContactPerson;
  private FXAddress emergencyContactPersonAddress;
  /**
   * Each care provider from here down to diabetesNurseAddress is an FXPerson paired with an
   * FXAddress, and the two are set independently. A null provider or address writes no element,
   * because JAXB skips null properties by default.
   */
  private FXPerson generalPractitioner;
  private FXAddress generalPractitionerAddress;
  private FXPerson pharmacist;
  private FXAddress pharmacistAddress;
  private FXPerson dietitian;
  private FXAddress dietitianAddress;
  private FXPerson homeNurse;
  private FXAddress homeNurseAddress;
  private FXPerson podologist;
  private FXAddress podologistAddress;
  private FXPerson pedicure;
  private FXAddress pedicureAddress;
  private FXPerson internistOrDiabetologist;
  private FXAddress internistOrDiabetologistAddress;
  /**
   * The hospital alone is an FXInstitution and has no separate address property.
   */
  private FXInstitution hospital;
  private FXPerson diabetesNurse;
  private FXAddress diabetesNurseAddress;
  /**
   * Episodes, medicationsIntakeData, parameters and notes are the repeated sections. The last
   * three hold page objects, and each page object carries its own page-number block.
   */
  private List<FXEpisode> episodes;
  private List<DiabetesPasMedicationPageData> medicationsIntakeData;
  private String firstPageImage;
  /**
   * Parameters and notes are declared as ArrayList, so their setters accept only an ArrayList and
   * not any List.
   */
  private ArrayList<DiabetesPasParameterPageData> parameters;
  /**
   * These details are plain strings, so any date or number formatting has to happen before they
   * are set.
   */
  private String dateOfBirth;
  private String ageOfDiabetesDiagnose;
  private String insulinTherapy;
  private String insulinTherapySince;
  private String insulinePen;
  private String needleLength;
  private String glycemiaMeter;
  private ArrayList<DiabetesPasNotesPageData> notes;
  /**
   * Each of these five page-number blocks is written as a single element, under the name given on
   * its getter.
   */
  private DiabetesPasPageNoData behandelingsdoelen;
  private DiabetesPasPageNoData info1;
  private DiabetesPasPageNoData info2;
  private DiabetesPasPageNoData info3;
  private DiabetesPasPageNoData lastPage;

  public FXPerson getPerson() {
    return person;
  }

  /**
   * Setters store references without copying, so later edits to the passed objects appear in the
   * marshalled output.
   */
  public void setPerson(FXPerson person) {
    this.person = person;
  }

  public FXAddress getAddress() {
    return address;
  }

  public void setAddress(FXAddress address) {
    this.address = address;
  }

  public FXContactPerson getEmergencyContactPerson() {
    return emergencyContactPerson;
  }

  public void setEmergencyContactPerson(FXContactPerson emergencyContactPerson) {
    this.emergencyContactPerson = emergencyContactPerson;
  }

  public FXAddress getEmergencyContactPersonAddress() {
    return emergencyContactPersonAddress;
  }

  public void setEmergencyContactPersonAddress(FXAddress emergencyContactPersonAddress) {
    this.emergencyContactPersonAddress = emergencyContactPersonAddress;
  }

  public FXPerson getGeneralPractitioner() {
    return generalPractitioner;
  }

  public void setGeneralPractitioner(FXPerson generalPractitioner) {
    this.generalPractitioner = generalPractitioner;
  }

  public FXAddress getGeneralPractitionerAddress() {
    return generalPractitionerAddress;
  }

  public void setGeneralPractitionerAddress(FXAddress generalPractitionerAddress) {
    this.generalPractitionerAddress = generalPractitionerAddress;
  }

  public FXPerson getPharmacist() {
    return pharmacist;
  }

  public void setPharmacist(FXPerson pharmacist) {
    this.pharmacist = pharmacist;
  }

  public FXAddress getPharmacistAddress() {
    return pharmacistAddress;
  }

  public void setPharmacistAddress(FXAddress pharmacistAddress) {
    this.pharmacistAddress = pharmacistAddress;
  }

  public FXPerson getHomeNurse() {
    return homeNurse;
  }

  public void setHomeNurse(FXPerson homeNurse) {
    this.homeNurse = homeNurse;
  }

  public FXAddress getHomeNurseAddress() {
    return homeNurseAddress;
  }

  public void setHomeNurseAddress(FXAddress homeNurseAddress) {
    this.homeNurseAddress = homeNurseAddress;
  }

  public FXPerson getPodologist() {
    return podologist;
  }

  public void setPodologist(FXPerson podologist) {
    this.podologist = podologist;
  }

  public FXAddress getPodologistAddress() {
    return podologistAddress;
  }

  public void setPodologistAddress(FXAddress podologistAddress) {
    this.podologistAddress = podologistAddress;
  }

  public FXPerson getPedicure() {
    return pedicure;
  }

  public void setPedicure(FXPerson pedicure) {
    this.pedicure = pedicure;
  }

  public FXAddress getPedicureAddress() {
    return pedicureAddress;
  }

  public void setPedicureAddress(FXAddress pedicureAddress) {
    this.pedicureAddress = pedicureAddress;
  }

  public FXPerson getInternistOrDiabetologist() {
    return internistOrDiabetologist;
  }

  public void setInternistOrDiabetologist(FXPerson internistOrDiabetologist) {
    this.internistOrDiabetologist = internistOrDiabetologist;
  }

  public FXAddress getInternistOrDiabetologistAddress() {
    return internistOrDiabetologistAddress;
  }

  public void setInternistOrDiabetologistAddress(FXAddress internistOrDiabetologistAddress) {
    this.internistOrDiabetologistAddress = internistOrDiabetologistAddress;
  }

  public FXInstitution getHospital() {
    return hospital;
  }

  public void setHospital(FXInstitution hospital) {
    this.hospital = hospital;
  }

  public FXPerson getDiabetesNurse() {
    return diabetesNurse;
  }

  public void setDiabetesNurse(FXPerson diabetesNurse) {
    this.diabetesNurse = diabetesNurse;
  }

  public FXAddress getDiabetesNurseAddress() {
    return diabetesNurseAddress;
  }

  public void setDiabetesNurseAddress(FXAddress diabetesNurseAddress) {
    this.diabetesNurseAddress = diabetesNurseAddress;
  }

  /**
   * Marshals as an episodes element with one episode child per item. A null list writes no
   * wrapper, and an empty list writes an empty one.
   */
  @XmlElementWrapper(name = "episodes")
  @XmlElement(name = "episode")
  public List<FXEpisode> getEpisodes() {
    return episodes;
  }

  public void setEpisodes(List<FXEpisode> episodes) {
    this.episodes = episodes;
  }

  public String getFirstPageImage() {
    return firstPageImage;
  }

  public void setFirstPageImage(String firstPageImage) {
    this.firstPageImage = firstPageImage;
  }

  /**
   * Each page becomes a DiabetesPasMedicationPageData child of medicationsIntakeData and holds its
   * own medication rows and pageNo.
   */
  @XmlElementWrapper(name = "medicationsIntakeData")
  @XmlElement(name = "DiabetesPasMedicationPageData")
  public List<DiabetesPasMedicationPageData> getMedicationsIntakeData() {
    return medicationsIntakeData;
  }

  public void setMedicationsIntakeData(List<DiabetesPasMedicationPageData> medicationsIntakeData) {
    this.medicationsIntakeData = medicationsIntakeData;
  }

  /**
   * Written as a parameters element wrapping DiabetesPasParameterPageData children. Here this
   * element name applies, not the root element name declared on that class.
   */
  @XmlElementWrapper(name = "parameters")
  @XmlElement(name = "DiabetesPasParameterPageData")
  public ArrayList<DiabetesPasParameterPageData> getParameters() {
    return parameters;
  }

  public void setParameters(ArrayList<DiabetesPasParameterPageData> parameters) {
    this.parameters = parameters;
  }

  public FXPerson getDietitian() {
    return dietitian;
  }

  public void setDietitian(FXPerson dietitian) {
    this.dietitian = dietitian;
  }

  public FXAddress getDietitianAddress() {
    return dietitianAddress;
  }

  public void setDietitianAddress(FXAddress dietitianAddress) {
    this.dietitianAddress = dietitianAddress;
  }

  public String getDateOfBirth() {
    return dateOfBirth;
  }

  public void setDateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  public String getAgeOfDiabetesDiagnose() {
    return ageOfDiabetesDiagnose;
  }

  public void setAgeOfDiabetesDiagnose(String ageOfDiabetesDiagnose) {
    this.ageOfDiabetesDiagnose = ageOfDiabetesDiagnose;
  }

  public String getInsulinTherapy() {
    return insulinTherapy;
  }

  public void setInsulinTherapy(String insulinTherapy) {
    this.insulinTherapy = insulinTherapy;
  }

  public String getInsulinePen() {
    return insulinePen;
  }

  public void setInsulinePen(String insulinePen) {
    this.insulinePen = insulinePen;
  }

  public String getNeedleLength() {
    return needleLength;
  }

  public void setNeedleLength(String needleLength) {
    this.needleLength = needleLength;
  }

  public String getGlycemiaMeter() {
    return glycemiaMeter;
  }

  public void setGlycemiaMeter(String glycemiaMeter) {
    this.glycemiaMeter = glycemiaMeter;
  }

  /**
   * Written as a notes element wrapping one DiabetesPasNotesPageData child per page.
   */
  @XmlElementWrapper(name = "notes")
  @XmlElement(name = "DiabetesPasNotesPageData")
  public ArrayList<DiabetesPasNotesPageData> getNotes() {
    return notes;
  }

  public void setNotes(ArrayList<DiabetesPasNotesPageData> notes) {
    this.notes = notes;
  }

  /**
   * Fixes the element name to the property name explicitly; info1 to info3 and lastPage follow the
   * same pattern.
   */
  @XmlElement(name = "behandelingsdoelen")
  public DiabetesPasPageNoData getBehandelingsdoelen() {
    return behandelingsdoelen;
  }

  public void setBehandelingsdoelen(DiabetesPasPageNoData behandelingsdoelen) {
    this.behandelingsdoelen = behandelingsdoelen;
  }

  @XmlElement(name = "info1")
  public DiabetesPasPageNoData getInfo1() {
    return info1;
  }

  public void setInfo1(DiabetesPasPageNoData info1) {
    this.info1 = info1;
  }

  @XmlElement(name = "info2")
  public DiabetesPasPageNoData getInfo2() {
    return info2;
  }

  public void setInfo2(DiabetesPasPageNoData info2) {
    this.info2 = info2;
  }

  @XmlElement(name = "info3")
  public DiabetesPasPageNoData getInfo3() {
    return info3;
  }

  public void setInfo3(DiabetesPasPageNoData info3) {
    this.info3 = info3;
  }

  @XmlElement(name = "lastPage")
  public DiabetesPasPageNoData getLastPage() {
    return lastPage;
  }

  public void setLastPage(DiabetesPasPageNoData lastPage) {
    this.lastPage = lastPage;
  }

  /**
   * Set independently of insulinTherapy; this class checks no link between the two strings.
   */
  public String getInsulinTherapySince() {
    return insulinTherapySince;
  }

  public void setInsulinTherapySince(String insulinTherapySince) {
    this.insulinTherapySince = insulinTherapySince;
  }
}
