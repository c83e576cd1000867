/*
 * DAO contract for FXCommentModule, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCommentModule;

public interface FXCommentModuleDao<T extends FXCommentModule> extends FXAbstractEntityDao<T> {
}
