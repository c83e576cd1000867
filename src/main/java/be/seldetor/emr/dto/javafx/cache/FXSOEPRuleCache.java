/*
 * Cache contract for SOEP rules, inheriting everything from the sub-contact item cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXSOEPRule;

public interface FXSOEPRuleCache<T extends FXSOEPRule> extends FXSubContactItemCache<T> {}
