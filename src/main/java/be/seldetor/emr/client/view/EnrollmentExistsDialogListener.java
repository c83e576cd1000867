/*
 * The two answers the existing-enrollment dialog reports: cancel or create.
 */
package be.seldetor.emr.client.view;

public interface EnrollmentExistsDialogListener {
   void onEnrollmentExistsDialogCancel();

   void onEnrollmentExistsDialogCreate();
}
