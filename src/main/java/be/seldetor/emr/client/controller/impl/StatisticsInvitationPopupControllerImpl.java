/*
 * Backs the statistics invitation popup and mostly forwards events. Cancel, send and template
 * selection from the view are passed on to listeners or to the letter template service. The owner
 * drives the view through the loading mask, template list and selected-template setters. Nothing
 * is sent or saved here, so the popup never reports itself as dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.StatisticsInvitationPopupController;
import be.seldetor.emr.client.controller.StatisticsInvitationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.StatisticsInvitationPopupView;
import be.seldetor.emr.client.view.StatisticsInvitationPopupViewListener;
import be.seldetor.emr.dto.java.LetterTemplateBase;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class StatisticsInvitationPopupControllerImpl extends ControllerWithListenersImpl<StatisticsInvitationPopupControllerListener> implements StatisticsInvitationPopupController, StatisticsInvitationPopupViewListener {

	protected final StatisticsInvitationPopupView statisticsInvitationPopupView;

	@Inject
	public StatisticsInvitationPopupControllerImpl(final Injector injector, final LocalContext context, final StatisticsInvitationPopupView statisticsInvitationPopupView, final Dialogs dialogs) {
		super(injector, context, dialogs, statisticsInvitationPopupView);
		this.statisticsInvitationPopupView = statisticsInvitationPopupView;
		this.statisticsInvitationPopupView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		statisticsInvitationPopupView.attach();
	}

	@Override
	public void deactivate() {
		statisticsInvitationPopupView.detach();
		// Template options are re-enabled on close, so a template marked not updatable does not
		// leave the next opening locked.
		statisticsInvitationPopupView.disableTemplateOptions(false);
		super.deactivate();
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void onStatisticsInvitationCancel() {
		listeners.forEach(l -> l.onStatisticsInvitationPopupClose());
	}

	@Override
	public void onStatisticsInvitationSend(final String subject, final String body,
			final LetterTemplateBase letterTemplateBase) {
		// Subject, body and template go to the listeners unchanged; this controller performs no
		// sending.
		listeners.forEach(l -> l.onStatisticsInvitationSend(subject, body, letterTemplateBase));

	}

	@Override
	public void onLetterTemplateSelected(final LetterTemplateBase letterTemplateBase) {
		// The full template is fetched by ID in the background, and its content reaches the view
		// only if the popup is still open.
		doAsync(() -> injector.getInstance(LetterTemplateService.class).findById(letterTemplateBase.getLetterTemplateId()), letterTemplate -> {
			if (isActive()) {
				statisticsInvitationPopupView.setTemplateContent(letterTemplate);
			}
		});

	}

	@Override
	public void showLoadingMask() {
		statisticsInvitationPopupView.showLoadingMask();
	}

	@Override
	public void hideLoadingMask() {
		// The mask is lifted through the shared view-disable state instead of a dedicated hide
		// call on the view.
		updateViewDisable(false);
	}

	@Override
	public void setSelectedTemplate(final LetterTemplateBase template, final boolean isUpdatable) {
		// Options are disabled exactly when the template cannot be updated, and this is set before
		// the template itself is selected.
		statisticsInvitationPopupView.disableTemplateOptions(!isUpdatable);
		statisticsInvitationPopupView.setSelectedTemplate(template);
	}

	@Override
	public void setTemplates(final List<LetterTemplateBase> templates) {
		statisticsInvitationPopupView.setLetterTemplates(templates);
	}
}
