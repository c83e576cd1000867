/*
 * DAO contract for FXCustomLibraryDocument, adding nothing beyond FXVersionableEntityDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

public interface FXCustomLibraryDocumentDao<T extends FXCustomLibraryDocument> extends FXVersionableEntityDao<T> {
}
