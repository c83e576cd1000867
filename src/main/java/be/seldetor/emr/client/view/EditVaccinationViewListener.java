/*
 * Vaccination listener that redeclares the inherited onCancel and adds an update callback.
 */
package be.seldetor.emr.client.view;

public interface EditVaccinationViewListener extends AbstractVaccinationViewListener {

   @Override
   void onCancel();

   void onVaccinationUpdate();
}
