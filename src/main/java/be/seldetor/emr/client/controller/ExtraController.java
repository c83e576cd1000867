/*
 * Controller for the Extra area. It activates a module and sub-module pair, reactivates a
 * sub-module without arguments, deactivates the conflict comparison, and shows invitation
 * statistics.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

public interface ExtraController extends Controller, HasListeners<ExtraControllerListener> {
    void activateSubModule(ExtraModule extraModule, ExtraSubModule extraSubModule);

    void reActivateSubModule();

    void deactivateConflictCompare();


    /**
     * The statistics shown are selected by the FXStatisticsQuery passed in.
     */
    void showHelenaPatientInvitationStatistics(FXStatisticsQuery fxStatisticsQuery);
}
