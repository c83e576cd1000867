/*
 * Binds a monitor request whose subject is a pregnancy condition payload.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public class PregnancyMonitorRequest extends MonitorRequest<PregnancyRequest> {
}
