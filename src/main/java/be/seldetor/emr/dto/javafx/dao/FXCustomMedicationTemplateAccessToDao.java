/*
 * DAO contract for FXCustomMedicationTemplateAccessTo, adding nothing beyond all FXAccessToDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;

public interface FXCustomMedicationTemplateAccessToDao<T extends FXCustomMedicationTemplateAccessTo> extends FXAccessToDao<T> {
}
