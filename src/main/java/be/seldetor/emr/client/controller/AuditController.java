/*
 * Extra-module controller paired with AuditControllerListener; it declares no methods beyond what
 * its two parent interfaces require.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface AuditController extends ExtraModuleController, HasListeners<AuditControllerListener> {

}
