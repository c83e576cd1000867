/*
 * Contract for recording per-request outcomes and timings, building a snapshot of the counters,
 * and a start/close lifecycle taken from Closeable.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.AsyncResult;
import be.seldetor.emr.dto.javafx.FXClientPerformanceCounters;

import java.io.Closeable;

public interface ClientPerformanceLoggingAgent extends Closeable {
    void start();
    void recordAsyncRequest(String asyncRequest, AsyncResult result, boolean online, long duration, boolean interactive);
    FXClientPerformanceCounters buildClientPerformanceInformation();
}
