/*
 * Declares no callbacks yet, but types the listeners of JournalLogOverview.
 */
package be.seldetor.emr.client.view;

public interface JournalLogOverviewListener {
}
