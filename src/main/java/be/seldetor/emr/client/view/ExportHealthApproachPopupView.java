/*
 * Popup for exporting a health approach. The caller sets the patient and enrollment type, then
 * reports progress as a number plus a description text. The popup's listener offers cancel, send
 * and skip.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * React to a click by a user to export a health approach.
 */
public interface ExportHealthApproachPopupView extends View, HasListeners<ExportHealthApproachPopupViewListener> {

   void setPatient(FXPatient patient);

   /**
    * Progress is passed as a double, and its scale is left to the implementation.
    */
   void setProgress(double progress);

   void setProgressText(String progressDescription);

   /**
    * Takes a boolean rather than always hiding, so the argument decides whether the skip button is
    * hidden.
    */
   void hideSkipButton(boolean hideSkipButton);

   void setEnrollmentType(EnrollmentType enrollmentType);
}
