/*
 * Callback that TimeoutCounter invokes once when an idle session times out.
 */
package be.seldetor.emr.client.controller.impl;

public interface TimeoutCounterListener {

    void onTimeout();
}
