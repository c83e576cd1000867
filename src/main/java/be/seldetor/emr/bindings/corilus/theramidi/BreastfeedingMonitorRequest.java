/*
 * Binds a monitor request whose subject is a breastfeeding condition payload.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public class BreastfeedingMonitorRequest extends MonitorRequest<BreastfeedingRequest> {
}
