/*
 * Coordinates the letter template screen by switching between three child controllers: an
 * overview, a create form and an edit form. The view and the children report user actions back
 * here through listener callbacks. This controller then decides which child becomes active, and
 * hands each one the template it should work on. Keyboard shortcuts are sent to whichever child is
 * active at that moment. Edit and delete shortcuts are also checked against the access manager
 * first. activate() must run before any child is shown, and deactivate() undoes it in reverse
 * order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateLetterTemplateController;
import be.seldetor.emr.client.controller.CreateLetterTemplateControllerListener;
import be.seldetor.emr.client.controller.EditLetterTemplateController;
import be.seldetor.emr.client.controller.EditLetterTemplateControllerListener;
import be.seldetor.emr.client.controller.LetterTemplateController;
import be.seldetor.emr.client.controller.LetterTemplateControllerListener;
import be.seldetor.emr.client.controller.LetterTemplateOverviewController;
import be.seldetor.emr.client.controller.LetterTemplateOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LetterTemplateView;
import be.seldetor.emr.client.view.LetterTemplateViewListener;
import be.seldetor.emr.client.view.javafx.FXRichTextEditorInputSanitizer;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LetterTemplateControllerImpl
		extends ControllerWithListenersImpl<LetterTemplateControllerListener>
		implements LetterTemplateController, LetterTemplateViewListener,
				LetterTemplateOverviewControllerListener,
				CreateLetterTemplateControllerListener,
				EditLetterTemplateControllerListener {

	protected final LetterTemplateView letterTemplateView;
	protected final LetterTemplateOverviewController letterTemplateOverviewController;
	protected final CreateLetterTemplateController createLetterTemplateController;
	protected final EditLetterTemplateController editLetterTemplateController;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final AccessManager accessManager;
	/**
	 * A single sanitizer serves both the edit path and the copy path, so template content always
	 * passes through sanitizeFullContent before it reaches the edit or create controller.
	 */
	private final FXRichTextEditorInputSanitizer sanitizer = new FXRichTextEditorInputSanitizer();
	/**
	 * Field initialisers run after the superclass constructor returns, so this reads the context
	 * that constructor stored; setLanguage replaces the value later.
	 */
	protected Language language = context.getUserDefaultLanguage();

	@Inject
	public LetterTemplateControllerImpl(final LetterTemplateView letterTemplateView,
			final LetterTemplateOverviewController letterTemplateOverviewController,
			final CreateLetterTemplateController createLetterTemplateController,
			final EditLetterTemplateController editLetterTemplateController,
			final AccessManager accessManager, final Injector injector,
			final LocalContext context, final Dialogs dialogs) {
		super(injector, context, dialogs, letterTemplateView);
		this.letterTemplateView = letterTemplateView;
		this.letterTemplateOverviewController = letterTemplateOverviewController;
		this.createLetterTemplateController = createLetterTemplateController;
		this.editLetterTemplateController = editLetterTemplateController;
		// Registering this instance on the view and on all three child controllers routes their
		// events here, which is where the active child is chosen.
		this.letterTemplateView.addListener(this);
		this.letterTemplateOverviewController.addListener(this);
		this.createLetterTemplateController.addListener(this);
		this.editLetterTemplateController.addListener(this);
		activeControllerHelper = new ActiveControllerHelper(this);
		this.accessManager = accessManager;
	}

	@Override
	public void activate() {
		super.activate();
		// The view is attached first, then the overview is made the initial active child and
		// activated; deactivate performs the same steps in reverse order.
		letterTemplateView.attach();
		activeControllerHelper.initActiveController(letterTemplateOverviewController);
		activeControllerHelper.activateActiveController();
		injector.getInstance(MatomoTrackingService.class).trackLetterTemplatesOpened();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		letterTemplateView.detach();
		super.deactivate();
	}

	@Override
	public void onLetterTemplateEdit(final FXLetterTemplate letterTemplate) {
		// The edit controller receives a clone with sanitised content, so the instance held in the
		// overview list is not the object handed to the editor.
		var clone = letterTemplate.clone();
		clone.setContent(sanitizer.sanitizeFullContent(clone.getContent()));
		editLetterTemplateController.setModel(clone);
		activeControllerHelper.activateController(editLetterTemplateController);
		letterTemplateView.done();
	}

	@Override
	public void onLetterTemplateCopy(final FXLetterTemplate letterTemplate) {
		// A copy starts as a fresh template that takes over only language, size and sanitised
		// content; its type is forced to LETTER, forAllUsers is set to true, and the title is not
		// carried over.
		FXLetterTemplate newLetterTemplate = new FXLetterTemplate();
		newLetterTemplate.setLanguage(letterTemplate.getLanguage());
		newLetterTemplate.setType(LetterTemplateType.LETTER);
		newLetterTemplate.setSize(letterTemplate.getSize());
		newLetterTemplate.setForAllUsers(true);
		newLetterTemplate.setContent(sanitizer.sanitizeFullContent(letterTemplate.getContent()));
		createLetterTemplateController.setModel(newLetterTemplate);
		activeControllerHelper.activateController(createLetterTemplateController);
		letterTemplateView.done();
	}

	@Override
	public void onLetterTemplateNew() {
		// Unlike the copy path, no model is set on the create controller here.
		activeControllerHelper.activateController(createLetterTemplateController);
		letterTemplateView.done();
	}

	@Override
	public void onLetterTemplateOverview() {
		activeControllerHelper.activateController(letterTemplateOverviewController);
		letterTemplateView.done();
	}

	@Override
	public void onLetterTemplateCreated(final FXLetterTemplate newLetterTemplate) {
		// The overview is activated before it learns about the new template, so its language
		// button is selected while it is the active child.
		activeControllerHelper.activateController(letterTemplateOverviewController);
		letterTemplateOverviewController.letterTemplateCreated(newLetterTemplate);
	}

	@Override
	public void onCancel() {
		onLetterTemplateOverview();
	}

	@Override
	public void onLetterTemplateUpdated(final FXLetterTemplate updatedLetterTemplate) {
		activeControllerHelper.activateController(letterTemplateOverviewController);
		letterTemplateOverviewController.letterTemplateUpdated(updatedLetterTemplate);
		// After a save the edit model is cleared and the edit tab is hidden; onEditCancel ends in
		// the same state, but reaches the overview through onLetterTemplateOverview, which also
		// calls done() on the view.
		editLetterTemplateController.setModel(null);
		letterTemplateView.hideEditTab();
	}

	@Override
	public void onLetterTemplateEdit() {
		// Reactivates the editor with whatever model it currently holds; after an update or a
		// cancel that model is null.
		activeControllerHelper.activateController(editLetterTemplateController);
	}

	@Override
	public void onEditCancel() {
		onLetterTemplateOverview();
		editLetterTemplateController.setModel(null);
		letterTemplateView.hideEditTab();
	}

	@Override
	public void onOperationPerformedInOfflineMode() {
		// Offline-mode notifications from the children are passed on unchanged to this
		// controller's own listeners.
		listeners.forEach(
				LetterTemplateControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void onRefresh() {
		// A refresh is ignored unless the overview is the active child; create and edit forms are
		// never reloaded from here.
		if (activeControllerHelper.getActiveController()
				== letterTemplateOverviewController) {
			letterTemplateOverviewController.onRefresh();
		}
	}

	@Override
	public void onEditShortcutPressed() {
		// The edit shortcut needs UPDATE access on MANAGEMENT_LETTER_TEMPLATE and an active
		// overview, and the access check is evaluated first.
		if (accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
				.crudTypes(CRUDType.UPDATE).build())
				&& letterTemplateOverviewController.isActive()) {
			letterTemplateOverviewController.onEditShortcutPressed();
		}
	}

	@Override
	public void onPrintOverview() {
		if (letterTemplateOverviewController.isActive()) {
			letterTemplateOverviewController.onPrintOverview();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// Save is sent to whichever form is active; when the overview is active nothing happens.
		if (activeControllerHelper.getActiveController()
				== createLetterTemplateController) {
			createLetterTemplateController.save();
		} else if (activeControllerHelper.getActiveController()
				== editLetterTemplateController) {
			editLetterTemplateController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// The delete shortcut mirrors the edit shortcut, but it requires DELETE access instead of
		// UPDATE.
		if (accessManager.hasAccess(new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE)
				.crudTypes(CRUDType.DELETE).build())
				&& letterTemplateOverviewController.isActive()) {
			letterTemplateOverviewController.onDeleteShortcutPressed();
		}
	}

	protected Language getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(final Language language) {
		this.language = language;
		// The overview's setLanguage calls its listeners, including this controller, while it is
		// active, so a language picked there arrives here and is forwarded to the create
		// controller; when the create form is active, the overview is updated instead.
		if (letterTemplateOverviewController.isActive()) {
			createLetterTemplateController.setLanguage(language);
		} else if (createLetterTemplateController.isActive()) {
			letterTemplateOverviewController.setLanguage(language);
		}
	}

}
