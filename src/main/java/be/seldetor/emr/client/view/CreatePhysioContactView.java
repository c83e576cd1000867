/*
 * Binds AbstractPhysioContactView to CreatePhysioContactViewListener and declares no methods of
 * its own.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioContactView extends AbstractPhysioContactView<CreatePhysioContactViewListener> {
}
