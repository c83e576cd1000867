/*
 * DAO contract for FXCodedPosologyEntryTemplate, adding nothing beyond all
 * FXVersionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;

public interface FXCodedPosologyEntryTemplateDao<T extends FXCodedPosologyEntryTemplate> extends FXVersionableEntityDao<T> {
}
