/*
 * Runs the popup that creates or edits one stay period for a patient, including choosing the
 * institution where the stay takes place. Institution searches query the local and health pages
 * address book for hospitals, and at most one search runs at a time. On save, the period is
 * checked against the patient's existing periods for conflicting stays and then created or updated
 * in the background. A new period with a new institution may also create that institution's
 * address. The model, patient, language and disable flag are stored by setters and pushed to the
 * view in activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PeriodStayPopupController;
import be.seldetor.emr.client.controller.PeriodStayPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PeriodStayPopUpView;
import be.seldetor.emr.client.view.PeriodStayPopupViewListener;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.apache.commons.collections4.CollectionUtils;

@Singleton
public class PeriodStayPopupControllerImpl extends ControllerWithListenersImpl<PeriodStayPopupControllerListener>
	implements PeriodStayPopupController, PeriodStayPopupViewListener
{
	
	private final PeriodStayPopUpView view;
	
	private final SubContactBehaviourHelper subContactBehaviourHelper;
	
	private final HealthPagesIntegrationHelper healthPagesHelper;

	private final InstitutionHelper institutionHelper;
	
	private final LookupService lookupService;
	
	/**
	 * While true, a search is running, and new search text goes into pendingHPResultQuickSearchKey
	 * instead of starting another request.
	 */
	private boolean hpSearchInProgress = false;

	private String pendingHPResultQuickSearchKey;

	private Language recordLanguage;
	
	/**
	 * Since the class is a singleton, this flag makes lookup hints load once per instance rather
	 * than on every activation.
	 */
	private boolean initialized;

	/**
	 * Only read in activate, so a change while the popup is active reaches the view on the next
	 * activation.
	 */
	private boolean disableCustom;
	
	private FXPeriod model;
	
	private FXPatient patient;
	
	@Inject
	public PeriodStayPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
		final PeriodStayPopUpView view, final SubContactBehaviourHelper subContactBehaviourHelper,
		final HealthPagesIntegrationHelper healthPagesHelper,
		final InstitutionHelper institutionHelper, final LookupService lookupService)
	{
		super(injector, context, dialogs, view);
		this.view = view;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.healthPagesHelper = healthPagesHelper;
		this.institutionHelper = institutionHelper;
		this.lookupService = lookupService;
	}
	
	@Override
	public void activate()
	{
		super.activate();
		updateViewDisable(isViewDisable());
		view.setDisableCustom(disableCustom);
		view.setRecordLanguage(getRecordLanguage());
		view.setModel(getModel());
		
		if (!initialized)
		{
			initLookupData();
			initialized = true;
		}
		
		view.addListener(this);
		view.attach();
	}
	
	@Override
	public void deactivate()
	{
		view.detach();
		view.removeListener(this);
		view.setModel(null);
		view.setRecordLanguage(null);
		updateViewDisable(false);
		
		super.deactivate();
	}
	
	@Override
	public void onInstitutionSearch(final String searchText)
	{
		// Only the latest text is kept while a search is running. For example, typing "a", "ab",
		// "abc" quickly runs "a" and then "abc", and "ab" is never sent.
		if (hpSearchInProgress)
		{
			pendingHPResultQuickSearchKey = searchText;
		}
		else
		{
			hpSearchInProgress = true;
			doHealthPagesQuickSearch(searchText);
		}
	}

	@Override
	public void onInstitutionSelected(final FXInstitution institution)
	{
		FXPeriod model = getModel();
		// The model is captured before the async call, so the institution found is set on the
		// period that was open when the user selected it.
		doAsync(() -> institutionHelper.findExistingInstitution(institution), model::setInstitution);
	}

	@Override
	public void onSavePeriod(final FXPeriod period)
	{
		// The existing periods are read on the calling thread, before the background task starts.
		List<FXPeriod> periods = context.getPatientContext(patient).getPeriods();

		doAsync(() -> {
			validatePeriods(period, periods);

			// A period with no id and a localId of 0 has never been stored, so it is created. Any
			// other period is updated.
			if (period.getId() == null && period.getLocalId() == 0)
			{
				// period is a create
				subContactBehaviourHelper.updateLinkedHealthApproaches(model, List.of(), ContactType.FILE_UPDATE);
				
				if (model.getInstitution() != null && model.getInstitution().isTransient())
				{
					boolean institutionExists = institutionHelper.institutionExists(getModel().getInstitution());
					if (institutionExists)
					{
						// The failure handler matches this exact message text, so changing either
						// string stops the dialog from appearing.
						throw new RuntimeException("Institution already exists");
					}
				}

				FXPeriod createdPeriod = injector.getInstance(PeriodService.class).create(model);

				FXInstitution createdInstitution = createdPeriod.getInstitution();
				FXInstitution institution = period.getInstitution();
				if (institution != null && CollectionUtils.isNotEmpty(institution.getAddresses()))
				{
					// Only the first address of the chosen institution is considered. When it is
					// new, it is created against the institution returned by the server and
					// replaces that institution's address set.
					FXAddress address = institution.getAddresses().iterator().next();
					if (address != null && address.isTransient())
					{
						FXAddress created = injector.getInstance(AddressService.class)
							.createInstitutionAddress(createdInstitution, address);
						createdPeriod.getInstitution().getAddresses().clear();
						createdPeriod.getInstitution().getAddresses().add(created);
					}
				}
				return createdPeriod;
			}
				
			// update
			subContactBehaviourHelper.updateLinkedHealthApproaches(model, List.of());
			return  injector.getInstance(PeriodService.class).update(model);
		}, response -> {
			setViewDisable(false);
			setModel(null);
			listeners.forEach(l -> l.onSavePeriod());
		}, (exception) -> {
			if ("Institution already exists".equals(exception.getMessage()))
			{
				setViewDisable(false);
				dialogs.messageKey("physio.period.institution.exists", null, getRecordLanguage(), false, null);
			}
			else 
			{
				// Other failures, including the overlap IllegalStateException from
				// validatePeriods, go to the shared onFailure handler.
				onFailure.response(exception);
			}
		});
	}

	@Override
	public void onCancel()
	{
		view.done();
		listeners.forEach(l -> l.onCancelPeriod());
	}
		
	@Override
	public void setPatient(final FXPatient patient)
	{
		this.patient = patient;
	}
	
	@Override
	public void setCountryEditable(final boolean editable)
	{
		view.setCountryEditable(editable);
	}
	
	private void initLookupData()
	{
		// Both lookups start at once, and the third task waits on both futures, so the hints are
		// added only when both lists have loaded.
		Future<List<CountryNationality>> allCountryNationalitiesCall = doAsync(() ->
			lookupService.findAllCountryNationalities());
		Future<List<ZipCity>> allZipCityCall = doAsync(() -> lookupService.getAllZipCity());

		doAsync(() -> {
			List<CountryNationality> countries = allCountryNationalitiesCall.get();
			List<ZipCity> zipCities = allZipCityCall.get();
			
			view.addNationalityHints(countries);
			view.addZipCityHints(zipCities);
			
			return null;
		}, value -> {}, 
		exception -> LOG.log(Level.SEVERE, "Error while loading initial data: " + exception.getMessage(), exception));

	}
	
	private void validatePeriods(final FXPeriod period, final List<FXPeriod> periods)
	{
		List<FXPeriod> overlappingPeriods = FXPeriodUtility.filerOverlappingPeriods(period, periods);

		// Only institution and foreign stays are checked, and only against the other kind. Two
		// overlapping institution stays pass, but an institution stay that overlaps a foreign stay
		// is rejected.
		if (CollectionUtils.isNotEmpty(overlappingPeriods)
			&& (FXPeriodUtility.isInstitutionStayPeriod(period) || FXPeriodUtility.isForeignStayPeriod(period)))
		{
			boolean hasOverlap = false;
			if (FXPeriodUtility.isInstitutionStayPeriod(period))
			{
				// check if overlaps with foreign stay period
				hasOverlap = overlappingPeriods.stream().anyMatch(p -> FXPeriodUtility.isForeignStayPeriod(p));
			}
			else if (FXPeriodUtility.isForeignStayPeriod(period))
			{
				// check if overlaps with institution stay period
				hasOverlap = overlappingPeriods.stream().anyMatch(p -> FXPeriodUtility.isInstitutionStayPeriod(p));
			}
			if (hasOverlap)
			{
				throw new IllegalStateException(I18NUtility.getMessageForLanguage(
					"documents.absencecertificate.periodstay.overlap", getRecordLanguage()));
			}
		}
	}
	
	private Language getRecordLanguage()
	{
		return recordLanguage;
	}
	
	@Override
	public void setRecordLanguage(final Language recordLanguage)
	{
		this.recordLanguage = recordLanguage;
		if (isActive())
		{
			view.setRecordLanguage(recordLanguage);
		}
	}
	
	@Override
	public void setDisableCustom(final boolean disableCustom)
	{
		this.disableCustom = disableCustom;
	}
	
	private void doHealthPagesQuickSearch(final String key)
	{
		// The language is read before the task starts, so a language change during the search does
		// not affect the request.
		Language language = getRecordLanguage();
		doAsync(() -> {
			AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
			PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
			request.setSearchQuery(key);
			request.addQuality(QualityType.HOSPITAL);
			// The request is limited to hospitals that are organizations, with at most 20 results.
			request.setMaxResults(20);
			request.setLanguage(language);
			request.setOrganizationOnly(true);

			List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
			return healthPagesHelper.convertAddressBookEntryToInstitution(contacts);
		}, (institutions) -> {
			view.setInstitutions(institutions);
			
			// After results are shown, the latest pending text is searched next, and
			// hpSearchInProgress stays true until a search ends with nothing pending.
			String pendingKey = pendingHPResultQuickSearchKey;
			if (pendingKey != null)
			{
				pendingHPResultQuickSearchKey = null;
				doHealthPagesQuickSearch(pendingKey);
			}
			else
			{
				hpSearchInProgress = false;
			}
		}, exception -> {
			// On failure, the pending text is dropped and the flag is reset, so the next keystroke
			// starts a new search.
			pendingHPResultQuickSearchKey = null;
			hpSearchInProgress = false;
			logException(exception, Level.WARNING);
		});
	}
	
	private FXPeriod getModel()
	{
		return model;
	}
	
	@Override
	public void setModel(final FXPeriod model)
	{
		// This does not update the view; the model reaches the view in activate.
		this.model = model;
	}

}
