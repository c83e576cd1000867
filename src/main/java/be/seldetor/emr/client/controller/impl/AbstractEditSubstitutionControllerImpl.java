/*
 * Base for substitution-access editors. It holds an FXSubstitutionAccess model that is mirrored to
 * the view only while active, and gives subclasses helpers for background work. These helpers load
 * a tenant's users or the license prices on a background task and then hand the results to the
 * view, and they open the general conditions in the user's language.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractEditSubstitutionController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.utils.GeneralConditions;
import be.seldetor.emr.client.view.AbstractEditSubstitutionView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

import com.google.inject.Inject;
import com.google.inject.Injector;

public abstract class AbstractEditSubstitutionControllerImpl<T> extends ControllerWithListenersImpl<T> implements AbstractEditSubstitutionController<T> {

    private final AbstractEditSubstitutionView<?> view;
    protected FXSubstitutionAccess model;

    @Inject
    public AbstractEditSubstitutionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AbstractEditSubstitutionView<?> view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public boolean isDirty() {
        FXSubstitutionAccess access = getModel();
        // Dirty only when a model is present and its flag is set, so after reset this is always
        // false.
        return access != null && access.getDirty();
    }

    public void onOpenConditions() {
        // The host services delegate is looked up from the injector on each call, and it opens the
        // general-conditions URL that matches the current user language.
        injector.getInstance(HostServicesDelegate.class).showDocument(GeneralConditions.getUrl(context.getUserLanguage()));
    }

    protected FXSubstitutionAccess getModel() {
        return model;
    }

    @Override
    public void setModel(final FXSubstitutionAccess model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
    }

    protected void loadUsersForTenant(final FXBasicTenantInformation tenant) {
        // The loading mask goes up before the task starts and is hidden in the success callback,
        // after the users are handed to the view.
        view.showTenantUsersLoadingMask();
        doAsync(() -> {
            return injector.getInstance(SubstitutionService.class).findUsersForTenant(tenant);
        }, (results) -> {
            view.setTenantUsers(results);
            view.hideTenantUsersLoadingMask();
        });
    }

    protected void reset() {
        // Clearing the model makes isDirty false and, while active, also empties the view.
        setModel(null);
    }

    protected void loadPrices() {
        doAsync(() -> {
            return injector.getInstance(LicenseService.class).findPrices();
        }, (prices) -> {
            // Prices are passed straight to the view and are not kept on the controller.
            view.setPrices(prices);
        });
    }
}
