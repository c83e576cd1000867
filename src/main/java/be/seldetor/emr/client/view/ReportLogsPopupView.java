/*
 * Popup contract with no methods of its own, only listeners and the View contract.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ReportLogsPopupView extends HasListeners<ReportLogsPopupViewListener>, View {

}
