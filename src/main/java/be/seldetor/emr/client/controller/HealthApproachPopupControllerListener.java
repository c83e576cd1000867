/*
 * Two callbacks a health-approach popup fires: print requested, and popup closed.
 */
package be.seldetor.emr.client.controller;

public interface HealthApproachPopupControllerListener {

    void onPrint();

    void onPopupClose();

}
