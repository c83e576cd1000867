/*
 * Callbacks that a statistics invitation popup raises: cancel, send with an email address,
 * signature and chosen template, and template selection.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.java.LetterTemplateBase;

public interface StatisticsInvitationPopupViewListener {
	void onStatisticsInvitationCancel();

	void onStatisticsInvitationSend(String emailAddress, String signature, LetterTemplateBase selectedTemplate);

	void onLetterTemplateSelected(LetterTemplateBase singleSelectedValue);
}
