/*
 * Binds a monitor request whose subject is a single DrugRequest.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public class DrugMonitorRequest extends MonitorRequest<DrugRequest> {
}
