/*
 * Declares LibraryDocument searches, each scoped to a Language: by title, by ICPC2 code, by Ibui
 * code, or every document for that language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LibraryDocument;

import java.util.List;

public interface LibraryDocumentDao extends LookupEntityDao<LibraryDocument> {
    List<LibraryDocument> findByTitle(final String search, Language language);
    List<LibraryDocument> findByICPC2Code(final String search, Language language);
    List<LibraryDocument> findByIbuiCode(final String search, Language language);
    List<LibraryDocument> findByLanguage(final Language language);
}
