/*
 * Image helpers for JavaFX. One reads a file's EXIF orientation and turns it into a rotation in
 * degrees, falling back to 0 when metadata is missing or unreadable. The other builds a scaled
 * Image from Base64 text.
 */
package be.seldetor.emr.client.utils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.image.Image;

import org.apache.commons.lang3.StringUtils;

public class FXImageUtils {

    /**
     * Metadata read failures are logged at INFO level and are never rethrown.
     */
    private static final Logger LOG = Logger.getLogger(FXImageUtils.class.getName());

    // EXIF orientation values
    private static final int EXIF_ORIENTATION_270_MIRRORED = 8;
    private static final int EXIF_ORIENTATION_270 = 7;
    private static final int EXIF_ORIENTATION_90_MIRRORED = 6;
    private static final int EXIF_ORIENTATION_90 = 5;
    private static final int EXIF_ORIENTATION_180_MIRRORED = 4;
    private static final int EXIF_ORIENTATION_180 = 3;

    // Rotation in degrees
    private static final double ORIENTATION_270 = 270;
    private static final double ORIENTATION_180 = 180;
    private static final double ORIENTATION_90 = 90;
    private static final double ORIENTATION_DEFAULT = 0;

    private FXImageUtils() {
    }

    /**
     * Any read or parse failure, or the lack of an IFD0 directory, gives 0 degrees, so callers
     * always get a usable angle.
     */
    public static double getImageRotation(final File image) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(image);
            ExifIFD0Directory exifIFD0Directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
            if (exifIFD0Directory == null) {
                return ORIENTATION_DEFAULT;
            }
            return getOrientation(exifIFD0Directory);
        } catch (ImageProcessingException | IOException | MetadataException e) {
            LOG.log(Level.INFO, "Could not read metadata of given image...", e);
            return ORIENTATION_DEFAULT;
        }
    }

    /**
     * Only a JPEG data-URI prefix is stripped. Any other prefix is passed to the decoder, which
     * throws IllegalArgumentException on characters outside Base64. The image is scaled to fit
     * width and height with its aspect ratio kept and smooth filtering.
     */
    public static Image createFromBase64String(final String base64Image, final double width, final double height) {
        String imageString = base64Image;
        if (base64Image.startsWith("data:image/jpeg;base64,")) {
            imageString = base64Image.substring("data:image/jpeg;base64,".length());
        }
        byte[] imageData = Base64.getDecoder().decode(imageString);
        return new Image(new ByteArrayInputStream(imageData), width, height, true, true);
    }

    /**
     * The tag is found by its display name, and its value is then read as an int by tag type.
     * Codes outside the handled pairs, and a missing tag, give 0 degrees.
     */
    private static Double getOrientation(final ExifIFD0Directory exifIFD0Directory) throws MetadataException {
        Tag orientation = exifIFD0Directory.getTags().stream()
                .filter(t -> StringUtils.equals("Orientation", t.getTagName()))
                .findFirst().orElse(null);
        // convert orientation to degrees
        if (orientation != null) {
            int orientationValue = exifIFD0Directory.getInt(orientation.getTagType());
            switch (orientationValue) {
                case EXIF_ORIENTATION_180_MIRRORED:
                case EXIF_ORIENTATION_180:
                    return ORIENTATION_180;
                case EXIF_ORIENTATION_90_MIRRORED:
                case EXIF_ORIENTATION_90:
                    return ORIENTATION_90;
                case EXIF_ORIENTATION_270_MIRRORED:
                case EXIF_ORIENTATION_270:
                    return ORIENTATION_270;
                default:
                    return ORIENTATION_DEFAULT;
            }
        }
        return ORIENTATION_DEFAULT;

    }


}
