/*
 * Coordinates the library document screen by switching between overview, create and edit child
 * controllers. The view and the children report events back here through listener callbacks. After
 * creating, updating or deleting a document, the overview is reloaded and made the active child
 * again. Language changes are pushed to all three children. Of the shortcuts, only print is
 * handled.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateLibraryDocumentController;
import be.seldetor.emr.client.controller.CreateLibraryDocumentControllerListener;
import be.seldetor.emr.client.controller.EditLibraryDocumentController;
import be.seldetor.emr.client.controller.EditLibraryDocumentControllerListener;
import be.seldetor.emr.client.controller.LibraryDocumentController;
import be.seldetor.emr.client.controller.LibraryDocumentControllerListener;
import be.seldetor.emr.client.controller.LibraryDocumentOverviewController;
import be.seldetor.emr.client.controller.LibraryDocumentOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LibraryDocumentView;
import be.seldetor.emr.client.view.LibraryDocumentViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LibraryDocumentControllerImpl
		extends ControllerWithListenersImpl<LibraryDocumentControllerListener>
		implements LibraryDocumentController, ShortcutHandler,
		LibraryDocumentViewListener, CreateLibraryDocumentControllerListener,
		LibraryDocumentOverviewControllerListener,
		EditLibraryDocumentControllerListener {

	private final LibraryDocumentView libraryDocumentView;
	private final LibraryDocumentOverviewController libraryDocumentOverviewController;
	private final CreateLibraryDocumentController createLibraryDocumentController;
	private final EditLibraryDocumentController editLibraryDocumentController;
	private final ActiveControllerHelper activeControllerHelper;
	private Language language = context.getUserDefaultLanguage();

	@Inject
	public LibraryDocumentControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final LibraryDocumentView libraryDocumentView,
			final LibraryDocumentOverviewController libraryDocumentOverviewController,
			final CreateLibraryDocumentController createLibraryController,
			final EditLibraryDocumentController editLibraryController) {
		super(injector, context, dialogs, libraryDocumentView);
		this.libraryDocumentView = libraryDocumentView;
		this.createLibraryDocumentController = createLibraryController;
		this.editLibraryDocumentController = editLibraryController;
		this.libraryDocumentOverviewController = libraryDocumentOverviewController;
		// Registering on the view and every child routes all of their callbacks to this
		// controller, which picks the active child.
		this.libraryDocumentView.addListener(this);
		this.createLibraryDocumentController.addListener(this);
		this.libraryDocumentOverviewController.addListener(this);
		this.editLibraryDocumentController.addListener(this);
		activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		libraryDocumentView.attach();
		// The overview is always the first active child after activation; deactivate releases the
		// active child before detaching the view.
		activeControllerHelper.initActiveController(libraryDocumentOverviewController);
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		libraryDocumentView.detach();
		super.deactivate();
	}

	@Override
	public void onLibraryOverview() {
		activeControllerHelper.activateController(libraryDocumentOverviewController);
		libraryDocumentView.done();
	}

	@Override
	public void onLibraryNew() {
		activeControllerHelper.activateController(createLibraryDocumentController);
		libraryDocumentView.done();
	}

	@Override
	public void onLibraryEdit() {
		activeControllerHelper.activateController(editLibraryDocumentController);
		libraryDocumentView.done();
	}

	@Override
	public void onLibraryDocumentCreated() {
		// Creation, update, deletion and refresh all end in refreshLibraryDocuments, which reloads
		// the overview and returns to it.
		refreshLibraryDocuments();
	}

	@Override
	public void onLibraryDocumentCancel() {
		// The edit tab is hidden before switching back, so a cancelled edit leaves no open tab
		// behind.
		libraryDocumentView.hideEditTab();
		onLibraryOverview();
	}

	@Override
	public void onLibraryDocumentEdit(
			final FXCustomLibraryDocument selectedCustomLibraryDocument) {
		// The editor works on a clone, so the instance passed in from the overview is not the
		// model the editor holds.
		FXCustomLibraryDocument customLibraryDocument = selectedCustomLibraryDocument.clone();
		editLibraryDocumentController.setModel(customLibraryDocument);
		activeControllerHelper.activateController(editLibraryDocumentController);
	}

	@Override
	public void onLibraryDocumentUpdated(final FXCustomLibraryDocument model) {
		libraryDocumentView.hideEditTab();
		refreshLibraryDocuments();
	}

	@Override
	public void onLibraryDocumentDeleted() {
		refreshLibraryDocuments();
	}

	@Override
	public void onPrintOverview() {
		// Printing is only forwarded while the overview is the active child.
		if (activeControllerHelper.getActiveController()
				== libraryDocumentOverviewController) {
			libraryDocumentOverviewController.onPrintOverview();
		}
	}

	/**
	 * The edit, save and delete shortcuts do nothing on this screen.
	 */
	@Override
	public void onEditShortcutPressed() {
	}

	@Override
	public void onRefresh() {
		refreshLibraryDocuments();
	}

	@Override
	public void onSaveShortCutPressed() {
	}

	@Override
	public void onDeleteShortcutPressed() {
	}

	@Override
	public void onLanguageSelected(final Language language) {
		// Unlike the letter template controller, every child receives the new language whether or
		// not it is active.
		this.language = language;
		createLibraryDocumentController.setLanguage(language);
		editLibraryDocumentController.setLanguage(language);
		libraryDocumentOverviewController.setLanguage(language);
	}

	protected Language getLanguage() {
		return language;
	}

	private void refreshLibraryDocuments() {
		// The overview's list is reloaded before it is activated again, so the screen returns to
		// the reloaded list.
		libraryDocumentOverviewController.refreshLibraryDocuments(true);
		onLibraryOverview();
	}

}
