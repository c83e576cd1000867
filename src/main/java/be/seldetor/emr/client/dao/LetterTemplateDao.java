/*
 * Declares lookups for letter templates, either all templates of a given type and language or
 * those matching a list of ids.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;

public interface LetterTemplateDao extends AbstractEntityDao<FXLetterTemplate> {

    List<FXLetterTemplate> getLetterTemplates(LetterTemplateType type, Language language);

    List<FXLetterTemplate> findByIds(List<Long> ids);
}
