/*
 * Declares the single parameterless close callback that listeners of the V2 tarification popup
 * implement.
 */
package be.seldetor.emr.client.controller;

public interface TarificationPopupControllerListenerV2 {
    void onTarificationPopupClose();
}
