package be.seldetor.emr.client.controller;

/**
 * Controller Listener
 */
public interface ReasonSectionControllerListener extends AbstractSectionControllerListener {

}
