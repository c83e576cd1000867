/*
 * Drives the form that creates a new period for the current patient. activate pushes lookup data,
 * the patient, institutions, linked health approaches and a lazily built residence-period model
 * into the view, then registers itself as the view's listener and attaches it; deactivate undoes
 * this in reverse. onPeriodSave runs in the background through doAsync. It updates the linked
 * health approaches, rejects a new institution that already exists, creates the period through
 * PeriodService and then stores a new first address for the institution. On success the model is
 * dropped and listeners are notified. A duplicate institution gets its own dialog, and every other
 * error goes to the shared failure handler.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePeriodController;
import be.seldetor.emr.client.controller.CreatePeriodControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreatePeriodView;
import be.seldetor.emr.client.view.CreatePeriodViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Acts as both the controller and its own view listener; the listener link exists only between
 * activate and deactivate.
 */
public class CreatePeriodControllerImpl extends AbstractPeriodControllerImpl<CreatePeriodControllerListener, CreatePeriodViewListener> implements CreatePeriodController, CreatePeriodViewListener {

    protected static final Logger LOG = Logger.getLogger(CreatePeriodControllerImpl.class.getName());

    /**
     * The same view instance is also handed to the base class, so both talk to one view.
     */
    protected final CreatePeriodView createPeriodView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public CreatePeriodControllerImpl(final Injector injector,
                                      final LocalContext context,
                                      final CreatePeriodView createPeriodView,
                                      final Dialogs dialogs,
                                      final SubContactBehaviourHelper subContactBehaviourHelper,
                                      final HealthPagesIntegrationHelper healthPagesHelper,
                                      final LookupService lookupService,
                                      final InstitutionHelper institutionHelper) {
        super(injector, context, dialogs, createPeriodView, lookupService, healthPagesHelper, institutionHelper);
        this.createPeriodView = createPeriodView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();

        // All view data is set before the listener is added and the view attached, so the view
        // holds its full state when it is shown.
        createPeriodView.setRecordLanguage(getRecordLanguage());
        createPeriodView.setCountryNationalities(getCountryNationalities());
        createPeriodView.setZipCities(getZipCities());
        createPeriodView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        // getModel builds a new residence period when none exists, so the view never gets a null
        // model here.
        createPeriodView.setModel(getModel());
        createPeriodView.setPatient(getPatient());
        createPeriodView.setInstitutions(getInstitutions());
        createPeriodView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        createPeriodView.addListener(this);
        createPeriodView.attach();

        initOrLoadLookupData();
    }

    @Override
    public void deactivate() {
        // Detaching and unregistering come first, so the view resets below cannot call back into
        // this controller.
        createPeriodView.detach();
        createPeriodView.removeListener(this);
        // The controller's own list becomes empty, while the view is given null.
        setLinkedHealthApproaches(new ArrayList<>());
        createPeriodView.setLinkedHealthApproaches(null);
        createPeriodView.setModel(null);
        createPeriodView.setPatient(null);
        createPeriodView.setInstitutions(new ArrayList<>());

        // The base class is deactivated last, mirroring activate, which calls it first.
        super.deactivate();
    }

    @Override
    public void onPeriodSave() {
        // With a date error nothing is saved, and the view is only re-enabled.
        if (!getDateError()) {
            // The model and the view's selection are read here, before going async, so the
            // background task never reads the view.
            final FXPeriod model = getModel();
            final Collection<FXHealthApproach> selectedHealthApproaches = createPeriodView.getSelectedHealthApproaches();
            doAsync(() -> {
                subContactBehaviourHelper.updateLinkedHealthApproaches(model, selectedHealthApproaches, ContactType.FILE_UPDATE);

                // a new institution must not duplicate an existing one
                if (model.getInstitution() != null && model.getInstitution().isTransient()) {
                    final boolean institutionExists = institutionHelper.institutionExists(model.getInstitution());

                    if (institutionExists) {
                        // The error callback below matches this exact message to show a dialog
                        // instead of the generic failure handler, so the two strings must stay
                        // identical.
                        throw new RuntimeException("Institution already exists");
                    }
                }

                final FXPeriod createdPeriod = injector.getInstance(PeriodService.class).create(model);

                // The address is created against the institution returned by the service, while
                // the address data comes from the submitted model.
                final FXInstitution createdInstitution = createdPeriod.getInstitution();
                final FXInstitution institution = model.getInstitution();

                // Only the first address the iterator yields is used. For example, if the
                // submitted institution holds one new address A, A is created, and the created
                // period's address list is replaced with just the created copy.
                if (institution != null && CollectionUtils.isNotEmpty(institution.getAddresses())) {
                    FXAddress address = institution.getAddresses().iterator().next();
                    if (address != null && address.isTransient()) {
                        FXAddress created = injector.getInstance(AddressService.class).createInstitutionAddress(createdInstitution, address);
                        createdPeriod.getInstitution().getAddresses().clear();
                        createdPeriod.getInstitution().getAddresses().add(created);
                    }
                }

                return createdPeriod;
            }, (value -> {
                setViewDisable(false);
                // Clearing the model makes the next getModel call build a fresh period for the
                // next entry.
                setModel(null);
                listeners.forEach(l -> l.onPeriodCreated());
            }), exception -> {
                // A duplicate institution re-enables the view and shows a localized message; any
                // other exception goes to onFailure.
                if ("Institution already exists".equals(exception.getMessage())) {
                    setViewDisable(false);
                    dialogs.messageKey("physio.period.institution.exists", null, getRecordLanguage(), false, null);
                } else {
                    onFailure.response(exception);
                }
            });
        } else {
            setViewDisable(false);
        }
    }

    @Override
    public void refresh() {
        // Discards any entered data by replacing the model with a freshly built residence period.
        setModel(createNewObject());
    }

    @Override
    public FXPeriod getModel() {
        if (model == null) {
            model = createNewObject();
        }
        return model;
    }

    @Override
    public void onPeriodTypeChanged(final PeriodType periodType) {
        // Re-initializes the type-specific fields on the current model for the new type, keeping
        // the residence address type.
        FXPeriodUtility.initializeTypeSpecificFields(getModel(), periodType, AddressType.RESIDENCE, getPatient(), getRecordLanguage(), belgium);
    }

    private FXPeriod createNewObject() {
        // The new period takes the logged-in user's confidentiality as its default.
        return FXPeriodUtility.buildResidencePeriod(getPatient(), context.getUser().getConfidentiality(), getRecordLanguage(), belgium);
    }

}
