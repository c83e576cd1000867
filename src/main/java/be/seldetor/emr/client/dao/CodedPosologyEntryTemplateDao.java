/*
 * Base DAO for coded posology entry templates, adding no methods.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;

public interface CodedPosologyEntryTemplateDao extends AbstractEntityDao<FXCodedPosologyEntryTemplate> {

}
