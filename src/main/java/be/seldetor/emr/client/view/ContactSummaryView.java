/*
 * Adds no members to View and serves only as a distinct view type.
 */
package be.seldetor.emr.client.view;

public interface ContactSummaryView extends View {
}
