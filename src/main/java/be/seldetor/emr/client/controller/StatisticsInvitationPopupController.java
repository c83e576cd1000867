/*
 * Declares the statistics invitation popup controller. It receives the available letter templates,
 * shows or hides a loading mask, and sets the selected template along with a preview flag. Form
 * handling comes from HasForm.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.java.LetterTemplateBase;

import java.util.List;

public interface StatisticsInvitationPopupController extends Controller, HasForm, HasListeners<StatisticsInvitationPopupControllerListener> {

    void showLoadingMask();

    void hideLoadingMask();

    void setSelectedTemplate(LetterTemplateBase letterTemplate, boolean preview);

    void setTemplates(List<LetterTemplateBase> letterTemplates);
}
