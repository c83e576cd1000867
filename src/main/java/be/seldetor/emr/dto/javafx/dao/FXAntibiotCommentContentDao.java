/*
 * DAO contract for FXAntibiotCommentContent, adding nothing beyond FXCommentContentDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAntibiotCommentContent;

public interface FXAntibiotCommentContentDao<T extends FXAntibiotCommentContent> extends FXCommentContentDao<T> {
}
