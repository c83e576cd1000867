package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;

/**
 * The Dao for {@link FXMomentOfIntakeTemplate}s.
 */
public interface FXMomentOfIntakeTemplateDao<T extends FXMomentOfIntakeTemplate> extends FXVersionableEntityDao<T> {}
