/*
 * Drives the list of medication templates. It loads them for one language from
 * CustomMedicationTemplateService, stores them in the shared main context and shows a filtered
 * selection in the overview view. Loading, deletion and printing run through doAsync, and the
 * load's result handler writes the items into the main context together with the language they
 * were fetched for, then rebuilds the view model. A search from the view only re-filters what is
 * already stored, while a language choice triggers a new load. Edit requests and language changes
 * are forwarded to this controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationTemplateOverviewController;
import be.seldetor.emr.client.controller.MedicationTemplateOverviewControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationTemplateOverview;
import be.seldetor.emr.client.view.MedicationTemplateOverviewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Level;

public class MedicationTemplateOverviewControllerImpl
		extends ControllerWithListenersImpl<MedicationTemplateOverviewControllerListener>
		implements MedicationTemplateOverviewController, MedicationTemplateOverviewListener
{
	protected final PDFCreationService pdfCreationService;

	private final MedicationTemplateOverview medicationTemplateOverview;
	private final HostServicesDelegate hostServicesDelegate;
	/**
	 * Taken from the inherited context field; holds the loaded templates that updateViewModel and
	 * printing filter from.
	 */
	private final Context mainContext = context.getContext();

	/**
	 * Null until the first search; getSearchKey turns that into an empty string.
	 */
	private String searchKey;

	private Language language = context.getUserDefaultLanguage();

	@Inject
	public MedicationTemplateOverviewControllerImpl(
													final Injector injector,
													final LocalContext context,
													final Dialogs dialogs,
													final MedicationTemplateOverview medicationTemplateOverview,
													final PDFCreationService pdfCreationService,
													final HostServicesDelegate hostServicesDelegate)
	{
		super(injector, context, dialogs, medicationTemplateOverview);

		this.medicationTemplateOverview = medicationTemplateOverview;

		this.pdfCreationService = pdfCreationService;
		this.hostServicesDelegate = hostServicesDelegate;

		medicationTemplateOverview.addListener(this);
	}

	@Override
	public void activate()
	{
		super.activate();
		getMedicationTemplateOverview().attach();
		// The view's search field and searchKey are both cleared here.
		getMedicationTemplateOverview().clearSearchField();
		setSearchKey("");

		// The language button is selected from the stored language before the load starts, so it
		// matches the language about to be requested.
		getMedicationTemplateOverview().selectLanguageButton(getLanguage());

		loadOverviewData();
	}

	@Override
	public void deactivate()
	{
		getMedicationTemplateOverview().detach();

		super.deactivate();
	}

	@Override
	public void onMedicationTemplateEdit(final FXCustomMedicationTemplate fxMedicationTemplate)
	{
		listeners.forEach(l -> l.onMedicationTemplateEdit(fxMedicationTemplate));
	}

	@Override
	public void onMedicationTemplateDelete(final List<FXCustomMedicationTemplate> customMedicationTemplates)
	{
		// An empty selection returns before any async work, so neither the service nor the view's
		// done() is called.
		if (customMedicationTemplates.isEmpty())
		{
			return;
		}

		doAsync(() -> {
			// The deletion and the reload are started in the same background task;
			// loadOverviewData starts its own async load, and done() runs when this outer task
			// completes.
			injector.getInstance(CustomMedicationTemplateService.class).deleteAll(customMedicationTemplates);
			loadOverviewData();
			return null;
		}, nothing -> getMedicationTemplateOverview().done());
	}

	public void setModel(final List<FXCustomMedicationTemplate> medicationTemplates)
	{
		updateViewModel();
	}

	@Override
	public void onEditShortcutPressed()
	{
		var customMedicationTemplate = getMedicationTemplateOverview().getSelectedRecord();

		if (customMedicationTemplate != null)
		{
			listeners.forEach(l -> l.onMedicationTemplateEdit(customMedicationTemplate));
		}
	}

	@Override
	public void onPrintOverview()
	{
		getMedicationTemplateOverview().showLoadingMask();

		doAsync(() -> {
			// Passing an empty search key and an empty second filter makes the PDF cover every
			// stored template in the current language, whatever search is active in the view.
			return pdfCreationService
					.createMedicationTemplates(mainContext.getFilteredMedicationTemplates("", "", getLanguage()));
		}, file -> {
			// The generated file is handed to the host services to open, and only after that is
			// done() called on the view.
			hostServicesDelegate.showDocument(file);

			getMedicationTemplateOverview().done();
		});
	}

	@Override
	public void onRefresh()
	{
		loadOverviewData();
	}

	@Override
	public void onDeleteShortcutPressed()
	{
		medicationTemplateOverview.onDeleteShortcutPressed();
	}

	@Override
	public void onSaveShortCutPressed()
	{

	}

	@Override
	public void onMedicationTemplateSearch(final String key)
	{
		// A search re-filters the stored list only; no service call is made.
		setSearchKey(key);
		updateViewModel();
	}

	@Override
	public void onLanguageSelected(final Language language)
	{
		// A language change needs a new load, because each request fetches templates for a single
		// language.
		setLanguage(language);
		loadOverviewData();
	}

	public String getSearchKey()
	{
		if (searchKey == null)
		{
			return "";
		}
		return searchKey;
	}

	public void setSearchKey(final String searchKey)
	{
		// Null is turned into an empty string, so getSearchKey never returns null.
		this.searchKey = searchKey != null ? searchKey : "";
	}

	public Language getLanguage()
	{
		return language;
	}

	@Override
	public void setLanguage(final Language language)
	{
		this.language = language;
		// Listeners hear of the change only while this controller is active;
		// MedicationTemplateControllerImpl uses this to pass the language on to the create form.
		if (this.isActive())
		{
			listeners.forEach(l -> l.setLanguage(language));
		}
	}

	protected MedicationTemplateOverview getMedicationTemplateOverview()
	{
		return medicationTemplateOverview;
	}

	private void loadOverviewData()
	{
		// The language is read once before the task starts, so the request and the later
		// setMedicationTemplate call use the same value even if setLanguage runs in between.
		var language = getLanguage();

		doAsync(() -> {
			this.setViewDisable(true);

			var templateService = injector.getInstance(CustomMedicationTemplateService.class);

			var request = new FXSearchCustomMedicationTemplateData();
			request.setLanguage(language);

			FXSearchCustomMedicationTemplateResponse response = templateService.find(request);

			return response.getItems();
		}, templateResponseItems -> {

			this.setViewDisable(false);

			mainContext.setMedicationTemplate(templateResponseItems, language);

			updateViewModel();

		}, exception -> {
			// On failure the exception is logged at warning level, and the stored templates and
			// the view model are left as they were.
			LOG.log(Level.WARNING, "Problem retrieving medication templates", exception);
			this.setViewDisable(false);
		});
	}

	private void updateViewModel()
	{
		final var filtered = mainContext.getFilteredMedicationTemplates(getSearchKey(), "", getLanguage());

		// While inactive, the filtered list is computed but not applied; the next activate loads
		// the data and applies it again.
		if (this.isActive())
		{
			getMedicationTemplateOverview().setModel(filtered);
		}
	}

}
