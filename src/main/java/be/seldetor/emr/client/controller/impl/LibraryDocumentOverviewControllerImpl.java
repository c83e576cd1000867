/*
 * Loads library documents for the current language, merges them into one list for the overview
 * view, and turns view events into searches, edits, deletes, openings and a printed overview.
 * Lookup documents come from LookupService and custom documents from CustomLibraryDocumentService.
 * Both are cached in libraryDocuments, which local search filters and printing reads. Slow work
 * runs through doAsync: the first lambda produces a value and the second receives it. The view's
 * loading mask is shown before each call and cleared by done() or hideLoadingMask() in the
 * response. A refresh requested while the controller is inactive is remembered and runs once it
 * becomes active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.LibraryDocumentOverviewController;
import be.seldetor.emr.client.controller.LibraryDocumentOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LibraryDocumentOverview;
import be.seldetor.emr.client.view.LibraryDocumentOverviewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LibraryDocument;
import be.seldetor.emr.common.lookup.LibraryDocumentCode;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class LibraryDocumentOverviewControllerImpl extends ControllerWithListenersImpl<LibraryDocumentOverviewControllerListener>
		implements LibraryDocumentOverviewController, LibraryDocumentOverviewListener {
	
	
	protected final LibraryDocumentOverview libraryDocumentOverview;
	
	protected final ActiveControllerHelper activeControllerHelper;
	
	protected final PDFCreationService pdfCreationService;
	
	protected final HostServicesDelegate hostServicesDelegate;
	
	/**
	 * Last fully loaded merged list. Search builds its filtered model from this list, and print
	 * reads it, so a filter on screen never narrows what is printed.
	 */
	private final List<FXLibraryDocumentOverviewDisplayData> libraryDocuments = new ArrayList<>();
	
	/**
	 * Pending reload request. It is set by refreshLibraryDocuments(true) and cleared only after a
	 * load starts while active.
	 */
	private boolean mustRefreshData;
	
	/**
	 * Field initializers run after the super(...) call, so this reads the context field the
	 * superclass holds.
	 */
	private Language language = context.getUserDefaultLanguage();
	
	@Inject
	public LibraryDocumentOverviewControllerImpl(final Injector injector,
										   final LocalContext context,
										   final Dialogs dialogs,
										   final LibraryDocumentOverview libraryDocumentOverview,
							 			   final PDFCreationService pdfCreationService,
										   final HostServicesDelegate hostServicesDelegate) {
		
		super(injector, context, dialogs, libraryDocumentOverview);
		
		this.libraryDocumentOverview = libraryDocumentOverview;
		// Registers this controller so that view events reach the on* methods below.
		this.libraryDocumentOverview.addListener(this);
		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}
	
	@Override
	public void activate() {
		super.activate();
		// Passing false reloads only when a refresh was requested earlier; otherwise the cached
		// list is kept.
		refreshLibraryDocuments(false);
		libraryDocumentOverview.attach();
		libraryDocumentOverview.selectLanguageButton(getLanguage());
	}
	
	@Override
	public void deactivate() {
		
		// Any child controller is deactivated before the view detaches.
		activeControllerHelper.deactivateActiveController();
		
		libraryDocumentOverview.detach();
		
		super.deactivate();
	}
	
	@Override
	public void onDocumentSearch(final String title) {
		searchDocuments(title);
	}
	
	@Override
	public void refreshLibraryDocuments(final boolean refreshData) {
		// OR-assignment keeps an earlier true. For example, refresh(true) while inactive sets the
		// flag, and the later refresh(false) from activate still loads and then clears it.
		mustRefreshData |= refreshData;
		
		if (mustRefreshData && isActive()) {
			loadLibraryDocuments();
			mustRefreshData = false;
		}
	}
	
	@Override
	public void loadLibraryDocuments() {
		libraryDocumentOverview.showLoadingMask();
		
		// The language is read once here for the custom-document query; findAllLookupDocuments
		// reads getLanguage() again inside the lambda.
		Language language = getLanguage();
		doAsync(() -> {
			// Lookup documents come first and custom ones are appended, so they keep that order.
			// The helper returns a fresh ArrayList, so addAll is allowed.
			List<FXLibraryDocumentOverviewDisplayData> libraryDocumentDatas = findAllLookupDocuments();
			libraryDocumentDatas.addAll(injector.getInstance(CustomLibraryDocumentService.class).findAllOverviewDisplayData(language));
			return libraryDocumentDatas;
		}, libraryDocuments -> {
			// Replacing the cache also resets the view to the full list, which drops any search
			// filter.
			setLibraryDocuments(libraryDocuments);
			libraryDocumentOverview.hideLoadingMask();
		});
	}
	
	@Override
	public void onLibraryDocumentEdit(final FXLibraryDocumentOverviewDisplayData selectedCustomLibraryDocument) {
		libraryDocumentOverview.showLoadingMask();
		// Resolves the overview row into the full custom document, then hands it to the
		// FXCustomLibraryDocument overload, which notifies listeners.
		doAsync(() -> injector.getInstance(CustomLibraryDocumentService.class).find(selectedCustomLibraryDocument), customDocument -> {
			onLibraryDocumentEdit(customDocument);
		});
	}
	
	@Override
	public void onLibraryDocumentEdit(final FXCustomLibraryDocument selectedItem) {
		libraryDocumentOverview.showLoadingMask();
		for (LibraryDocumentOverviewControllerListener listener : listeners) {
			listener.onLibraryDocumentEdit(selectedItem);
		}
		// Listeners are notified in registration order before done() clears the mask.
		libraryDocumentOverview.done();
	}
	
	@Override
	public void onLibraryDocumentSelect(final FXLibraryDocumentOverviewDisplayData selectedItem) {
		libraryDocumentOverview.showDetailsPaneLoadingMask();
		
		doAsync(() -> {
			FXLibraryDocumentData libraryDocumentData = null;
			// A lookup id marks a reference document, rendered in the current language; any row
			// without one is treated as a custom document.
			if (selectedItem.getLookupDocumentId() != null) {
				libraryDocumentData = new FXLibraryDocumentData(injector.getInstance(LookupService.class).findLibraryDocumentById(selectedItem.getLookupDocumentId()), getLanguage());
			} else {
				libraryDocumentData = new FXLibraryDocumentData(injector.getInstance(CustomLibraryDocumentService.class).find(selectedItem));
			}
			return libraryDocumentData;
			
		}, libraryDocumentData -> {
			libraryDocumentOverview.setSelectedDocument(libraryDocumentData);
			libraryDocumentOverview.done();
		});
	}
	
	@Override
	public void onLibraryDocumentDelete(final FXLibraryDocumentOverviewDisplayData selectedCustomLibraryDocument) {
		// Only custom documents can be deleted. This check runs only when assertions are enabled.
		assert selectedCustomLibraryDocument.getCustomDocumentId() != null;
		performDeleteCall(() -> {
			injector.getInstance(CustomLibraryDocumentService.class).delete(selectedCustomLibraryDocument);
			return null;
		});
	}
	
	@Override
	public void onLibraryDocumentDelete(final FXCustomLibraryDocument selectedItem) {
		performDeleteCall(() -> {
			injector.getInstance(CustomLibraryDocumentService.class).delete(selectedItem);
			return null;
		});
	}
	
	
	/**
	 * Copies into the owned list instead of keeping the caller's list, and gives the view that
	 * owned list.
	 */
	public void setLibraryDocuments(final List<FXLibraryDocumentOverviewDisplayData> libraryDocuments) {
		this.libraryDocuments.clear();
		this.libraryDocuments.addAll(libraryDocuments);
		libraryDocumentOverview.setModel(this.libraryDocuments);
	}

	@Override
	public void onPrintOverview() {
		libraryDocumentOverview.showLoadingMask();

		final List<FXLibraryDocumentOverviewDisplayData> documentsToPrint = new ArrayList<>(libraryDocuments);
		doAsync(new Callable<File>() {
			@Override
			public File call() throws Exception {
				// Prints the whole cached list, not the filtered model the user may be looking at.
				return pdfCreationService.createLibraryDocuments(documentsToPrint);
			}
		}, new CallResponse<File>() {
			@Override
			public void response(final File file) {
				hostServicesDelegate.showDocument(file);

				libraryDocumentOverview.done();
			}
		});
	}
	
	@Override
	public void onLibraryDocumentOpen(final FXLibraryDocumentData libraryDocumentData) {
		doAsync(() -> {
			byte[] binaryContent = libraryDocumentData.getBinaryContent();
			// Embedded content is preferred and written to a temp file of its media type. A null
			// file makes the response fall back to the hyperlink, and if both are missing nothing
			// opens.
			if (binaryContent != null) {
				return FileUtils.createTmpFileWithContent(libraryDocumentData.getMediaType(),
						libraryDocumentData.getBinaryContent(), true);
			}
			return null;
			
		}, file -> {
			if (file != null) {
				hostServicesDelegate.showDocument(file);
			} else if (StringUtils.isNotBlank(libraryDocumentData.getHyperlink())) {
				hostServicesDelegate.showDocument(libraryDocumentData.getHyperlink());
			}
		});
	}

	@Override
	public void onLanguageSelected(final Language language) {
		// Only forwards the choice to listeners; the list reloads when setLanguage is called.
		listeners.forEach(l -> l.onLanguageSelected(language));
	}
	
	protected Language getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(final Language language) {
		// Stored before loading so that both document queries read the new language.
		this.language = language;
		loadLibraryDocuments();
	}

	/**
	 * Case-insensitive substring match on the title or on any ICPC2 code. For example, key "k7"
	 * keeps a row with code "K74". A blank key gives the view the full cached list itself.
	 */
	private void searchDocuments(final String key) {
		List<FXLibraryDocumentOverviewDisplayData> newDocuments = new ArrayList<>();
		if (StringUtils.isNotBlank(key)) {

			for (FXLibraryDocumentOverviewDisplayData document : libraryDocuments) {
				if (document.getTitle().toLowerCase().contains(key.toLowerCase()) ||
						isKeyMatchingCodes(key, document.getIcpc2Codes())) {
					newDocuments.add(document);
				}
			}

		} else {
			newDocuments = libraryDocuments;
		}
		libraryDocumentOverview.setModel(newDocuments);

		libraryDocumentOverview.done();
	}

	/**
	 * Null codes are skipped, and a null or empty set never matches.
	 */
	private boolean isKeyMatchingCodes(final String key, final Set<String> codes) {
		if (CollectionUtils.isNotEmpty(codes)) {
			for (String code : codes) {
				if (code != null && code.toLowerCase().contains(key.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Shows a confirmation first, and only OK runs the delete. After the delete succeeds,
	 * listeners receive onLibraryDocumentDeleted; the list is not reloaded here. Any other dialog
	 * result only clears the mask.
	 */
	private void performDeleteCall(final Callable<Void> deleteActionCall) {
		dialogs.message(I18NUtility.getMessage("librarydocument.delete.confirmation"), null, true,
				new CallResponse<Dialogs.DialogResult>() {
			@Override
			public void response(final Dialogs.DialogResult value) {
				if (value == Dialogs.DialogResult.OK) {
					libraryDocumentOverview.showLoadingMask();
					doAsync(() -> {
						deleteActionCall.call();
						return null;

					}, v -> {
						for (LibraryDocumentOverviewControllerListener listener : listeners) {
							listener.onLibraryDocumentDeleted();
						}
						libraryDocumentOverview.done();
					});
				} else {
					libraryDocumentOverview.done();
				}
			}
		});
	}
	
	/**
	 * Builds overview rows for reference documents: the lookup id, every ICPC2 code, and the
	 * source and title in the current language.
	 */
	private List<FXLibraryDocumentOverviewDisplayData> findAllLookupDocuments() {
		Language language = getLanguage();
		List<LibraryDocument> libraryDocuments = injector.getInstance(LookupService.class).findLibraryDocumentsByLanguage(language);
		
		List<FXLibraryDocumentOverviewDisplayData> displayDatas = new ArrayList<>();
		for (LibraryDocument libraryDocument : libraryDocuments) {
			FXLibraryDocumentOverviewDisplayData displayData = new FXLibraryDocumentOverviewDisplayData();
			displayData.setLookupDocumentId(libraryDocument.getId());
			if (CollectionUtils.isNotEmpty(libraryDocument.getCodes())) {
				for (LibraryDocumentCode code : libraryDocument.getCodes()) {
					displayData.getIcpc2Codes().add(code.getIcpc2Code());
				}
			}
			
			// FR picks the French texts. Every other Language value falls to default and gets the
			// NL texts.
			switch (language) {
			case FR: {
				displayData.setSource(libraryDocument.getSourceFR());
				displayData.setTitle(libraryDocument.getTitleFR());
				break;
			}
			default: {
				displayData.setSource(libraryDocument.getSourceNL());
				displayData.setTitle(libraryDocument.getTitleNL());
				break;
			}
			}
			
			displayDatas.add(displayData);
		}
		
		return displayDatas;
	}
}
