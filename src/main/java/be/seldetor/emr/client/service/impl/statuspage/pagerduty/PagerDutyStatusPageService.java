/*
 * Keeps a status page warning flag and pushes it to registered listeners. Each update call fetches
 * the page at the configured api address; the flag becomes true when the response lists any posts,
 * and false otherwise. Which configuration keys are read depends on whether the Context reports a
 * physio tenant. A listener added later gets the current flag at once, so it never waits for the
 * next update.
 */
package be.seldetor.emr.client.service.impl.statuspage.pagerduty;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.StatusPageListener;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.dto.Post;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.dto.StatusPageResponse;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class PagerDutyStatusPageService implements HasListeners<StatusPageListener> {
    private static final Logger LOG = Logger.getLogger(PagerDutyStatusPageService.class.getName());
    /**
     * Because this is a set, adding the same listener twice still notifies it once per update.
     */
    private final Collection<StatusPageListener> listeners = new HashSet<>();
    /**
     * Holds the last computed result, starting at false, and is used only to seed new listeners in
     * addSelectionListener.
     */
    private final AtomicBoolean statusPageWarningState = new AtomicBoolean(false);

    private final PagerDutyStatusPageFetcher pagerDutyStatusPageFetcher;

    private final String url;
    private final String api;

    @Inject
    public PagerDutyStatusPageService(final PagerDutyStatusPageFetcher pagerDutyStatusPageFetcher,
                                      final Context context) {
        this.pagerDutyStatusPageFetcher = pagerDutyStatusPageFetcher;
        // The %s slot takes ".physio" for a physio tenant, giving
        // "statusPage.pagerduty.physio.url"; otherwise it gets an empty string, giving
        // "statusPage.pagerduty.url".
        this.url = Configuration.getProperty(getKey("statusPage.pagerduty%s.url", context.isPhysioTenant()));
        this.api = Configuration.getProperty(getKey("statusPage.pagerduty%s.api", context.isPhysioTenant()));
    }

    @Override
    public void addListener(final StatusPageListener listener) {
        listeners.add(listener);
        // Sends the current state straight away, so a newly added listener is in step before the
        // next scheduled update.
        listener.setStatusPageWarningState(statusPageWarningState.get());
    }

    @Override
    public void removeListener(final StatusPageListener listener) {
        listeners.remove(listener);
    }

    public void update() {
        // The status is computed first, so if the fetch throws, neither the flag nor any listener
        // changes.
        boolean newValue = getNewStatus();
        statusPageWarningState.getAndSet(newValue);
        // Every listener is called on each update, even when the value has not changed.
        listeners.forEach(l -> l.setStatusPageWarningState(newValue));
    }

    public boolean getNewStatus() {
        Collection<Post> openIncidents = getOpenIncidents();
        // Any post at all counts as an open incident, so one post gives true. A null or empty list
        // gives false.
        if (CollectionUtils.isNotEmpty(openIncidents)) {
            LOG.log(Level.WARNING, "Received open incidents");
            return true;
        }
        return false;
    }

    /**
     * Only exposes the configured url. Fetching always uses api instead.
     */
    public String getUrl() {
        return url;
    }

    public boolean accepts() {
        // A failed request throws inside the fetcher rather than giving false, so callers must
        // handle the exception.
        return pagerDutyStatusPageFetcher.getStatusPage(api) != null;
    }

    private List<Post> getOpenIncidents() {
        StatusPageResponse statusPageResponse = pagerDutyStatusPageFetcher.getStatusPage(api);
        return statusPageResponse.getPosts();
    }

    private String getKey(final String key, final boolean isPhysioTenant) {
        // Inserts the tenant suffix into the single %s of the key pattern.
        return key.formatted(isPhysioTenant ? ".physio" : "");
    }
}
