/*
 * Turns ReimbursmentPrintData into a ZebraCommand that is returned to the caller for printing.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.client.service.impl.printing.ZebraCommand;

public interface ZebraCommandPrintService {

  public ZebraCommand printReimbursment(ReimbursmentPrintData data);
}
