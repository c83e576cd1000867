/*
 * Drives the letter template list: it loads templates for one language in the background and fills
 * in their language placeholders. It then applies the current search filter and pushes the result
 * to the view. Delete, copy, edit and print requests from the view are handled here or passed up
 * to the listeners. The template list, language, search key and selection are kept between
 * activations. View listener registration, however, exists only between activate() and
 * deactivate().
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LetterTemplateOverviewController;
import be.seldetor.emr.client.controller.LetterTemplateOverviewControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterTemplateService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterTemplateOverview;
import be.seldetor.emr.client.view.LetterTemplateOverviewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LetterTemplateOverviewControllerImpl
		extends ControllerWithListenersImpl<LetterTemplateOverviewControllerListener>
		implements LetterTemplateOverviewController,
				LetterTemplateOverviewListener {

	private static final Logger LOG = LogManager.getLogger(LetterTemplateOverviewControllerImpl.class);
	protected final LetterTemplateOverview letterTemplateOverview;
	protected final PDFCreationService pdfCreationService;
	protected final HostServicesDelegate hostServicesDelegate;
	/**
	 * Stays null until the first background load completes, and is replaced as a whole by each
	 * later load.
	 */
	private List<FXLetterTemplate> letterTemplates;
	private Language language = context.getUserDefaultLanguage();
	/**
	 * An empty key means no filter, so onDocumentSearch shows the full list.
	 */
	private String searchKey = "";
	/**
	 * Kept across deactivation, so a selection made earlier is restored the next time the view is
	 * attached.
	 */
	private FXLetterTemplate selectedLetterTemplate;

	@Inject
	public LetterTemplateOverviewControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final LetterTemplateOverview letterTemplateOverview,
			final PDFCreationService pdfCreationService,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, letterTemplateOverview);
		this.letterTemplateOverview = letterTemplateOverview;
		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		// The listener is added here and removed in deactivate, so view events reach this
		// controller only while it is active.
		letterTemplateOverview.addListener(this);
		letterTemplateOverview.attach();
		letterTemplateOverview.selectLanguageButton(getLanguage());
		letterTemplateOverview.setSelectedLetterTemplate(getSelectedLetterTemplate());
		loadLetterTemplates(LetterTemplateType.LETTER);
	}

	@Override
	public void deactivate() {
		// Only the view's selection is cleared; the selectedLetterTemplate field keeps its value
		// for the next activate().
		letterTemplateOverview.setSelectedLetterTemplate(null);
		letterTemplateOverview.selectLanguageButton(null);
		letterTemplateOverview.detach();
		letterTemplateOverview.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onLetterTemplateCopy(final FXLetterTemplate letterTemplate) {
		listeners.forEach(l -> l.onLetterTemplateCopy(letterTemplate));
	}

	@Override
	public void onLetterTemplateEdit(final FXLetterTemplate letterTemplate) {
		listeners.forEach(l -> l.onLetterTemplateEdit(letterTemplate));
	}

	@Override
	public void onLetterTemplateDelete(final FXLetterTemplate letterTemplate) {
		// The delete runs only after the user confirms with OK. The service call happens off the
		// UI thread, and the local list and the selection are adjusted afterwards.
		dialogs.messageKey("Management.letterstemplates.delete.confirmation",
				null, getLanguage(), true, value -> {
					if (value == Dialogs.DialogResult.OK) {
						doAsync(() -> {
									injector
											.getInstance(LetterTemplateService.class)
											.delete(letterTemplate);
									return null;
								},
								v -> {
									// The next selection keeps the old position, clamped to the
									// new last index. For example, deleting index 2 of three
									// leaves size 2, min(2, 1) = 1, so the new last item is
									// selected. Deleting the only item, or one not in the list
									// (indexOf -1), gives a negative index and the selection
									// becomes null.
									var selectedIndex = letterTemplates
											.indexOf(letterTemplate);
									letterTemplates.remove(letterTemplate);
									onDocumentSearch(getSearchKey());
									var newSelectedIndex = Math.min(
											selectedIndex,
											letterTemplates.size() - 1);
									onLetterTemplateSelected(newSelectedIndex
											>= 0 ? letterTemplates
											.get(newSelectedIndex) : null);
									injector.getInstance(
													MatomoTrackingService.class)
											.trackLetterTemplateDeleted();
								});
					} else {
						// On any answer other than OK the view is re-enabled.
						setViewDisable(false);
					}
				});
	}

	@Override
	public void onLanguageSelected(final Language language) {
		setLanguage(language);
		loadLetterTemplates(LetterTemplateType.LETTER);
	}

	@Override
	public void onDocumentSearch(final String searchKey) {
		setSearchKey(searchKey);
		// An empty or null key shows every loaded template; otherwise only templates whose title
		// partially matches the key are shown.
		if (StringUtils.isEmpty(searchKey)) {
			letterTemplateOverview.setModel(getLetterTemplates());
		} else {
			letterTemplateOverview.setModel(getLetterTemplates().stream()
					.filter(l -> AdvancedStringUtils.isPartialMatch(searchKey, l.getTitle()))
					.collect(Collectors.toList()));
		}
	}

	@Override
	public void onLetterTemplateSelected(final FXLetterTemplate letterTemplate) {
		setSelectedLetterTemplate(letterTemplate);
	}

	@Override
	public void onSaveShortCutPressed() {
	}

	@Override
	public void letterTemplateUpdated(final FXLetterTemplate updatedLetterTemplate) {
		letterTemplateOverview.selectLanguageButton(
				updatedLetterTemplate.getLanguage());
	}

	@Override
	public void letterTemplateCreated(final FXLetterTemplate newLetterTemplate) {
		letterTemplateOverview.selectLanguageButton(newLetterTemplate.getLanguage());
	}

	@Override
	public void onEditShortcutPressed() {
		if (letterTemplateOverview.getSelectedRecord() != null) {
			listeners.forEach(l -> l.onLetterTemplateEdit(
					letterTemplateOverview.getSelectedRecord()));
		}
	}

	@Override
	public void onPrintOverview() {
		setViewDisable(true);
		// The list is captured before the async call, so the PDF lists every loaded template, not
		// only the ones the search filter shows. The view stays disabled until the file is ready
		// and opened.
		var letterTemplates = getLetterTemplates();
		doAsync(() -> pdfCreationService.createLetterTemplates(letterTemplates),
				file -> {
					setViewDisable(false);
					hostServicesDelegate.showDocument(file);
				});
	}

	@Override
	public void onRefresh() {
		loadLetterTemplates(LetterTemplateType.LETTER);
	}

	@Override
	public void onDeleteShortcutPressed() {
		var template = letterTemplateOverview.getSelectedRecord();
		if (template != null) {
			onLetterTemplateDelete(template);
		}
	}

	public List<FXLetterTemplate> getLetterTemplates() {
		return letterTemplates;
	}

	public void setLetterTemplates(final List<FXLetterTemplate> letterTemplates) {
		this.letterTemplates = letterTemplates;
	}

	public Language getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(final Language language) {
		this.language = language;
		// Listeners are told about the new language only while this controller is active.
		if (isActive()) {
			listeners.forEach(l -> l.setLanguage(language));
		}
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(final String searchKey) {
		this.searchKey = searchKey;
	}

	protected void refreshLetterTemplates() {
		letterTemplateOverview.setModel(letterTemplates);
	}

	private void loadLetterTemplates(final LetterTemplateType type) {
		// The language is read before the background call, so the result is stored and filled in
		// under the language that was requested, even if the selection changes while it loads.
		var language = getLanguage();
		doAsync(() -> injector
						.getInstance(LetterTemplateService.class)
						.getLetterTemplates(type, language),
				letterTemplates -> {
					LOG.info("Loaded [{}] [{}] templates", letterTemplates.size(), language);
					Context mainContext = context.getContext();
					// The shared context gets the list before the placeholder replacement loop
					// runs.
					mainContext.setLetterTemplates(letterTemplates, language);
					try {
						for (var letterTemplate : letterTemplates) {
							var content = letterTemplate.getContent();
							if (content != null) {
								try {
									letterTemplate.setContent(
											TemplatingUtils.replaceWithLanguagePlaceHolders(content, language));
								} catch (InvalidTemplateException e) {
									LOG.warn("Error in template {}: {}",
											letterTemplate.getTitle(), e.getMessage());
									dialogs.message(e.getMessage(),
											letterTemplate.getTitle(), false, null);
								}
							}
						}
						setLetterTemplates(letterTemplates);
						// Reapplying the stored search key keeps the current filter after a reload
						// or a language switch.
						onDocumentSearch(getSearchKey());
						letterTemplateOverview.done();
					} catch (Exception e) {
						// Any other failure shows an error dialog, and the view's done() runs when
						// that dialog is closed.
						dialogs.error(e, letterTemplateOverview::done);
					}
				});
	}

	private FXLetterTemplate getSelectedLetterTemplate() {
		return selectedLetterTemplate;
	}

	private void setSelectedLetterTemplate(
			final FXLetterTemplate selectedLetterTemplate) {
		this.selectedLetterTemplate = selectedLetterTemplate;
		// While inactive only the field changes; activate() later pushes the stored value to the
		// view.
		if (isActive()) {
			letterTemplateOverview.setSelectedLetterTemplate(
					selectedLetterTemplate);
		}
	}

}
