package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

/**
 * The cache for {@link FXCustomMedicationTemplate}s.
 */
public interface FXCustomMedicationTemplateCache<T extends FXCustomMedicationTemplate> extends FXTemplateCache<T> {}
