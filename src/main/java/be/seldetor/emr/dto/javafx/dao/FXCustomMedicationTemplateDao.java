/*
 * DAO contract for FXCustomMedicationTemplate, adding nothing beyond FXTemplateDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

public interface FXCustomMedicationTemplateDao<T extends FXCustomMedicationTemplate> extends FXTemplateDao<T> {
}
