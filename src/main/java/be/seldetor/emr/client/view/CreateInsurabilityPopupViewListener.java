/*
 * Declares no callbacks; all of them come from InsurabilityPopupViewListener.
 */
package be.seldetor.emr.client.view;

public interface CreateInsurabilityPopupViewListener extends InsurabilityPopupViewListener{
}
