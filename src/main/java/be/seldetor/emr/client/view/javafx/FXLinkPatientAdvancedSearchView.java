/*
 * Advanced patient search used when linking a patient; all behaviour comes from
 * FXAdvancedSearchView, and only the view location differs.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.LinkPatientAdvancedSearchView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLinkPatientAdvancedSearchView extends FXAdvancedSearchView implements LinkPatientAdvancedSearchView {
    @Inject
    public FXLinkPatientAdvancedSearchView(final Context context, final ViewManager viewManager) {
        super(context, viewManager);
    }

    @Override
    protected ViewLocation getViewLocation() {
        return ViewLocation.LINK_PATIENT_ADVANCED_SEARCH;
    }
}
