/*
 * Binds a monitor request whose subject is a pathology code.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public class PathologyMonitorRequest extends MonitorRequest<PathologyRequest> {
}
