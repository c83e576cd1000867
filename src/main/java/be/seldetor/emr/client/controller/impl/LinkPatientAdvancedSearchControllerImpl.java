/*
 * Adds no behaviour of its own: it hands a LinkPatientAdvancedSearchView to
 * AdvancedSearchControllerImpl and exposes the result as a LinkPatientAdvancedSearchController, so
 * all search logic is the superclass's.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LinkPatientAdvancedSearchController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LinkPatientAdvancedSearchView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LinkPatientAdvancedSearchControllerImpl extends AdvancedSearchControllerImpl implements LinkPatientAdvancedSearchController {
    /**
     * The injector supplies the link-specific view, and the superclass uses it in place of its
     * own.
     */
    @Inject
    public LinkPatientAdvancedSearchControllerImpl(Injector injector, LocalContext context, LinkPatientAdvancedSearchView searchView, Dialogs dialogs) {
        super(injector, context, searchView, dialogs);
    }
}
