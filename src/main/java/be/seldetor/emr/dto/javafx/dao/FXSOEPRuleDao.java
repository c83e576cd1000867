package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXSOEPRule;

/**
 * The Dao for {@link FXSOEPRule}s.
 */
public interface FXSOEPRuleDao<T extends FXSOEPRule> extends FXSubContactItemDao<T> {}
