/*
 * Single notification that the GMR has been modified.
 */
package be.seldetor.emr.client.controller;

public interface GMRControllerListener {

    void onGMRModified();
}
