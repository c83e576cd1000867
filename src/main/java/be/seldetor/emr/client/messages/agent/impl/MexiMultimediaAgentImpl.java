/*
 * Gives BaseMexiAgentImpl the folder to read and the extra ignore patterns for Mexi multimedia
 * files; turning each file into a message stays in the base class.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.messages.agent.MexiMultimediaAgent;
import be.seldetor.emr.client.messages.strategies.FileProcessStrategy;
import be.seldetor.emr.client.utils.MedidocFileUtils;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Polls the Mexi incoming multimedia files folder of the client configuration; each file becomes a
 * message through {@link BaseMexiAgentImpl}.
 */
@Singleton
public class MexiMultimediaAgentImpl extends BaseMexiAgentImpl implements MexiMultimediaAgent {

    /**
     * Every dependency goes straight to the base; the FileProcessStrategy list is whichever one
     * the injector binds.
     */
    @Inject
    protected MexiMultimediaAgentImpl(final Injector injector,
                                   final MedidocFileUtils medidocFileUtils,
                                   final List<FileProcessStrategy> attachmentProcessStrategies,
                                   final ScheduledExecutorService scheduledExecutorService) {
        super(injector, medidocFileUtils, attachmentProcessStrategies, scheduledExecutorService);
    }

    @Override
    protected File getIncomingFolder() {
        // The File is built anew from getConfig() on each call instead of being kept in a field.
        return new File(getConfig().getMexiMultimediaFolder());
    }

    @Override
    protected String[] getCustomIgnoredFilesRegexes() {
        // No extra ignore patterns are given for this folder; the value is null, not an empty
        // array.
        return null;
    }
}
