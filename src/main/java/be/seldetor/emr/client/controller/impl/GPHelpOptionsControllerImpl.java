/*
 * Supplies the help menu entries for the general practitioner screen. They form a fixed, ordered
 * set that is built once and cached in the inherited helpOptions field.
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

public class GPHelpOptionsControllerImpl extends AbstractHelpOptionsControllerImpl {

    @Inject
    public GPHelpOptionsControllerImpl(final HelpOptionsView view, final Injector injector, final LocalContext context, final Dialogs dialogs, final PagerDutyStatusPageService statusPageService) {
        super(view, injector, context, dialogs, statusPageService);
    }

    @Override
    protected Set<HelpModule> getHelpOptions() {
        // The set is built only on the first call. LinkedHashSet keeps insertion order, so the
        // menu lists entries in the order they are added. The local set shadows the field and is
        // assigned only after it is complete, and later calls return the same cached set.
        if (this.helpOptions == null) {
            Set<HelpModule> helpOptions = new LinkedHashSet<>();
            helpOptions.add(HelpModule.HELP_CURRENT_PAGE);
            helpOptions.add(HelpModule.NEW_IN_QUAROMEX);
            helpOptions.add(HelpModule.RELEASE_NOTES);
            helpOptions.add(HelpModule.STATUS);
            helpOptions.add(HelpModule.SUGGESTION_PORTAL);
            helpOptions.add(HelpModule.REPORT_LOGS);
            helpOptions.add(HelpModule.CORILUS_TICKETING);
            helpOptions.add(HelpModule.SPLASHTOP);
            helpOptions.add(HelpModule.CONTACT);
            helpOptions.add(HelpModule.COMPLAINT);
            helpOptions.add(HelpModule.ABOUT);
            this.helpOptions = helpOptions;
        }
        return this.helpOptions;
    }
}
