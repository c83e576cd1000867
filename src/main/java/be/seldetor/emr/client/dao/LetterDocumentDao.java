/*
 * Lists the documents attached to one letter, on top of the revisionable entity operations
 * inherited for FXLetterDocument.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;

import java.util.List;

public interface LetterDocumentDao extends RevisionableEntityDao<FXLetterDocument> {

    String LETTER = "letter";

    List<FXLetterDocument> findByLetter(FXLetter letter);
}
