package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXTemplate;

/**
 * The Dao for {@link FXTemplate}s.
 */
public interface FXTemplateDao<T extends FXTemplate> extends FXVersionableEntityDao<T> {}
