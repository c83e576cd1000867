/*
 * Listener type with no methods, used as the bound for physio approach controller listeners.
 */
package be.seldetor.emr.client.controller;

public interface AbstractPhysioApproachControllerListener {

}
