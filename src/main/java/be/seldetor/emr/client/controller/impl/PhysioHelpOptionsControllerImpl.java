/*
 * Supplies the fixed set of help menu options for physio users. It builds the set once and caches
 * it in the inherited helpOptions field, so later calls return the same instance.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelpOptionsView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

public class PhysioHelpOptionsControllerImpl extends AbstractHelpOptionsControllerImpl {

    @Inject
    public PhysioHelpOptionsControllerImpl(HelpOptionsView view, final Injector injector, final LocalContext context, final Dialogs dialogs, PagerDutyStatusPageService statusPageService) {
        super(view, injector, context, dialogs, statusPageService);
    }

    @Override
    protected Set<HelpModule> getHelpOptions() {
        // The set is built lazily on the first call; it is not rebuilt even if the caller modifies
        // it.
        if (helpOptions == null) {
            // A LinkedHashSet keeps insertion order, so callers that iterate it see the options in
            // exactly the order they are added below.
            Set<HelpModule> helpOptions = new LinkedHashSet<>();
            helpOptions.add(HelpModule.HELP_PHYSIO);
            helpOptions.add(HelpModule.NEW_IN_QUAROMEX);
            helpOptions.add(HelpModule.STATUS);
            helpOptions.add(HelpModule.REPORT_LOGS);

            helpOptions.add(HelpModule.CORILUS_TICKETING);
            helpOptions.add(HelpModule.SPLASHTOP);

            helpOptions.add(HelpModule.CONTACT);
            helpOptions.add(HelpModule.ABOUT);
            // The set is published only after it is complete, so the cached field never holds a
            // partly filled set.
            this.helpOptions = helpOptions;
        }
        return this.helpOptions;
    }

}
