package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.messages.agent.MycarenetStatisticsAgent;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.MessagePollingServiceListener;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.utils.MycarenetGMRUtils;
import be.seldetor.emr.common.dto.response.StatisticsResponseWrapper;
import be.seldetor.emr.common.exceptions.PollingIntervalNotExpiredException;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang3.StringUtils;

/**
 * Polls MyCareNet for the answers to the asynchronous GMR statistics queries that are still open.
 * Each poll adds the new responses and faults to the result's stored content, keeps the responder
 * count, input reference and vi flags the server sends back, and saves the result. Polling stops
 * by itself once no query is open anymore; startAsyncForStatistics starts it again.
 */
@Singleton
public class MycarenetStatisticsAgentImpl extends NotificationPollingAgentBase<MessagePollingServiceListener, Boolean>
        implements MycarenetStatisticsAgent {

    @Inject
    protected MycarenetStatisticsAgentImpl(final Injector injector,
                                           final ScheduledExecutorService scheduledExecutorService) {
        super(injector, scheduledExecutorService, 10 * 60 * 1000);
    }

    /** A poll that received new responses or faults tells the listeners so. */
    @Override
    protected Boolean poll() throws Exception {
        return readMessages() ? Boolean.TRUE : null;
    }

    @Override
    protected void onValue(final MessagePollingServiceListener listener, final Boolean found) {
        listener.onNewMessagesFound();
    }

    /**
     * Polls every open statistics query once. Returns true when at least one of them received new
     * responses or faults.
     */
    @Override
    public synchronized boolean readMessages() throws Exception {
        final GMRResultService gmrResultService = injector.getInstance(GMRResultService.class);
        final MyCareNetGMDService myCareNetGMDService = injector.getInstance(MyCareNetGMDService.class);

        boolean newResults = false;
        boolean openQueries = false;
        for (final FXGMRResultOverviewDisplayData displayData : gmrResultService.findAllOverviewDisplayData()) {
            if (displayData.getComplete()) {
                continue;
            }
            final FXGMRResult gmrResult = gmrResultService.findById(displayData.getGmrResultID());
            if (gmrResult == null || StringUtils.isBlank(gmrResult.getInputReference())) {
                continue;
            }

            final FXStatisticsResponseWrapper wrapper;
            try {
                wrapper = myCareNetGMDService.pollAsyncMessages(gmrResult);
            } catch (PollingIntervalNotExpiredException e) {
                // Too early for this query: it is asked again at the next poll.
                openQueries = true;
                continue;
            }

            if (!wrapper.getComplete()) {
                openQueries = true;
            }
            newResults |= update(gmrResultService, gmrResult, wrapper);
        }

        if (!openQueries) {
            stopPolling();
        }
        return newResults;
    }

    /**
     * The statistics come from the MyCareNet web service, not from files, so there is nothing to
     * extract.
     */
    @Override
    public List<FXMessage> extractMessages(final FileMetadata metadata) {
        return Collections.emptyList();
    }

    private boolean update(final GMRResultService gmrResultService, final FXGMRResult gmrResult, final FXStatisticsResponseWrapper wrapper) {
        final FXGMRResult updatedResult = gmrResult.clone();

        // New responses and faults are added to the ones stored by the earlier polls.
        final StatisticsResponseWrapper received = MycarenetGMRUtils.map(wrapper);
        final boolean newResults = !received.getResponses().isEmpty() || !received.getMessageFault().isEmpty();
        if (newResults) {
            final StatisticsResponseWrapper stored = MycarenetGMRUtils.convertToStatisticsResponseWrappers(gmrResult.getBinaryContent());
            stored.getResponses().addAll(received.getResponses());
            stored.getMessageFault().addAll(received.getMessageFault());
            updatedResult.setBinaryContent(MycarenetGMRUtils.convertToBinaryContent(stored));
        }

        if (wrapper.getResponders() != null) {
            updatedResult.setResponders(wrapper.getResponders());
        }
        if (StringUtils.isNotBlank(wrapper.getInputReference())) {
            updatedResult.setInputReference(wrapper.getInputReference());
        }
        updatedResult.setVi100(wrapper.getVi100());
        updatedResult.setVi200(wrapper.getVi200());
        updatedResult.setVi300(wrapper.getVi300());
        updatedResult.setVi400(wrapper.getVi400());
        updatedResult.setVi500(wrapper.getVi500());
        updatedResult.setVi600(wrapper.getVi600());
        updatedResult.setVi900(wrapper.getVi900());
        updatedResult.setLastPollDate(new Date());
        if (newResults) {
            updatedResult.setOpened(false);
        }

        gmrResultService.update(updatedResult);
        return newResults;
    }
}
