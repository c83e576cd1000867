/*
 * Handles documents attached to letters, on top of the CRUD contract. It finds a letter's
 * documents and saves documents locally, then syncs them with the backend and returns detached
 * copies.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;

import java.util.List;

public interface LetterDocumentService extends CRUDService<FXLetterDocument> {
    List<FXLetterDocument> findDocuments(FXLetter letter);

    /**
     * Inserts the given document in local database and syncs it with the backend.
     * @return A new detached instance of the document containing the ID of the saved entity in the backend.
     */
    FXLetterDocument syncAndDetach(FXLetterDocument documentToSave, FXLetter letter);

    /**
     * Batch form of syncAndDetach; every document in the list is tied to the same letter.
     */
    List<FXLetterDocument> syncAndDetach(List<FXLetterDocument> documentsToSave, FXLetter letter);
}
