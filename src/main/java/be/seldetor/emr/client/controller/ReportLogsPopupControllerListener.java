/*
 * Single callback telling listeners that the report logs popup has closed.
 */
package be.seldetor.emr.client.controller;

/**
 * Controller Listener
 */
public interface ReportLogsPopupControllerListener {

    void onReportLogsPopupClose();

}
