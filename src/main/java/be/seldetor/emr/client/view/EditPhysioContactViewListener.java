/*
 * Physio contact edit listener; all callbacks come from its parent.
 */
package be.seldetor.emr.client.view;

public interface EditPhysioContactViewListener extends AbstractPhysioContactViewListener {
}
