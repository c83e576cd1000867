/*
 * Single callback telling a listener that the complaint popup controller has closed.
 */
package be.seldetor.emr.client.controller;

public interface ComplaintControllerListener {

    void onComplaintPopupControllerClosed();
}
