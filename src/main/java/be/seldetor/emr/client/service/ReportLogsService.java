/*
 * Sends a user's log text to support along with the user id, email and name.
 */
package be.seldetor.emr.client.service;

public interface ReportLogsService {
    void sendLogsToSupport(String userId, String userLog, String email, String firstName, String lastName);
}
