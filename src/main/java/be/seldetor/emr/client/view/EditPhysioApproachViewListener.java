/*
 * Physio approach edit listener with no callbacks beyond its parent.
 */
package be.seldetor.emr.client.view;

public interface EditPhysioApproachViewListener extends AbstractPhysioApproachViewListener {
}
