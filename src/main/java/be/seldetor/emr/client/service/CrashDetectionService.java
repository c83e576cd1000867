/*
 * Records, reads and checks the time of the last clean shutdown.
 */
package be.seldetor.emr.client.service;

import java.time.LocalDateTime;

public interface CrashDetectionService {

	void setLastCleanShutdown();

	LocalDateTime getLastCleanShutdown();

	void checkCleanShutdown();
}
