/*
 * DAO contract for FXCommentContent, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCommentContent;

public interface FXCommentContentDao<T extends FXCommentContent> extends FXAbstractEntityDao<T> {
}
