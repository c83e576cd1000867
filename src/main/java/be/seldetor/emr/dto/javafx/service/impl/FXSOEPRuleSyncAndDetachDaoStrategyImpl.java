/*
 * Gives FXSOEPRule entities the DAO-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXSOEPRuleDao to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.dao.FXSOEPRuleDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSOEPRuleSyncAndDetachDaoStrategyImpl<T extends FXSOEPRule> extends SyncAndDetachDaoStrategy<T> {
	
	@Inject
	public FXSOEPRuleSyncAndDetachDaoStrategyImpl(final FXSOEPRuleDao<T> dao) {
		super(dao);
	}

}
