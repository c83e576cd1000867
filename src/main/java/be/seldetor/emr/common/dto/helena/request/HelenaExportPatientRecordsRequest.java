/*
 * Holds the selection for a patient record export: the export type, whole-export and completion
 * flags, free text, and one list of record ids for each kind of record. It has no session key and
 * no XML root element, and HelenaSumehrRequest carries it as a nested field. Equality, hashing and
 * text output all work by reflection over every field, so any field added to the class joins them
 * without further code.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.enums.DocumentType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaExportPatientRecordsRequest {

  private DocumentType patientExportType;
  /**
   * A Boolean wrapper, so besides true and false it can be null when the value was never set.
   */
  private Boolean fullExport;
  /**
   * Each id list starts as an empty ArrayList, so a new instance returns empty lists rather than
   * null until a setter replaces them; a setter given null does leave the field null.
   */
  private List<Long> episodeIds = new ArrayList<>();
  private List<Long> otherContraIndicationIds = new ArrayList<>();
  private List<Long> medicalIntoleranceIds = new ArrayList<>();
  private List<Long> comorbidityIds = new ArrayList<>();
  private List<Long> riskInformationIds = new ArrayList<>();
  private List<Long> ethicalNoteIds = new ArrayList<>();
  private List<Long> vaccinationIds = new ArrayList<>();
  private List<Long> contactPersonIds = new ArrayList<>();
  private List<Long> medicationEntryIds = new ArrayList<>();
  private List<Long> gmdIds = new ArrayList<>();
  private List<Long> familyHistoryIds = new ArrayList<>();
  private List<Long> parameterGroupEntryIds = new ArrayList<>();
  private List<Long> treatmentsIds = new ArrayList<>();
  private String additionalInformation;
  private Boolean exportIsComplete;

  public DocumentType getPatientExportType() {
    return patientExportType;
  }

  public void setPatientExportType(final DocumentType patientExportType) {
    this.patientExportType = patientExportType;
  }

  /**
   * Returns the wrapper itself and may return null; unboxing it into a boolean without a check
   * throws NullPointerException.
   */
  public Boolean isFullExport() {
    return fullExport;
  }

  public void setFullExport(final Boolean fullExport) {
    this.fullExport = fullExport;
  }

  /**
   * Returns the live list, so a caller may add ids to it directly instead of building a new list
   * and calling the setter.
   */
  public List<Long> getEpisodeIds() {
    return episodeIds;
  }

  public void setEpisodeIds(final List<Long> episodeIds) {
    this.episodeIds = episodeIds;
  }

  public List<Long> getOtherContraIndicationIds() {
    return otherContraIndicationIds;
  }

  public void setOtherContraIndicationIds(final List<Long> otherContraIndicationIds) {
    this.otherContraIndicationIds = otherContraIndicationIds;
  }

  public List<Long> getMedicalIntoleranceIds() {
    return medicalIntoleranceIds;
  }

  public void setMedicalIntoleranceIds(final List<Long> medicalIntoleranceIds) {
    this.medicalIntoleranceIds = medicalIntoleranceIds;
  }

  public List<Long> getComorbidityIds() {
    return comorbidityIds;
  }

  public void setComorbidityIds(final List<Long> comorbidityIds) {
    this.comorbidityIds = comorbidityIds;
  }

  public List<Long> getRiskInformationIds() {
    return riskInformationIds;
  }

  public void setRiskInformationIds(final List<Long> riskInformationIds) {
    this.riskInformationIds = riskInformationIds;
  }

  public List<Long> getEthicalNoteIds() {
    return ethicalNoteIds;
  }

  public void setEthicalNoteIds(final List<Long> ethicalNoteIds) {
    this.ethicalNoteIds = ethicalNoteIds;
  }

  public List<Long> getVaccinationIds() {
    return vaccinationIds;
  }

  public void setVaccinationIds(final List<Long> vaccinationIds) {
    this.vaccinationIds = vaccinationIds;
  }

  public List<Long> getContactPersonIds() {
    return contactPersonIds;
  }

  public void setContactPersonIds(final List<Long> contactPersonIds) {
    this.contactPersonIds = contactPersonIds;
  }

  public List<Long> getMedicationEntryIds() {
    return medicationEntryIds;
  }

  public void setMedicationEntryIds(final List<Long> medicationEntryIds) {
    this.medicationEntryIds = medicationEntryIds;
  }

  public List<Long> getGmdIds() {
    return gmdIds;
  }

  public void setGmdIds(final List<Long> gmdIds) {
    this.gmdIds = gmdIds;
  }

  public List<Long> getFamilyHistoryIds() {
    return familyHistoryIds;
  }

  public void setFamilyHistoryIds(final List<Long> familyHistoryIds) {
    this.familyHistoryIds = familyHistoryIds;
  }

  public List<Long> getParameterGroupEntryIds() {
    return parameterGroupEntryIds;
  }

  public void setParameterGroupEntryIds(final List<Long> parameterGroupEntryIds) {
    this.parameterGroupEntryIds = parameterGroupEntryIds;
  }

  public List<Long> getTreatmentsIds() {
    return treatmentsIds;
  }

  public void setTreatmentsIds(final List<Long> treatmentsIds) {
    this.treatmentsIds = treatmentsIds;
  }

  public String getAdditionalInformation() {
    return additionalInformation;
  }

  public void setAdditionalInformation(final String additionalInformation) {
    this.additionalInformation = additionalInformation;
  }

  /**
   * Behaves like isFullExport: it returns null when the flag is unset.
   */
  public Boolean isExportIsComplete() {
    return exportIsComplete;
  }

  public void setExportIsComplete(final Boolean exportIsComplete) {
    this.exportIsComplete = exportIsComplete;
  }

  @Override
  public int hashCode() {
    // Computed by reflection from the same fields that equals compares, which keeps equal objects
    // at equal hash codes.
    return HashCodeBuilder.reflectionHashCode(this);
  }

  @Override
  public boolean equals(final Object obj) {
    // reflectionEquals compares each field with that field's own equals, so list order matters:
    // episodeIds [1, 2] and [2, 1] make two requests unequal. The instanceof test also returns
    // false for null.
    return obj instanceof HelenaExportPatientRecordsRequest && EqualsBuilder.reflectionEquals(this, obj);
  }

  @Override
  public String toString() {
    // Lists every field and its value by reflection, including all id lists.
    return ReflectionToStringBuilder.toString(this);
  }

}
