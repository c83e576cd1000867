package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

/**
 * The cache for {@link FXPrescriptionTemplate}s.
 */
public interface FXPrescriptionTemplateCache<T extends FXPrescriptionTemplate> extends FXTemplateCache<T> {}
