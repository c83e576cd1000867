/*
 * DAO contract for FXContactTemplate, adding nothing beyond FXTemplateDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXContactTemplate;

public interface FXContactTemplateDao<T extends FXContactTemplate> extends FXTemplateDao<T> {
}
