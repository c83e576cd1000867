/*
 * Concrete help controller that only passes its injected dependencies to
 * AbstractHelpControllerImpl, where all the behaviour lives.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.view.Dialogs;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class HelpControllerImpl extends AbstractHelpControllerImpl {

    @Inject
    public HelpControllerImpl(final Injector injector, final Context context,
                              final Dialogs dialogs, final ContactPopupController contactPopupController,
                              final AboutPopupController aboutPopupController,
                              final HostServicesDelegate hostServicesDelegate, final PagerDutyStatusPageService statusPageService) {
        // The contact popup, about popup, host services and status page service are handed over
        // unchanged, in the order the superclass constructor expects.
        super(injector, context, dialogs, contactPopupController, aboutPopupController, hostServicesDelegate, statusPageService);
    }
}
