/*
 * Guice module of the shared physio injector: the product-independent bindings of GPSharedModule,
 * which the physio controllers and views use as well.
 */
package be.seldetor.emr.client.di.modules.product.physio;

import be.seldetor.emr.client.di.modules.product.gp.GPSharedModule;

public class PhysioSharedModule extends GPSharedModule {

}
