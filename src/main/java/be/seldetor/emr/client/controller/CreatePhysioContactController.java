package be.seldetor.emr.client.controller;

/**
 * Binds AbstractPhysioContactController to CreatePhysioContactControllerListener and adds no
 * members.
 */
public interface CreatePhysioContactController extends AbstractPhysioContactController<CreatePhysioContactControllerListener> {

}
