/*
 * Two-state flag marking a user as active or inactive.
 */
package be.seldetor.emr.client.enums;

public enum UserActivity {
	INACTIVE,
	ACTIVE
}
