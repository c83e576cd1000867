/*
 * Binds AbstractPhysioContactController to EditPhysioContactControllerListener and adds no
 * methods.
 */
package be.seldetor.emr.client.controller;

public interface EditPhysioContactController extends AbstractPhysioContactController<EditPhysioContactControllerListener> {
}
