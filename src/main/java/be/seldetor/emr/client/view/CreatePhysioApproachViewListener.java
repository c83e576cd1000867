/*
 * Adds nothing to AbstractPhysioApproachViewListener; it is the listener type that
 * CreatePhysioApproachView binds.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioApproachViewListener extends AbstractPhysioApproachViewListener {
}
