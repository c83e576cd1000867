/*
 * Declares a startup message popup controller whose shouldShowAsync returns a boolean deciding
 * whether the popup shows.
 */
package be.seldetor.emr.client.controller;

public interface StartupMessagePopupController extends Controller {

    boolean shouldShowAsync();

}
