/*
 * Singleton DAO for GMR results that adds nothing of its own. Every query and persistence
 * operation comes from AbstractEntityDaoImpl, wired to the injected FX DAO and context.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.GMRResultDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.dao.FXGMRResultDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class GMRResultDaoImpl extends AbstractEntityDaoImpl<FXGMRResult> implements GMRResultDao {

	@Inject
	public GMRResultDaoImpl(FXGMRResultDao<FXGMRResult> fxDao, Context context) {
		super(fxDao, context);
	}

}
