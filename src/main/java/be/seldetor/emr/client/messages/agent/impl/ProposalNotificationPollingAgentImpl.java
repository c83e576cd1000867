/*
 * Plugs the proposal service into the shared polling loop. The base class schedules the runs and
 * dispatches the results; this class only fetches a ProposalCount and turns it into a single
 * number for each listener.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.messages.agent.ProposalNotificationPollingAgent;
import be.seldetor.emr.client.service.ProposalNotificationServiceListener;
import be.seldetor.emr.client.service.proposal.ProposalService;
import be.seldetor.emr.common.dto.proposal.ProposalCount;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Polls the number of prescription proposals, internal and external together, every five minutes
 * and hands it to the listeners.
 */
@Singleton
public class ProposalNotificationPollingAgentImpl extends NotificationPollingAgentBase<ProposalNotificationServiceListener, ProposalCount>
        implements ProposalNotificationPollingAgent {

    /**
     * 5 * 60 * 1000 is 300000 ms. Polling begins only when startPolling is called.
     */
    @Inject
    protected ProposalNotificationPollingAgentImpl(final Injector injector,
                                                   final ScheduledExecutorService scheduledExecutorService) {
        super(injector, scheduledExecutorService, 5 * 60 * 1000);
    }

    @Override
    protected ProposalCount poll() {
        // The service is looked up from the injector on every run, on the executor thread. If it
        // returns null, no listener is called.
        return injector.getInstance(ProposalService.class).findProposalCount();
    }

    @Override
    protected void onValue(final ProposalNotificationServiceListener listener, final ProposalCount proposalCount) {
        // For example, 3 internal and 2 external proposals reach the listener as 5.
        listener.onPrescriptionProposalCountUpdate(proposalCount.getInternalCount() + proposalCount.getExternalCount());
    }
}
