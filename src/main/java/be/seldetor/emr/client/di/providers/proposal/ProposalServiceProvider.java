/*
 * Registers ProposalServiceOnline and ProposalServiceOffline as the two implementations
 * OnlineOfflineProvider has for ProposalService. The getters return constant class literals and
 * read no state, so repeated calls give the same answer. Context and Injector pass straight
 * through the constructor.
 */
package be.seldetor.emr.client.di.providers.proposal;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.providers.OnlineOfflineProvider;
import be.seldetor.emr.client.service.proposal.ProposalService;
import be.seldetor.emr.client.service.proposal.ProposalServiceOffline;
import be.seldetor.emr.client.service.proposal.ProposalServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class ProposalServiceProvider extends OnlineOfflineProvider<ProposalService> {
    @Inject
    public ProposalServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends ProposalService> getOnlineClass() {
        return ProposalServiceOnline.class;
    }

    @Override
    protected Class<? extends ProposalService> getOfflineClass() {
        return ProposalServiceOffline.class;
    }
}
