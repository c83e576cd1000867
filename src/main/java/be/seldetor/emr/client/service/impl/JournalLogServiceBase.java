/*
 * Abstract base for journal log services built on the dynamic service base; its one helper writes
 * an exported journal stream to a timestamped CSV file in the directory the user chose.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.IOUtils;

import com.google.inject.Injector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public abstract class JournalLogServiceBase extends DynamicServiceBase {

    public JournalLogServiceBase(final Injector injector,
                                 final RecordItemServiceVisitor subContactItemServiceVisitor,
                                 final DynamicTransactionStrategy dynamicTransactionStrategy) {
        super(injector, subContactItemServiceVisitor, dynamicTransactionStrategy);
    }

    protected void copyToCSV(final InputStream stream, final File selectedDirectory) throws IOException {
        // The file name is "Journal_" plus the export timestamp of the current moment plus ".csv";
        // an existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        StringBuilder exportFileNameBuilder = new StringBuilder("Journal_" + DateTimeUtils.toExportTimestamp(new Date()));
        exportFileNameBuilder.append(".csv");
        FileOutputStream fileOutputStream = new FileOutputStream(selectedDirectory + "//" + exportFileNameBuilder);
        IOUtils.copyToOutputStream(stream, fileOutputStream);
    }
}
