/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package be.seldetor.emr.client.view;

public interface PeriodInstituteStaySelect {

}
