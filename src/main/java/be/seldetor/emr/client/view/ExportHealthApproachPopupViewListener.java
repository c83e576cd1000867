/*
 * Cancel, send and skip callbacks for the health approach export popup.
 */
package be.seldetor.emr.client.view;

public interface ExportHealthApproachPopupViewListener {

   void onCancel();

   void onSend();

   void onSkip();
}
