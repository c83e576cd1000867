/*
 * Listener type for the licenses overview; it declares no callbacks.
 */
package be.seldetor.emr.client.controller;

public interface LicensesOverviewControllerListener {
}
