/*
 * Versionable library document: source, title, language, summary, binary content with media type
 * and charset, a hyperlink, a code list and a boxed author ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;

import java.util.List;

public interface ICustomLibraryDocument extends IVersionableEntity {
	String getSource();

	String getTitle();

	Language getLanguage();

	String getSummary();

	byte[] getBinaryContent();

	String getHyperlink();

	List<? extends ICustomLibraryDocumentCode> getCodes();

	String getMediaType();

	String getCharset();

	Long getAuthorID();
}
