/*
 * Provides data access for FXCodedPosologyEntryTemplate entities using only the behaviour
 * inherited from AbstractEntityDaoImpl; it adds no queries or state of its own.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CodedPosologyEntryTemplateDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.dao.FXCodedPosologyEntryTemplateDao;

import jakarta.inject.Inject;

public class CodedPosologyEntryTemplateDaoImpl extends AbstractEntityDaoImpl<FXCodedPosologyEntryTemplate> implements CodedPosologyEntryTemplateDao {

    /**
     * Hands the FX-layer DAO and context to the base class unchanged.
     */
    @Inject
    public CodedPosologyEntryTemplateDaoImpl(final FXCodedPosologyEntryTemplateDao<FXCodedPosologyEntryTemplate> fxDao,
                                             final Context context) {
        super(fxDao, context);
    }

}
