/*
 * Single callback carrying the chosen user and year for PDF generation.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXUser;

public interface PhysioTelematicsContributionViewListener {

    void onGeneratePdf(FXUser user, Integer year);

}
