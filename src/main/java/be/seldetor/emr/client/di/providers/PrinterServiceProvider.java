/*
 * Gives PlatformDependentProvider the PrinterService class for each operating system:
 * PrinterServiceWindows on Windows and PrinterServiceMac on Mac.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.impl.PrinterServiceMac;
import be.seldetor.emr.client.service.impl.PrinterServiceWindows;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrinterServiceProvider extends PlatformDependentProvider<PrinterService> {

  /**
   * This public single-Injector constructor is the one bindDependencies looks up reflectively.
   */
  @Inject
  public PrinterServiceProvider(final Injector injector) {
    super(injector);
  }

  @Override
  protected Class<? extends PrinterService> getWindowsClass() {
    return PrinterServiceWindows.class;
  }

  @Override
  protected Class<? extends PrinterService> getMacClass() {
    return PrinterServiceMac.class;
  }

  @Override
  protected Class<? extends PrinterService> getLinuxClass() {
    // Linux reuses the Mac implementation, so get returns a PrinterServiceMac on both systems.
    return PrinterServiceMac.class;
  }

}
