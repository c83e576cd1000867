/*
 * Tracks the time of the last recorded user activity and reports the user as ACTIVE or INACTIVE,
 * compared against the configured activityThreshold in milliseconds.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.enums.UserActivity;
import be.seldetor.emr.common.utils.Configuration;

public class ConnectionStatus {

    private final long activityThreshold;
    private long lastUserActivity;

    public ConnectionStatus() {
        activityThreshold = Configuration.getLongProperty("activityThreshold");
        lastUserActivity = System.currentTimeMillis();
    }

    public UserActivity getCurrentUserActivity() {

        // The absolute difference keeps the gap positive even if the clock moves backwards; a gap
        // exactly equal to the threshold still counts as ACTIVE.
        final long timeDifference = Math.abs(System.currentTimeMillis() - lastUserActivity);
        if (timeDifference > activityThreshold) {
            return UserActivity.INACTIVE;
        }

        return UserActivity.ACTIVE;
    }

    public void recordUserActivity() {
        this.lastUserActivity = System.currentTimeMillis();
    }



}
