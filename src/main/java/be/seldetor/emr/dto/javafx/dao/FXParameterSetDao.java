package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXParameterSet;

/**
 * The Dao for {@link FXParameterSet}s.
 */
public interface FXParameterSetDao<T extends FXParameterSet> extends FXTemplateDao<T> {}
