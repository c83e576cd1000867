/*
 * Bundles two pending searches for custom medication templates, Dutch and French, so both can run
 * at once and be awaited separately.
 */
package be.seldetor.emr.client.dao.record;

import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;

import java.util.List;
import java.util.concurrent.Future;

public record MedicationTemplatesFutureRecord(Future<List<FXSearchCustomMedicationTemplateResponseItem>> medicationTemplatesNL, Future<List<FXSearchCustomMedicationTemplateResponseItem>> medicationTemplatesFR) {
}
