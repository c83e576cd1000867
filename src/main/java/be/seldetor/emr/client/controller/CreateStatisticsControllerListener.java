package be.seldetor.emr.client.controller;

/**
 * Extends AbstractStatisticsControllerListener with only a no-argument onCancel callback.
 */
public interface CreateStatisticsControllerListener extends AbstractStatisticsControllerListener {

    void onCancel();
}
