/*
 * View contract for the letter template list. Unlike views built on HasListeners, it adds and
 * removes LetterTemplateOverviewListener itself. The presenter loads templates with setModel, can
 * show a loading mask, and can read or set the selected template.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;

public interface LetterTemplateOverview extends View {

    void addListener(LetterTemplateOverviewListener listener);

    void removeListener(LetterTemplateOverviewListener listener);

    void setModel(List<FXLetterTemplate> letterTemplates);

    void showLoadingMask();

    FXLetterTemplate getSelectedRecord();

    /**
     * Marks the button for the given language as the selected one.
     */
    void selectLanguageButton(final Language language);

    void setSelectedLetterTemplate(FXLetterTemplate newRecord);
}
