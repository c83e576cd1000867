package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;

/**
 * The Dao for {@link FXLetterTemplateAccessTo}s.
 */
public interface FXLetterTemplateAccessToDao<T extends FXLetterTemplateAccessTo> extends FXAccessToDao<T> {}
