/*
 * A Controller that also accepts StatisticsHealthStatControllerListener registrations through
 * HasListeners and declares no methods of its own.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.impl.StatisticsHealthStatControllerListener;

public interface StatisticsHealthStatController extends Controller, HasListeners<StatisticsHealthStatControllerListener> {

}
