/*
 * Builds search-result rows from two sources: custom medication templates, and existing medication
 * entries. Each row gets a display name, a form label, a medication type and the codes or template
 * data needed to reuse the selection. Form labels for magistral and other medications are
 * translated once, when the visitor is created. Visiting a medication entry also changes that
 * entry's posology when it is marked for one-time use.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.ISearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.util.Visitor;

public class CreateMedicationSearchResultVisitor extends Visitor<FXMedicationSearchResult> {
  /**
   * These are resolved once per visitor instance, so a language change needs a new visitor.
   */
  private final String magistralText = I18NUtility.getMessage("Medication.Properties.Medicationtable.Form.autofil.Magistral");
  private final String otherText = I18NUtility.getMessage("mycareconnect.medication.type.other");
  
  @Override
  public FXMedicationSearchResult visitSearchCustomMedicationTemplateResponseItem (final ISearchCustomMedicationTemplateResponseItem searchCustomMedicationTemplateResponseItem) {
    final FXCustomMedicationTemplate medicationTemplate = (FXCustomMedicationTemplate) searchCustomMedicationTemplateResponseItem.getMedicationTemplate();
    final FXCustomIndication indication = (FXCustomIndication) searchCustomMedicationTemplateResponseItem.getMatchingIndication();
  
    final FXMedicationSearchResult searchResult = new FXMedicationSearchResult();
  
    if (indication != null) {
      // With a matching indication, the name is prefixed with it. For example, an indication
      // "Fever" and a template "Paracetamol" give "I: Fever - Paracetamol".
      searchResult.setName("I: " + indication.getTitle() + " - " + medicationTemplate.getTitle());
    }
    else {
      searchResult.setName(medicationTemplate.getTitle());
    }
    searchResult.setForm(I18NUtility.getMessage(medicationTemplate.getType()));
    searchResult.setCheapCategoryInfo(medicationTemplate.getSource());
    searchResult.setMedicationTemplateData(new FXMedicationTemplateData(medicationTemplate));
  
    // Only these three template types set a result type, and any other type leaves it unset. A
    // null template type throws NullPointerException at this switch.
    switch (medicationTemplate.getType()) {
      case MAGISTRAL:
        searchResult.setType(MedicationType.MAGISTRAL);
        break;
      case OTHER:
      case OVER_THE_COUNTER:
        searchResult.setType(MedicationType.FREETEXT);
        break;
    }
    searchResult.setOtc(medicationTemplate.getType() == MedicationTemplateType.OVER_THE_COUNTER);
  
    return searchResult;
  }
  
  @Override
  public FXMedicationSearchResult visitMedicationEntry (final IMedicationEntry medicationEntry) {
    final FXMedicationSearchResult searchResult = new FXMedicationSearchResult();
    // This name is overwritten below with the medication name, so the medication must be non-null
    // or the later call throws.
    searchResult.setName(medicationEntry.getFreeTextContent());
    searchResult.setCheapCategoryInfo("");
    
    searchResult.setMedicationEntry((FXMedicationEntry) medicationEntry);
    // Every status other than ACTIVE, including null, maps to STOPPED.
    searchResult.setMedicationStatus(medicationEntry.getStatus() == StatusType.ACTIVE ? MedicationStatusType.ACTIVE : MedicationStatusType.STOPPED);
  
    final IMedication medication = medicationEntry.getMedication();
    searchResult.setName(medication.getName());
    
    searchResult.setSubstance(medication.getType() == MedicationType.SUBSTANCE_PRODUCT);
    
    // At most one of the CNK, INN or VMP group fields is filled, chosen by code type. Other code
    // types fill none, although the code version is still copied.
    if (medication.getMedicationCodeType() == MedicationCodeType.CNK) {
      searchResult.setCnkCode(medication.getMedicationCodeValue());
    }
    else if (medication.getMedicationCodeType() == MedicationCodeType.INN) {
      searchResult.setInnCnk(medication.getMedicationCodeValue());
    }
    else if (medication.getMedicationCodeType() == MedicationCodeType.VMPGROUP) {
      searchResult.setVmpGroupId(medication.getMedicationCodeValue());
    }
    searchResult.setCodeVersion(medication.getMedicationCodeVersion());
  
    searchResult.setAtc(medication.getAtcCode());
  
    searchResult.setType(medication.getType());
    
    // The form is set only for magistral and free-text medications, and other types leave it
    // empty.
    if (medication.getType() == MedicationType.MAGISTRAL) {
      searchResult.setForm(magistralText);
    }
    else if (medication.getType() == MedicationType.FREETEXT) {
      searchResult.setForm(otherText);
    }
  
    // This changes the visited entry: its posology is replaced with the translated one-time-use
    // text.
    if (medicationEntry.getOneShot() != null && Boolean.TRUE.equals(medicationEntry.getOneShot())) {
      FXFreeTextPosology freeTextPosology = new FXFreeTextPosology();
      freeTextPosology.setContent(I18NUtility.getMessage("medication.posology.onetimeuse.text"));
      ((FXMedicationEntry) medicationEntry).setPosology(freeTextPosology);
    }
    
    // A null renewable flag counts as not renewable.
    searchResult.setRenewable(Boolean.TRUE.equals(medication.getRenewable()));
    
    searchResult.setVisible(FXMedicationUtility.hasValidCode((FXMedicationEntry) medicationEntry));
    
    return searchResult;
  }
}
