/*
 * Drives the form that creates a custom medication template. On activation it sets the language,
 * creates a blank MAGISTRAL template for all users when none is held, attaches the view and loads
 * the indication lookup list for that language. Saving first creates each indication through
 * CustomIndicationService. It then creates the template and searches it back by title and language
 * in the background, and adds the hit with the created template's id to the main context before
 * telling listeners. The model is shared with the view through setModel, which ignores the
 * instance it already holds.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.CreateMedicationTemplateController;
import be.seldetor.emr.client.controller.CreateMedicationTemplateControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.CreateMedicationTemplateView;
import be.seldetor.emr.client.view.CreateMedicationTemplateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class CreateMedicationTemplateControllerImpl extends ControllerWithListenersImpl<CreateMedicationTemplateControllerListener>
	implements CreateMedicationTemplateController, CreateMedicationTemplateViewListener {

	protected final CreateMedicationTemplateView createMedicationTemplateView;
	/**
	 * Field initializers run after super(...) returns, which is what lets them read context here.
	 */
	private final Context mainContext = this.context.getContext();
	private FXCustomMedicationTemplate fxMedicationTemplate;

	/**
	 * Starts at the user's default language and is changed by onLanguageSelected or setLanguage.
	 */
	private Language language = this.context.getUserDefaultLanguage();

	@Inject
	public CreateMedicationTemplateControllerImpl(final Injector injector, final LocalContext context, final CreateMedicationTemplateView createMedicationTemplateView,
                                                  final Dialogs dialogs) {
		super(injector, context, dialogs, createMedicationTemplateView);
		this.createMedicationTemplateView = createMedicationTemplateView;
		// The listener is added once here and not in activate, and deactivate never removes it.
		this.createMedicationTemplateView.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();

		createMedicationTemplateView.setLanguage(getLanguage());

		// An existing model survives deactivate and activate, so a half-filled form is kept.
		if (fxMedicationTemplate == null) {
			setModel(createMedicationTemplateObject());
		}
		createMedicationTemplateView.attach();
		loadInitData();
	}

	@Override
	public void deactivate() {
		createMedicationTemplateView.detach();
		super.deactivate();
	}

	@Override
	public void save() {
		createMedicationTemplateView.save();
	}

	@Override
	public void onCancel() {
		// Only a dirty model asks for confirmation, and OK drops the model before listeners are
		// told; done is called on the view whatever the answer.
		if (isDirty()) {
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getLanguage(), true,
                    new CallResponse<Dialogs.DialogResult>() {
                        @Override
                        public void response(final Dialogs.DialogResult value) {
                            if (value == Dialogs.DialogResult.OK) {
                                setModel(null);
                                listeners.forEach(l -> l.onCancel());
                            }
                            createMedicationTemplateView.done();
                        }
                    });
		} else {
            // A clean form notifies listeners right away and keeps its model.
            for (CreateMedicationTemplateControllerListener l : listeners) {
                l.onCancel();
            }
			createMedicationTemplateView.done();
		}
	}

	@Override
	public void onLanguageSelected(final Language language) {
		this.language = language;
		// The template follows the new language, and the indication list is reloaded for it.
		if (fxMedicationTemplate != null) {
			fxMedicationTemplate.setLanguage(language);
		}

		loadInitData();
	}

	@Override
	public void onMedicationTemplateSave() {
        // Each indication is created in turn on the calling thread and removed through the
        // iterator; the created copies are added only after the loop, since adding during
        // iteration would change the list being walked. getModel returns the same template, so two
        // new indications give two create calls, an emptied list, then two returned copies.
        final List<FXCustomIndication> createdIndications = new ArrayList<FXCustomIndication>();
        final Iterator<FXCustomIndication> it = fxMedicationTemplate.getIndications().iterator();
		try {
			while (it.hasNext()){
				final FXCustomIndication customIndication = it.next();
				final FXCustomIndication createdIndication = injector.getInstance(CustomIndicationService.class)
						.create(customIndication);
				createdIndications.add(createdIndication);
				it.remove();
			}
		} finally {
			getModel().getIndications().addAll(createdIndications);
		}
		doAsync(() -> {
			final CustomMedicationTemplateService customMedicationTemplateService =
					injector.getInstance(CustomMedicationTemplateService.class);
			// After creating the template, it is searched by its language and title to get the
			// search item that the main context stores.
			final FXCustomMedicationTemplate fxCustomMedicationTemplate = customMedicationTemplateService.create(fxMedicationTemplate);

			final FXSearchCustomMedicationTemplateData request = new FXSearchCustomMedicationTemplateData();
			request.setLanguage(fxCustomMedicationTemplate.getLanguage());
			request.setTitle(fxCustomMedicationTemplate.getTitle());

			// Other templates may match the title too, so the hit is the one with the created
			// template's id; when the search misses it, an item holds the created template itself.
			final FXSearchCustomMedicationTemplateResponseItem createdItem = new FXSearchCustomMedicationTemplateResponseItem();
			createdItem.setMedicationTemplate(fxCustomMedicationTemplate);
			return customMedicationTemplateService.find(request).getItems().stream()
					.filter(hit -> fxCustomMedicationTemplate.getId().equals(hit.getMedicationTemplate().getId()))
					.findFirst().orElse(createdItem);
		}, (item) -> {
			createMedicationTemplateView.done();
			// The model is cleared before listeners hear of the new template.
			setModel(null);
			mainContext.addMedicationTemplate(item, item.getMedicationTemplate().getLanguage());
			listeners.forEach(l -> l.onMedicationTemplateCreated(item.getMedicationTemplate()));

		}, (exception) -> {
			// On failure, listeners are told only when the context is offline, while the view's
			// done is always called.
			if (!context.isOnline()) {
				listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
			}
			createMedicationTemplateView.done();
		});
	}

	@Override
	public boolean isDirty() {
		final FXCustomMedicationTemplate model = getModel();
		// A null model counts as not dirty, so onCancel then skips the dialog.
		return model != null && model.getDirty();
	}

	@Override
	public void refresh() {
		// A new instance is passed, so the identity check in setModel never blocks it and the view
		// always gets the blank template.
		setModel(createMedicationTemplateObject());
		createMedicationTemplateView.done();
	}

	public Language getLanguage() {
		return this.language;
	}

	@Override
	public void setLanguage(final Language language) {
		this.language = language;
		// While inactive the language is only stored, and activate later passes it to the view.
		if (isActive()) {
			createMedicationTemplateView.setLanguage(language);
			listeners.forEach(l -> l.setLanguage(language));
		}
	}

	private void loadInitData() {
		// Copied into a local before doAsync, so the lookup uses the language in force when the
		// load started.
		final Language language = getLanguage();

		doAsync(new Callable<List<String>>() {
			@Override
			public List<String> call() {
				return injector.getInstance(LookupService.class).findAllIndicationsByLanguage(language);
			}
		}, new CallResponse<List<String>>() {
			@Override
			public void response(final List<String> indications) {
				createMedicationTemplateView.setIndications(indications);
				createMedicationTemplateView.done();
			}
		});
	}

	private FXCustomMedicationTemplate getModel() {
		return fxMedicationTemplate;
	}

	@Override
	public void setModel(final FXCustomMedicationTemplate fxMedicationTemplate) {
		// Setting the same instance, including null twice, leaves the view untouched.
		if (this.fxMedicationTemplate == fxMedicationTemplate) {
			return;
		}

		this.fxMedicationTemplate = fxMedicationTemplate;
		createMedicationTemplateView.setModel(fxMedicationTemplate);
	}

	private FXCustomMedicationTemplate createMedicationTemplateObject() {
		final FXCustomMedicationTemplate medicationTemplate = new FXCustomMedicationTemplate();
		medicationTemplate.setType(MedicationTemplateType.MAGISTRAL);
		medicationTemplate.setForAllUsers(true);
		medicationTemplate.setLanguage(getLanguage());

		// An empty mutable list, because onMedicationTemplateSave removes from it and adds to it.
		medicationTemplate.setIndications(new ArrayList<FXCustomIndication>(0));

		return medicationTemplate;
	}
}
