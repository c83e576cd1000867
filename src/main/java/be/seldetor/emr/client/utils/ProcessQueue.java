/*
 * Runs queued entries one at a time. process takes the head entry, raises the busy flag and runs
 * the entry's onProcess action. Later process calls do nothing until continueProcessing lowers the
 * flag and starts the next entry.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.controller.impl.QueueEntry;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ProcessQueue extends ConcurrentLinkedQueue<QueueEntry> {

    private static final long serialVersionUID = -1878987132985722943L;

    private boolean processingQueue;

    /**
     * Call this when the running entry's work is finished, or no further entry will ever start.
     */
    public void continueProcessing() {
        setProcessingQueue(false);
        process();
    }

    public void process() {
        if (!isEmpty() && !isProcessingQueue()) {
            setProcessingQueue(true);
            final QueueEntry nextEntry = poll();
            if (nextEntry != null && nextEntry.getOnProcess() != null) {
                nextEntry.getOnProcess().run();
            } else {
                continueProcessing();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        setProcessingQueue(false);
    }

    public boolean isProcessingQueue() {
        return processingQueue;
    }

    public void setProcessingQueue(final boolean processingQueue) {
        this.processingQueue = processingQueue;
    }

}
