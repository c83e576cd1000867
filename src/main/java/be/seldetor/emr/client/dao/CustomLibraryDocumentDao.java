/*
 * Custom library document DAO offering lookups by title, by ICPC2C code, or all documents. One
 * language-scoped listing is declared to leave out loading the binary content.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import java.util.List;

public interface CustomLibraryDocumentDao extends AbstractEntityDao<FXCustomLibraryDocument> {

    List<FXCustomLibraryDocument> findByTitle(final String titleQuery);
    List<FXCustomLibraryDocument> findAll();

    List<FXCustomLibraryDocument> findAllButOmitBinaryContentLoading(final Language language);
    List<FXCustomLibraryDocument> findByICPC2CCode(final String icpc2c);

}
