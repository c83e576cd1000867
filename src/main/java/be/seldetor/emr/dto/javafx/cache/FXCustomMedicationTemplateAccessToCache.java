package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;

/**
 * The cache for {@link FXCustomMedicationTemplateAccessTo}s.
 */
public interface FXCustomMedicationTemplateAccessToCache<T extends FXCustomMedicationTemplateAccessTo> extends FXAccessToCache<T> {}
