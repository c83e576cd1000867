/*
 * DAO contract for FXContactTemplateAccessTo, adding nothing beyond FXAccessToDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;

public interface FXContactTemplateAccessToDao<T extends FXContactTemplateAccessTo> extends FXAccessToDao<T> {
}
