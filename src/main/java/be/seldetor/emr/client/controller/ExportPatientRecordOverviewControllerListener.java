/*
 * Declares no callbacks; it serves as the type parameter for the overview's HasListeners.
 */
package be.seldetor.emr.client.controller;

public interface ExportPatientRecordOverviewControllerListener {


}
