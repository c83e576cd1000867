/*
 * Physio contact edit view; everything is inherited from its parent.
 */
package be.seldetor.emr.client.view;

public interface EditPhysioContactView extends AbstractPhysioContactView<EditPhysioContactViewListener> {
}
