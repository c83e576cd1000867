/*
 * Copies the key and value of a visited letter metadata entity into the FXMessageMetadata passed
 * to the constructor, then returns the visited entity itself, so the visit result is never null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetterMetadata;
import be.seldetor.emr.dto.util.Visitor;

public class FXMessageMetadataVisitor extends Visitor<IAbstractEntity> {

    private final FXMessageMetadata messageMetadata;

    public FXMessageMetadataVisitor(FXMessageMetadata messageMetadata) {
        this.messageMetadata = messageMetadata;

    }

    @Override
    public IAbstractEntity visitLetterMetadata(final ILetterMetadata letterMetadata) {
        messageMetadata.setMapkey(letterMetadata.getMapkey());
        messageMetadata.setMapvalue(letterMetadata.getMapvalue());
        return letterMetadata;
    }
}
