/*
 * Drives the prescription template list: it loads templates page by page through
 * PrescriptionTemplateService in a background call, keeps them in prescriptionTemplates and
 * mirrors every change into the view. loadOverviewData resets paging and replaces the whole list,
 * while onRequestMoreData appends the next page and calls itself again for as long as the view
 * reports needsMoreData. Language, paging request and list are state shared by these paths, and
 * changing the language clears the list and reloads it. Edit and copy go straight to listeners,
 * delete asks for confirmation first, and print turns the loaded list into a PDF opened through
 * host services.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionTemplateOverviewController;
import be.seldetor.emr.client.controller.PrescriptionTemplateOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionTemplateOverview;
import be.seldetor.emr.client.view.PrescriptionTemplateOverviewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionTemplateOverviewControllerImpl
        extends ControllerWithListenersImpl<PrescriptionTemplateOverviewControllerListener>
        implements PrescriptionTemplateOverviewController, PrescriptionTemplateOverviewListener {

	protected final PDFCreationService pdfCreationService;

	private final PrescriptionTemplateOverview prescriptionTemplateOverview;

	/**
	 * Local copy of the rows shown in the view; setModel replaces it, onRequestMoreData grows it,
	 * and printing reads from it.
	 */
	private List<FXPrescriptionTemplate> prescriptionTemplates = new ArrayList<>();
	/**
	 * Paging state handed to findAll; loadOverviewData swaps in a fresh one, and each result calls
	 * updateWithResults on it before the next page is asked for.
	 */
	private PaginatedRequest              paginatedRequest     = new PaginatedRequest();

	/**
	 * Field initializers run after the super constructor, so context here is the inherited field
	 * that constructor has already set.
	 */
	private Language language = context.getUserDefaultLanguage();

	/**
	 * The host services
	 */
	private HostServicesDelegate hostServiceDelegate;

	@Inject
	public PrescriptionTemplateOverviewControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final PrescriptionTemplateOverview prescriptionTemplateOverview,
			final PDFCreationService pdfCreationService,
			final HostServicesDelegate hostServiceDelegate) {
		super(injector, context, dialogs, prescriptionTemplateOverview);
		this.prescriptionTemplateOverview = prescriptionTemplateOverview;
		this.pdfCreationService = pdfCreationService;
		// The controller listens to its view from construction on, not only while active.
		getPrescriptionTemplateOverview().addListener(this);
		this.hostServiceDelegate = hostServiceDelegate;
	}

	@Override
	public void activate() {
		super.activate();
		getPrescriptionTemplateOverview().attach();

		// The view's language buttons are synced with the stored language before data is loaded
		// for it.
		prescriptionTemplateOverview.selectLanguageButton(getLanguage());

		loadOverviewData();
	}

	@Override
	public void deactivate() {
		// Emptying the list on deactivate means the next activate starts blank until
		// loadOverviewData replaces it.
		setModel(new ArrayList<>());
		getPrescriptionTemplateOverview().detach();
		super.deactivate();
	}

	@Override
	public void onPrescriptionTemplateEdit(final FXPrescriptionTemplate fxPrescriptionTemplate) {
		listeners.forEach(l -> l.onPrescriptionTemplateEdit(fxPrescriptionTemplate));
	}

	@Override
	public void onPrescriptionTemplateCopy(final FXPrescriptionTemplate prescriptionTemplate) {
		listeners.forEach(l -> l.onPrescriptionTemplateCopy(prescriptionTemplate));
	}

	@Override
	public void onPrescriptionTemplateDelete(final List<FXPrescriptionTemplate> fxPrescriptionTemplates) {
		dialogs.message(I18NUtility.getMessage("prescriptionTemplates.overview.delete.confirmation"), null, true, value -> {
			// Any result other than OK leaves the data untouched and only calls done on the view.
			if (value == Dialogs.DialogResult.OK) {
				doAsync(
						() -> {
							injector.getInstance(PrescriptionTemplateService.class).deleteAll(fxPrescriptionTemplates);
							return null;
						}, v -> {
							// Deleted rows leave both the local list and the view, so printing
							// matches what is shown; if the removal leaves the view short of rows,
							// another page is fetched instead of calling done.
							prescriptionTemplates.removeAll(fxPrescriptionTemplates);
							getPrescriptionTemplateOverview().removeAll(fxPrescriptionTemplates);
							if (prescriptionTemplateOverview.needsMoreData()) {
								onRequestMoreData();
							} else {
								prescriptionTemplateOverview.done();
							}
						});
			} else {
				getPrescriptionTemplateOverview().done();
			}
		});
	}

	@Override
	public void refreshPrescriptionTemplateOverview(final boolean isRefresh) {
		// false does nothing; only true triggers a full reload from a fresh paging request.
		if (isRefresh) {
			loadOverviewData();
		}
	}

	public void setModel(final List<FXPrescriptionTemplate> prescriptionTemplates) {
		this.prescriptionTemplates = prescriptionTemplates;
		getPrescriptionTemplateOverview().setModel(prescriptionTemplates);
	}

	@Override
	public void onEditShortcutPressed() {
		final FXPrescriptionTemplate prescriptionTemplate = getPrescriptionTemplateOverview().getSelectedRecord();
		if (prescriptionTemplate != null) {
			listeners.forEach(l -> l.onPrescriptionTemplateEdit(prescriptionTemplate));
		}
	}

	@Override
	public void onPrintOverview() {
		getPrescriptionTemplateOverview().showLoadingMask();
		// The PDF holds only the templates loaded so far, not pages the view has not yet asked
		// for.
		final List<FXPrescriptionTemplate> printedTemplates = new ArrayList<>(prescriptionTemplates);
		doAsync(
				() -> pdfCreationService.createPrescriptionTemplates(printedTemplates),
				file -> {
					hostServiceDelegate.showDocument(file);
					getPrescriptionTemplateOverview().done();
				});
	}

	@Override
    public void onRefresh() {
		loadOverviewData();
	}

	@Override
	public void onSaveShortCutPressed() {
		// Not used for this view
	}

	@Override
	public void onDeleteShortcutPressed() {
		// Not used for this view
	}

	@Override
	public void onRequestMoreData() {
		// Values are read into locals so the background call uses the language and request current
		// when this page was asked for.
		final Language         language         = getLanguage();
		final PaginatedRequest paginatedRequest = getPaginatedRequest();

		doAsync(
				() -> injector.getInstance(PrescriptionTemplateService.class).findAll(language, paginatedRequest),
				prescriptionTemplateList -> {
					if (paginatedRequest != getPaginatedRequest()) {
						return;
					}
					getPaginatedRequest().updateWithResults(prescriptionTemplateList);
					prescriptionTemplates.addAll(prescriptionTemplateList);
					getPrescriptionTemplateOverview().addMoreData(prescriptionTemplateList);
					// Each page may trigger the next, so fetching continues until the view stops
					// asking for data.
					if (getPrescriptionTemplateOverview().needsMoreData()) {
						onRequestMoreData();
					}
				});
	}

	@Override
	public void onLanguageSelected(final Language language) {
		setLanguage(language);
		// Clearing before the reload keeps rows in the previous language from showing while the
		// new ones load.
		setModel(new ArrayList<>());
		loadOverviewData();
	}

	protected PaginatedRequest getPaginatedRequest() {
		return paginatedRequest;
	}

	protected void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
		this.paginatedRequest = paginatedRequest;
	}

	protected List<FXPrescriptionTemplate> getPrescriptionTemplates() {
		return prescriptionTemplates;
	}

	protected PrescriptionTemplateOverview getPrescriptionTemplateOverview() {
		return prescriptionTemplateOverview;
	}

	protected Language getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(final Language language) {
		this.language = language;
		// Listeners hear of the change only while active; otherwise the value is just stored and
		// picked up by the next activate.
		if (isActive()) {
			listeners.forEach(l -> l.setLanguage(language));
		}
	}

	private void loadOverviewData() {
		getPrescriptionTemplateOverview().showLoadingMask();
		final Language language = getLanguage();

		// A new request drops the paging progress of earlier loads, so the reload starts over.
		setPaginatedRequest(new PaginatedRequest());

		doAsync(
				() -> injector.getInstance(PrescriptionTemplateService.class).findAll(language, getPaginatedRequest()),
				prescriptionTemplateList -> {
					getPaginatedRequest().updateWithResults(prescriptionTemplateList);
					setModel(prescriptionTemplateList);
					// done is called after the first page; any further pages then arrive through
					// onRequestMoreData.
					getPrescriptionTemplateOverview().done();
					if (getPrescriptionTemplateOverview().needsMoreData()) {
						onRequestMoreData();
					}
				});

	}
}
