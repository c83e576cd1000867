/*
 * Lifecycle every controller here shares: activate, deactivate, an active flag and refresh.
 */
package be.seldetor.emr.client.controller;

public interface Controller {

    void activate();

    void deactivate();

    boolean isActive();

    void refresh();
}
