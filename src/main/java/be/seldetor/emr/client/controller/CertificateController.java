/*
 * Certificate controller that accepts CertificateControllerListener listeners and adds no methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CertificateController extends Controller, HasListeners<CertificateControllerListener> {
}
