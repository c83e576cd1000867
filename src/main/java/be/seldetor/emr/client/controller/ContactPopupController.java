/*
 * Popup controller whose one setting is a boolean physio flag.
 */
package be.seldetor.emr.client.controller;

public interface ContactPopupController extends Controller {
    void setPhysio(boolean isPhysio);
}
