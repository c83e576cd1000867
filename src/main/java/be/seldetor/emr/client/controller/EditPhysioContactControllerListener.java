/*
 * Names the physio contact listener type; it adds nothing to
 * AbstractPhysioContactControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface EditPhysioContactControllerListener extends AbstractPhysioContactControllerListener {
}
