/*
 * Versioned template with title, language, author ID and a for-all-users flag.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;

public interface ITemplate extends IVersionableEntity {
    String getTitle();

    Language getLanguage();

    boolean getForAllUsers();

    Long getAuthorID();
}
