/*
 * Callbacks from the physio dashboard. Most approach-level actions, such as closing, opening
 * contacts, prescriptions, agreements and invoices, pass the FXPhysioApproachSummary they came
 * from. Appointment, payment and pane double-click events carry no model.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.Date;

public interface PhysioDashboardViewListener {
    public void onNotesPaneDoubleClicked();

    public void onContactsPaneDoubleClicked();

    /**
     * The parameter is a boxed Boolean, so a null may arrive, and unboxing it in a handler would
     * throw a NullPointerException.
     */
    public void onFilterClicked(Boolean open);

    public void onClosePhysioApproach(FXPhysioApproachSummary physioApproach);

    public void onOpenContact(FXPhysioApproachSummary physioApproach);
    
    public void onContactClicked(FXPhysioApproachSummary physioApproach);
    
    public void onAddPrescription(FXPhysioApproachSummary physioApproach);
    
    public void onPrescriptionClicked(FXPhysioApproachSummary physioApproach);
    
    public void onHealthApproachPaneDoubleClicked(FXPhysioApproachSummary physioApproach);

    public void onAgreementClicked(FXPhysioApproachSummary physioApproach);

    public void onAddAgreement(FXPhysioApproachSummary physioApproach);

    public void onCreateAppointment();

    public void onViewAppointments();

    /**
     * Receives the date clicked in the dashboard's date display.
     */
    public void onDateClicked(Date date);
    
    public void onExecuteSessions();

    public void onInvoicePaidClicked(FXPhysioApproachSummary physioApproach);

    public void onPaymentClicked();
}
