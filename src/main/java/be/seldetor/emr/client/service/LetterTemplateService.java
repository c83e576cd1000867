/*
 * Stores and syncs letter templates through the CRUD and synced service contracts. It also lists
 * templates filtered by one template type and one language.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;

public interface LetterTemplateService extends CRUDService<FXLetterTemplate>, SyncedService<FXLetterTemplate> {

    List<FXLetterTemplate> getLetterTemplates(LetterTemplateType type, Language lang);
    
    /**
     * Find a letter template by its ID.
     */
    FXLetterTemplate findById(Long id);
}
