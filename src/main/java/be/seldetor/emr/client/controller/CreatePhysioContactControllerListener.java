package be.seldetor.emr.client.controller;

/**
 * Listener that extends AbstractPhysioContactControllerListener and declares nothing further.
 */
public interface CreatePhysioContactControllerListener extends AbstractPhysioContactControllerListener {

}
