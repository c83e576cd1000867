/*
 * DAO contract for FXCustomLibraryDocumentCode, adding nothing beyond all FXAbstractEntityDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;

public interface FXCustomLibraryDocumentCodeDao<T extends FXCustomLibraryDocumentCode> extends FXAbstractEntityDao<T> {
}
