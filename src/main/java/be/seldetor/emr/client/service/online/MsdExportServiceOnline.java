/*
 * Mirrors the server's MSD exports into a local directory and keeps a per-practice JSON index of
 * the last modification date of each export already fetched. downloadMSDExport fetches the server
 * index, loads or starts the local one, and then downloads only the entries whose id is unknown
 * locally or whose date differs. It rewrites the local index after each successful download.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.MsdExportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class MsdExportServiceOnline extends ServiceBase implements MsdExportService {

    private static final Logger LOG = Logger.getLogger(MsdExportServiceOnline.class.getName());
    /**
     * An anonymous subclass is used so the full Index type is captured for readEntity.
     */
    private static final GenericType<Index> IndexType = new GenericType<Index>() {};

    private final RestClient restClient;
    private final LocalContext context;
    private final ObjectMapper objectMapper;

    @Inject
    public MsdExportServiceOnline(final RestClient restClient, final LocalContext context, final ObjectMapper objectMapper) {
        this.restClient = restClient;
        this.context = context;
        this.objectMapper = objectMapper;
    }

    @Override
    public Index index() {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.export.msd.index", context.getOnBehalfof().getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(IndexType);
    }

    @Override
    public InputStream findById(long id) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.export.msd", context.getOnBehalfof().getId(), id);
        assert wsPath != null;
        final Response response = restClient.resource()
                .path(wsPath)
                .request(MediaType.APPLICATION_OCTET_STREAM)
                .get();
        checkPostOK(response);
        return response.readEntity(InputStream.class);
    }

    @Override
    public void downloadMSDExport(final File directory) throws IOException {
        final Index serverIndex = index();
        // The index file sits under database.directory in a folder named by the context's
        // practice, so each practice tracks its own downloads.
        final File indexFile = getIndexFile();
        final Index clientIndex;
        if (indexFile.exists()) {
            clientIndex = objectMapper.readValue(indexFile, Index.class);
        }
        else {
            clientIndex = new Index();
        }
        // Collectors.toMap throws IllegalStateException if the local index holds an id twice. The
        // map values are the same objects held in clientIndex's list, so updating them changes
        // what is later written.
        final Map<Long, IndexEntry> clientIndexEntries = clientIndex.getIndexEntries().stream().collect(Collectors.toMap(IndexEntry::getId, Function.identity()));
        ObjectWriter jsonObjectWriter = objectMapper.writerWithDefaultPrettyPrinter();
        // Only exports that are new or changed since the local index was written are downloaded
        for (IndexEntry serverIndexEntry : serverIndex.getIndexEntries()) {
            Long id = serverIndexEntry.getId();
            try {
                IndexEntry clientIndexEntry = clientIndexEntries.get(id);
                Date serverLmd = serverIndexEntry.getLastModificationDate();
                if (clientIndexEntry != null) {
                    // Any difference triggers a download, whether the server date is earlier or
                    // later. For example, local id 7 at D1 and server id 7 at D2 refetches export
                    // 7. Equal dates are skipped.
                    if (clientIndexEntry.getLastModificationDate().compareTo(serverLmd) != 0) {
                        saveFile("QuaroMex_" + id, ".xml", findById(id), directory);
                        clientIndexEntry.setLastModificationDate(serverLmd);
                        // The index is rewritten after each file rather than once at the end, so
                        // an IOException partway through keeps the entries already saved. That
                        // exception still ends the loop.
                        jsonObjectWriter.writeValue(indexFile, clientIndex);
                    }
                }
                else {
                    saveFile("QuaroMex_" + id, ".xml", findById(id), directory);
                    IndexEntry newClientIndexEntry = new IndexEntry();
                    newClientIndexEntry.setId(id);
                    newClientIndexEntry.setLastModificationDate(serverLmd);
                    // Local entries whose id no longer appears on the server are kept, because
                    // nothing removes them.
                    clientIndex.getIndexEntries().add(newClientIndexEntry);
                    jsonObjectWriter.writeValue(indexFile, clientIndex);
                }
            }
            catch (HTTPException e) {
                LOG.log(Level.WARNING, "Could not download MSD export with id " + id, e);
            }
        }
    }

    protected File getIndexFile() {
        return Path.of(Configuration.getProperty("database.directory"), context.getPractice(), "msdIndex.json").toFile();
    }

    /**
     * Protected so subclasses can redirect where or how exports are written. All writing goes to
     * IOUtils.saveFile.
     */
    protected void saveFile(final String basename, final String suffix, final InputStream inputStream, final File selectedDirectory) {
        IOUtils.saveFile(basename, suffix, inputStream, selectedDirectory);
    }
}
