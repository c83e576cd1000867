package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Controller
 */
public interface ReportLogsPopupController extends Controller, HasListeners<ReportLogsPopupControllerListener> {

}
