/*
 * Reuses EditUserManagementControllerListener unchanged and adds no callbacks.
 */
package be.seldetor.emr.client.controller;

public interface UserManagementEditControllerListener extends EditUserManagementControllerListener {
}
