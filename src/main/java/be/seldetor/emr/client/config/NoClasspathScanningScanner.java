/*
 * Hibernate archive Scanner that discovers nothing. scan builds a ScanResultCollector from the
 * given environment, options and parameters, then converts it straight to a result without
 * visiting any archive. The returned ScanResult therefore lists no classes, packages or mapping
 * files, so Hibernate finds nothing by scanning.
 */
package be.seldetor.emr.client.config;

import org.hibernate.boot.archive.scan.internal.ScanResultCollector;
import org.hibernate.boot.archive.scan.spi.ScanEnvironment;
import org.hibernate.boot.archive.scan.spi.ScanOptions;
import org.hibernate.boot.archive.scan.spi.ScanParameters;
import org.hibernate.boot.archive.scan.spi.ScanResult;
import org.hibernate.boot.archive.scan.spi.Scanner;

public class NoClasspathScanningScanner implements Scanner {
    @Override
    public ScanResult scan(final ScanEnvironment environment, final ScanOptions options, final ScanParameters params) {
        ScanResultCollector collector = new ScanResultCollector(environment, options, params);
        // Disable classpath scanning by returning the collector's result without scanning any archives
        return collector.toScanResult();
    }
}
