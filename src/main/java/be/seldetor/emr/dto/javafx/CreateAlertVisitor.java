/*
 * Visits prescription feedback and turns each one into a medication alert. The alert's text lists
 * the prescribed medications, followed by the sending date, the pharmacist's INSS and the feedback
 * content. The alerts pile up in the visitor across visits and are read afterwards through
 * getAlerts.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.AlertType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IPrescriptionFeedback;
import be.seldetor.emr.dto.util.Visitor;

import java.util.ArrayList;
import java.util.List;

public class CreateAlertVisitor extends Visitor<FXAbstractEntity> {
  
  private final List<FXAlert> medicationAlerts = new ArrayList<>();
  private final String newLineCharacter = Character.toString('\n');
  
  @Override
  public FXAbstractEntity visitAbstractEntity (final IAbstractEntity abstractEntity) {
    // Plain entities pass through unchanged. A non-FX implementation throws ClassCastException
    // here.
    return (FXAbstractEntity) abstractEntity;
  }
  
  @Override
  public FXAbstractEntity visitPrescriptionFeedback (final IPrescriptionFeedback prescriptionFeedback) {
    final FXAlert alert = new FXAlert();
    
    alert.setType(AlertType.MEDICATION);
    alert.setTitle(I18NUtility.getMessage("dashboard.medication.recipefeedback"));
  
    final StringBuilder sb = new StringBuilder(alert.getContent());
    
    sb.append(newLineCharacter);
  
    sb.append(newLineCharacter);
    // The item number is the count of alerts collected so far plus 2, so the first feedback gets
    // "2." and the third gets "4.".
    sb.append(medicationAlerts.size() + 2).append(". ").append(I18NUtility.getMessage("recipe.feedback.message.line3"));
    sb.append(newLineCharacter);
  
    final FXPrescriptionFeedback feedBack = (FXPrescriptionFeedback) prescriptionFeedback;
    final FXPrescription prescription = feedBack.getPrescription();
    // Prescription entries without a medication entry are skipped and add no line.
    for (final FXPrescriptionEntry presEntry : prescription.getPrescriptionEntries()) {
      if (presEntry.getMedicationEntry() != null) {
        sb.append(" - ").append(presEntry.getMedicationEntry().getFreeTextContent()).append(newLineCharacter);
      }
    }
    
    sb.append(I18NUtility.getMessageFromParams(
      "recipe.feedback.message.line5",
      DateTimeUtils.toEuropeanDate(feedBack.getSentDate(), null),
      feedBack.getPharmacistInss(),
      feedBack.getContent()));
    
    alert.setContent(sb.toString());
    medicationAlerts.add(alert);
    
    // Returns the feedback itself, not the alert. Callers read the alerts from getAlerts.
    return feedBack;
  }
  
  /**
   * Returns the live internal list, so changes made by the caller affect later visits.
   */
  public List<FXAlert> getAlerts () {
    return medicationAlerts;
  }
}
