/*
 * Marker view type that declares nothing beyond the base View contract.
 */
package be.seldetor.emr.client.view;

public interface MyUserWizardView extends View {



}
