/*
 * Single callback raised when the user asks to register with Helena.
 */
package be.seldetor.emr.client.view;

/**
 * Handle the interaction with the user in the {@link HelenaParametersView}
 *
 */
public interface HelenaParametersViewListener {

    void onRegisterHelena();
}
