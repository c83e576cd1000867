package be.seldetor.emr.client.controller;

/**
 * Binds AbstractPhysioApproachController to CreatePhysioApproachControllerListener and adds no
 * members.
 */
public interface CreatePhysioApproachController extends AbstractPhysioApproachController<CreatePhysioApproachControllerListener> {

}
