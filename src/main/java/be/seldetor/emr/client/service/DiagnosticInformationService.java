/*
 * Logs two kinds of client telemetry through overloads of log, diagnostic information and
 * performance counters, with no result returned.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXClientPerformanceCounters;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;

public interface DiagnosticInformationService {

	void log(final FXDiagnosticInformation fxDiagnosticInformation);

	void log(final FXClientPerformanceCounters fxClientPerformanceCounters);
}
