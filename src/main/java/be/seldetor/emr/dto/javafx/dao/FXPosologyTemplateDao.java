package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXPosologyTemplate;

/**
 * The Dao for {@link FXPosologyTemplate}s.
 */
public interface FXPosologyTemplateDao<T extends FXPosologyTemplate> extends FXVersionableEntityDao<T> {}
