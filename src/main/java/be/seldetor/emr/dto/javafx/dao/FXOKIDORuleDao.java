package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXOKIDORule;

/**
 * The Dao for {@link FXOKIDORule}s.
 */
public interface FXOKIDORuleDao<T extends FXOKIDORule> extends FXSubContactItemDao<T> {}
