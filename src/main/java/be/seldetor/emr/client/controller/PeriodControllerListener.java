/*
 * A single notice that a period was modified; it carries no data about which one.
 */
package be.seldetor.emr.client.controller;

public interface PeriodControllerListener {

	public void onPeriodModified();
}
