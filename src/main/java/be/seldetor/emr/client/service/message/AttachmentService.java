/*
 * Opens an attachment's bytes through the desktop host. Content that reads as an http or https
 * link is handed over as is; anything else is first written to a fresh temporary file, and that
 * file's URI is handed over instead. The single shared HostServicesDelegate does the actual
 * opening. Every failure is logged as a warning and then rethrown as an unchecked exception.
 */
package be.seldetor.emr.client.service.message;

import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.FileUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class AttachmentService {


    protected final HostServicesDelegate hostServicesDelegate;


    protected static final Logger LOG = Logger.getLogger(AttachmentService.class.getName());

    @Inject
    public AttachmentService(final HostServicesDelegate hostServicesDelegate) {
        this.hostServicesDelegate = hostServicesDelegate;
    }

    public void onOpenAttachment(final String title, final byte[] attachmentBytes){
        try {
            // guess object type, if url -> open browser, otherwise create temporary file and open
           final String content =  attachmentBytes == null ? null : new String((attachmentBytes));

           if (StringUtils.startsWith(content,"http://") || StringUtils.startsWith(content,"https://")){
              openFile(content);
           }else{
               // The title is cleaned first because it becomes the temporary file name.
               String fileName = AdvancedStringUtils.cleanFileName(title);
               File file = createNewTempFile(fileName, attachmentBytes);
               if (file != null){
                   openFile(file.toURI().toString());
               }
           }

        } catch (Exception e) {
            LOG.log(Level.WARNING, "Exception during show document",e);
            throw new RuntimeException(e.getMessage());
        }

    }

    private void openFile(final String uri) {
        hostServicesDelegate.showDocument(uri);
    }

    /**
     * Splits the title at its last dot and appends the current time in milliseconds to the base
     * name. For example, "scan.v2.pdf" becomes prefix "scan.v2" plus the millis, with suffix
     * ".pdf". A title without a dot is used whole, with no suffix.
     */
    private File createNewTempFile(final String title, final byte[] content) {

        if (content != null) {
            try {
                int lastIndexOf = title.lastIndexOf(".");
                File file = null;


                if (lastIndexOf == -1) {
                    file = FileUtils.createTmpFile(title, null, true);
                } else {

                   final String fileName = title.substring(0, lastIndexOf);
                   final String ext = title.substring(lastIndexOf + 1);
                    file = FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);

                }

                FileUtils.writeByteArrayToFile(file, content);

                return file;


            } catch (IOException ioe){
                LOG.log(Level.WARNING, "Exception during creation of new temp file",ioe);
                throw new RuntimeException("Exception during creation of new temp file",ioe);

            }
        }

        // Reached only when content is null, in which case the caller opens nothing.
        return null;
    }

}
