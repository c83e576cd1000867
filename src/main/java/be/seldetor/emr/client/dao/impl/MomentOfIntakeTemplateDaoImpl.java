/*
 * Data access for FXMomentOfIntakeTemplate that adds nothing of its own; every operation comes
 * from AbstractEntityDaoImpl, working through the injected typed DAO and Context.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.MomentOfIntakeTemplateDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeTemplateDao;

import jakarta.inject.Inject;

public class MomentOfIntakeTemplateDaoImpl extends AbstractEntityDaoImpl<FXMomentOfIntakeTemplate> implements
    MomentOfIntakeTemplateDao {

    @Inject
    public MomentOfIntakeTemplateDaoImpl(final FXMomentOfIntakeTemplateDao<FXMomentOfIntakeTemplate> fxDao,
        final Context context) {
        super(fxDao, context);
    }

}
