/*
 * Shares EditUserManagementControllerListener with the edit controller and declares nothing of its
 * own.
 */
package be.seldetor.emr.client.controller;

public interface UserManagementMyUserControllerListener extends EditUserManagementControllerListener {

}
