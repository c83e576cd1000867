package be.seldetor.emr.client.controller;

/**
 * Extends AbstractPeriodControllerListener with a single no-argument callback, onPeriodCreated.
 */
public interface CreatePeriodControllerListener extends AbstractPeriodControllerListener {

    void onPeriodCreated();
}
