/*
 * Merges data refresh requests for a controller: a request is remembered until the controller is
 * active, only one refresh runs at a time, and requests made during a refresh become a single
 * rerun. The delegate performs the refresh, and done() must be called when it ends.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.Controller;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class LazyRefreshTemplate {

    private final AtomicBoolean refreshDataInProgress;
    /**
     * A flag indicating if the controller should reload its data the next time it is activated
     */
    private boolean mustRefreshData;
    /**
     * A flag indicating that during a pending data refresh, a request for data refresh was registered.
     * This is needed because updating data can produce more updates and the currently used data by a controller
     * must be consistent with the data held by the services
     */
    private boolean pendingDataRefreshRequest;
    private final Logger LOG;
    private final Controller controller;
    private final LazyRefreshTemplateDelegate delegate;

    public interface LazyRefreshTemplateDelegate {
        void doRefresh();
    }

    public LazyRefreshTemplate(final Controller controller, final LazyRefreshTemplateDelegate delegate) {
        this.mustRefreshData = false;
        this.refreshDataInProgress = new AtomicBoolean(false);
        this.pendingDataRefreshRequest = false;
        this.LOG = Logger.getLogger(controller.getClass().getName());
        this.delegate = delegate;
        this.controller = controller;
    }

    /**
     * A true request is kept through inactive periods and later calls with false, until the
     * controller is active and it is taken: it then starts a refresh or, when a refresh already
     * holds the flag, is only marked as pending.
     */
    public void refresh(final boolean mustRefresh) {
        mustRefreshData |= mustRefresh;
        if (mustRefreshData && controller.isActive()) {
            mustRefreshData = false;
            if (!refreshDataInProgress.compareAndSet(false, true)) {
                LOG.fine("Data refresh requested while a refresh is already in progress : registering a pending request");
                pendingDataRefreshRequest = true;
            } else {
                delegate.doRefresh();
            }
        }
    }

    /**
     * Called when a refresh ends; a pending request starts one more refresh and keeps the
     * in-progress flag set, otherwise the flag is released.
     */
    public void done() {
        if (pendingDataRefreshRequest) {
            pendingDataRefreshRequest = false;
            delegate.doRefresh();
        } else {
            refreshDataInProgress.set(false);
        }
    }

    /**
     * Clears all three flags, mustRefreshData included, so that only a new request triggers a
     * refresh.
     */
    void reset() {
        mustRefreshData = false;
        refreshDataInProgress.set(false);
        pendingDataRefreshRequest = false;
    }

}
