package be.seldetor.emr.client.controller;

/**
 * Two no-argument callbacks: a risk was created, or creation was cancelled.
 */
public interface CreateRiskControllerListener {

    void onRiskCreated();

    void onRiskCreateCancel();

}
