/*
 * CKD form listener that adds nothing to CarePlanFormControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface CarePlanCKDFormControllerListener extends CarePlanFormControllerListener {

}
