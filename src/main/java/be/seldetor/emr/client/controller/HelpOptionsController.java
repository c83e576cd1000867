/*
 * Help options view contract; it adds nothing beyond Controller and its listener type.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface HelpOptionsController extends Controller, HasListeners<HelpOptionsControllerListener> {}
