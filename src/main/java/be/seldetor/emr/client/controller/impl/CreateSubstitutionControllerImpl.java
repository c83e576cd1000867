/*
 * Runs the form for creating a substitution access. It builds a default temporary substitution
 * lasting one month, offers tenant search while the user types, and saves through
 * SubstitutionService. Searches run one at a time; text typed while a search is running is
 * buffered, and only the latest of it is searched next. Unlike the constructor-time registration
 * in the other controllers, the view listener is added on activate and removed on deactivate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateSubstitutionController;
import be.seldetor.emr.client.controller.CreateSubstitutionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.view.CreateSubstitutionView;
import be.seldetor.emr.client.view.CreateSubstitutionViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.management.SubstitutionType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class CreateSubstitutionControllerImpl extends AbstractEditSubstitutionControllerImpl<CreateSubstitutionControllerListener> implements CreateSubstitutionController, CreateSubstitutionViewListener {

	private final CreateSubstitutionView createSubstitutionView;
	private final ActiveControllerHelper activeControllerHelper;

	/**
	 * Holds only the latest text typed during a running search; earlier texts are overwritten and
	 * never searched.
	 */
	private String pendingSearchKey;
	/**
	 * Stays true from the start of a search until one finishes with no buffered text or fails.
	 */
	private boolean searchInProgress;

	@Inject
	public CreateSubstitutionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final CreateSubstitutionView createSubstitutionView) {
		super(injector, context, dialogs, createSubstitutionView);
		this.createSubstitutionView = createSubstitutionView;
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		FXSubstitutionAccess model = getModel();
		if (model == null) {
			setModel(createNewSubstitutionObject());
		} else {
			createSubstitutionView.setModel(model);
		}
		loadPrices();
		createSubstitutionView.addListener(this); // Removed when this controller deactivated
		createSubstitutionView.attach();
		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		createSubstitutionView.detach();
		createSubstitutionView.removeListener(this);
		createSubstitutionView.setModel(null);
		super.deactivate();
	}

	@Override
	public void onSave() {
		// The view stays disabled until the save succeeds; after that listeners are notified, a
		// confirmation is shown and reset() runs.
		setViewDisable(true);
		FXSubstitutionAccess substitution = getModel();
		doAsync(() -> injector.getInstance(SubstitutionService.class).create(substitution), result -> {
			setViewDisable(false);
			listeners.forEach(CreateSubstitutionControllerListener::onSubstitutionCreated);
			dialogs.message(I18NUtility.getMessage("substitution.new.created.message"), I18NUtility.getMessage("substitution.new.created.title"), false, null);
			reset();
		});
	}

	@Override
	public void onCancel() {
		dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"), I18NUtility.getMessage("application.popup.close.confirm.title"), true, dialogResult -> {
			// Only OK notifies listeners and resets; the view is re-enabled whatever the choice.
			if (dialogResult == Dialogs.DialogResult.OK) {
				listeners.forEach(CreateSubstitutionControllerListener::onCancel);
				reset();
			}
			setViewDisable(false);
		});
	}

	@Override
	public void onTextChange(final String text) {
		// Example: typing "a", "ab", "abc" quickly searches "a", buffers "ab", then overwrites it
		// with "abc"; when "a" returns, "abc" is searched and "ab" never is.
		if (searchInProgress) {
			pendingSearchKey = text;
			return;
		}
		searchInProgress = true;
		search(text);
	}

	@Override
	public void onSearchResponseSelected(final FXTenantSearchResponse response) {
		FXSubstitutionAccess substitution = getModel();
		if (substitution != null) {
			// The tenant is set only when a model exists, but the tenant's users are loaded in
			// either case.
			substitution.setAccessedBy(response.getTenant());
		}
		loadUsersForTenant(response.getTenant());
	}

	@Override
	public void save() {
		onSave();
	}

	private FXSubstitutionAccess createNewSubstitutionObject() {
		FXSubstitutionAccess substitution = new FXSubstitutionAccess();
		substitution.setStartDate(new Date());
		// The end date is one calendar month after the start; on a day the next month lacks, such
		// as the 31st, Calendar moves it back to that month's last day.
		substitution.setEndDate(DateUtils.addMonths(new Date(), 1));
		substitution.setSubstitutionType(SubstitutionType.TEMPORARY);
		return substitution;
	}

	private void search(final String text) {
		doAsync(() -> injector.getInstance(SubstitutionService.class).search(text), results -> {
			createSubstitutionView.setSearchResults(results);

			// Trigger search again if buffer contains a text
			String pendingKey = pendingSearchKey;
			if (pendingKey != null) {
				pendingSearchKey = null;
				// A chained search leaves searchInProgress true, so text typed meanwhile is
				// buffered again.
				search(pendingKey);
			} else {
				searchInProgress = false;
			}
		}, exception -> {
			searchInProgress = false;
			onFailure.response(exception);
		});
	}
}
