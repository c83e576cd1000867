/*
 * A single callback that tells listeners a pregnancy was deleted.
 */
package be.seldetor.emr.client.controller;

public interface PregnancyOverviewControllerListener {
    void onPregnancyDeleted();
}
