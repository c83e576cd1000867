package be.seldetor.emr.client.controller;

/**
 * Listener for the SubstitutionController
 */
public interface SubstitutionControllerListener {

}
