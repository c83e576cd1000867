/*
 * DAO contract for FXContactTemplateItem, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXContactTemplateItem;

public interface FXContactTemplateItemDao<T extends FXContactTemplateItem> extends FXAbstractEntityDao<T> {
}
