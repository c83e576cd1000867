/*
 * Adds no members beyond Controller and HasListeners typed to DropTaskControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface DropTaskController extends Controller, HasListeners<DropTaskControllerListener> {
}
