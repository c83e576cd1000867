/*
 * Controller for the absence-certificate tab, which is given the patient it shows.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface AbsenceCertificateTabController extends Controller {

    void setPatient(final FXPatient patient);
}
