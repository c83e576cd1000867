/*
 * Base class for episode-editing controllers that holds the lookup, sub-contact and
 * health-approach collaborators for subclasses. The library document popup controller and host
 * services go to the parent, which handles library documents; the remaining services are only
 * stored here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;

import com.google.inject.Injector;

/**
 * Abstract implementation for episode controller impl
 */
public abstract class AbstractEditEpisodeControllerImpl<T> extends ControllerWithLibraryDocumentsImpl<T> {

    /**
     * Shared collaborators are final and set once in the constructor, so subclasses can use them
     * from any method without null checks.
     */
    protected final CodeLookupController lookupParameterCodeController;
    protected final ParameterCodeLookupService parameterCodeLookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final HealthApproachHelper healthApproachHelper;
    protected final LookupService lookupService;

    public AbstractEditEpisodeControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final View view, final CodeLookupController lookupParameterCodeController,
                                             final ParameterCodeLookupService parameterCodeLookupService, final SubContactBehaviourHelper subContactBehaviourHelper,
                                             final HealthApproachHelper healthApproachHelper, final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                             final HostServicesDelegate hostServicesDelegate, final LookupService lookupService) {
        super(injector, context, dialogs, view, customLibraryDocumentPopupController, hostServicesDelegate);
        this.lookupParameterCodeController = lookupParameterCodeController;
        this.parameterCodeLookupService = parameterCodeLookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.healthApproachHelper = healthApproachHelper;
        this.lookupService = lookupService;
    }

    /**
     * Ends a loading state by re-enabling the view, giving callers one named step for dropping the
     * loading mask.
     */
    public void hideLoadingMask() {
        setViewDisable(false);
    }
}
