package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

/**
 * The Dao for {@link FXPrescriptionTemplate}s.
 */
public interface FXPrescriptionTemplateDao<T extends FXPrescriptionTemplate> extends FXTemplateDao<T> {}
