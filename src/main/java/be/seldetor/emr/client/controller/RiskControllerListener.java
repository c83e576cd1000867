package be.seldetor.emr.client.controller;

/**
 * Controller Listener
 */
public interface RiskControllerListener extends SubContactItemControllerListener {
}
