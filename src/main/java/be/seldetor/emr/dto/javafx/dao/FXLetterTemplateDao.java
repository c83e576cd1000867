package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;

/**
 * The Dao for {@link FXLetterTemplate}s.
 */
public interface FXLetterTemplateDao<T extends FXLetterTemplate> extends FXTemplateDao<T> {}
