/*
 * ExecuteAppointmentsResponseItem.
 */
package be.seldetor.emr.common.dto.response;

/**
 * An empty class with only the implicit no-argument constructor, so its instances carry no data.
 */
public class ExecuteAppointmentsResponseItem {
}
