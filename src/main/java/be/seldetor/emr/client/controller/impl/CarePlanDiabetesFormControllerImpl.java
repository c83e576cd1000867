/*
 * Acts as the diabetes variant of the care-plan form controller. Most form behaviour comes from
 * `CarePlanFormControllerBase`, and this class plugs in the diabetes-specific hooks. When planned
 * items arrive, it loads the contact screen parts for the diabetes care approach once, then checks
 * lookup data. After the parameter consent check it tells listeners that validation succeeded. If
 * the consent popup is cancelled, it stops their loading mask and calls `done`.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.CarePlanDiabetesFormController;
import be.seldetor.emr.client.controller.CarePlanDiabetesFormControllerListener;
import be.seldetor.emr.client.controller.CarePlanFormControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CarePlanDiabetesFormView;
import be.seldetor.emr.client.view.CarePlanDiabetesFormViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class CarePlanDiabetesFormControllerImpl
    extends CarePlanFormControllerBase<CarePlanDiabetesFormControllerListener, CarePlanDiabetesFormViewListener>
    implements CarePlanDiabetesFormController, CarePlanDiabetesFormViewListener {

    protected final CarePlanDiabetesFormView view;

    @Inject
    public CarePlanDiabetesFormControllerImpl(
        Injector injector,
        LocalContext context,
        Dialogs dialogs,
        CarePlanDiabetesFormView view,
        LookupService lookupService,
        ParameterCodeLookupService parameterCodeLookupService,
        SubContactBehaviourHelper subContactBehaviourHelper,
        AssentRefusalPopupController assentRefusalPopupController,
        AccessManager accessManager,
        HealthPagesIntegrationHelper healthPagesHelper,
        ContactScreenUtility contactScreenUtility,
        CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
        HostServicesDelegate hostServicesDelegate
    ) {
        super(
            injector,
            context,
            dialogs,
            view,
            lookupService,
            parameterCodeLookupService,
            subContactBehaviourHelper,
            assentRefusalPopupController,
            accessManager,
            healthPagesHelper,
            contactScreenUtility,
            customLibraryDocumentPopupController,
            hostServicesDelegate
        );

        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();
        // The view listener is added after base activation and removed before base deactivation,
        // so view events only arrive while the base state is set up.
        view.addListener(this);
    }

    @Override
    public void deactivate() {
        view.removeListener(this);

        super.deactivate();
    }

    @Override
    protected void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
        // Relays updated items to listeners unchanged.
        listeners.forEach(l -> l.onSubContactItemUpdated(subContactItem));
    }

    @Override
    protected synchronized void onPlannedItemsFetched() {
        // The first call finds no parts and loads them, and `checkLookUpData` then runs in the
        // load callback. Later calls reuse the stored parts and check at once.
        if (getContactScreenParts() == null) {
            loadContactScreenParts();
        } else {
            checkLookUpData();
        }
    }

    @Override
    protected List<FXParameterGroup> processParameters(
        List<FXParameterGroup> parameterGroups,
        long parameterSetId,
        List<BuiltInParameterCodeSetLink> parameterCodeSetLinks
    ) {
        // Passes the arguments straight to `processParametersPart` and returns its result
        // unchanged.
        return processParametersPart(parameterGroups, parameterSetId, parameterCodeSetLinks);
    }

    @Override
    protected void onAfterParametersConsentCheck() {
        // Notifies listeners through `doSync`. For the diabetes popup this starts the save in its
        // `onValidationSuccess`.
        doSync(() -> listeners.forEach(CarePlanFormControllerListener::onValidationSuccess));
    }

    @Override
    protected void onAfterConsentPopupCancel() {
        // Each listener stops its mask before `done`. In the diabetes popup this clears form
        // entries, re-enables buttons, and then forwards `done` back to this form.
        listeners.forEach(l -> {
            l.onStopLoadingMask();
            l.done();
        });
    }

    private void loadContactScreenParts() {
        doAsync(
            () -> lookupService.getContactScreenParts(CareApproachType.CAREPLAN_DIABETES.getId(), getPatient().getPerson().getGender()),
            value -> {
                // Stored before `checkLookUpData` so any later `onPlannedItemsFetched` takes the
                // no-load branch.
                setContactScreenParts(value);
                checkLookUpData();
            }
        );
    }
}
