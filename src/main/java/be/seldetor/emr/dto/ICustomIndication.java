/*
 * Versionable indication holding a title and a Language.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;

public interface ICustomIndication extends IVersionableEntity {
	String getTitle();

	Language getLanguage();
}
