/*
 * Declares no callbacks; it only gives the import overview controller a listener type.
 */
package be.seldetor.emr.client.controller;

public interface ImportPatientRecordOverviewControllerListener {}
