/*
 * Declares lookups of comment content by code and language or by free text, and of a comment
 * module by its identification code.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.FXCommentModule;

import java.util.List;

public interface MedidocCommentDao extends AbstractEntityDao<FXCommentModule> {

    List<FXCommentContent> findByCode(String code, String language);

    FXCommentModule findByIdentificationCode(String code);

    List<FXCommentContent> quickSearch(String text);
}
