/*
 * Callbacks from the report logs popup: close it, or send the logs.
 */
package be.seldetor.emr.client.view;

public interface ReportLogsPopupViewListener {
	void onClose();

	void onSendReportLogs();
}
