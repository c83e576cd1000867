/*
 * Declares the popup view where a letter template is picked and its content shown. It registers
 * StatisticsInvitationPopupViewListener callbacks through HasListeners and offers setters for the
 * template list, selection, loading and disabling.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;

public interface StatisticsInvitationPopupView extends View, HasListeners<StatisticsInvitationPopupViewListener> {

	void setLetterTemplates(List<LetterTemplateBase> model);

	void showLoadingMask();

	void setSelectedTemplate(LetterTemplateBase selectedTemplate);

	void disableTemplateOptions(boolean disabled);

	void setTemplateContent(FXLetterTemplate template);
}
