/*
 * Describes the limits on attachments: which media types are allowed, the maximum size of one
 * file, the maximum total size and the maximum count. It also holds the running totals checked
 * against those limits: the current size, the current count and the file names already attached.
 * The defaults are read from configuration when the class loads and are converted from megabytes
 * to bytes. The limits are fixed at construction, except the total size limit, which has a setter.
 * The running totals are mutable and feed into equality and hashing.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.utils.Configuration;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

@Getter
public class AttachmentLimitations {
  public static final Predicate<String> DEFAULT_ALL_MEDIA_TYPE_ALLOWED = mime -> true;
  /**
   * The configured value is in megabytes and is multiplied to bytes in double arithmetic, so 9.4
   * becomes 9.4 * 1048576 = 9856614.4.
   */
  public static final double DEFAULT_ALL_ATTACHMENTS_SIZE_LIMIT = Configuration.getDoubleProperty("attachment.all.size.limit", 9.4d) * 1024d * 1024d;
  /**
   * The product is computed in int before it widens to long, so a configured value of 2048 or more
   * overflows. The default 6 gives 6291456.
   */
  public static final long DEFAULT_ATTACHMENT_SIZE_LIMIT = Configuration.getIntegerProperty("attachment.individual.size.limit", 6) * 1024 * 1024;
  public static final int DEFAULT_ATTACHMENT_COUNT_LIMIT = Configuration.getIntegerProperty("attachment.number.limit", 10);
  
  private final Predicate<String> mediaTypeAllowed;
  private final double attachmentSizeLimit;
  private final int attachmentsCountLimit;
  @Setter
  private double allAttachmentsSizeLimit;

  @Setter
  private double attachmentsSize;

  private Set<String> attachmentFileNames;

  @Setter
  private int attachmentsCount;
  
  /**
   * The one given limit serves as both the per-file limit and the total limit. Every media type is
   * accepted, and the count limit comes from configuration.
   */
  public AttachmentLimitations (final double attachmentsSizeLimit) {
    this.mediaTypeAllowed = DEFAULT_ALL_MEDIA_TYPE_ALLOWED;
    this.attachmentSizeLimit = attachmentsSizeLimit;
    this.allAttachmentsSizeLimit = attachmentsSizeLimit;
    this.attachmentsCountLimit = DEFAULT_ATTACHMENT_COUNT_LIMIT;
    this.attachmentFileNames = new HashSet<>();
  }
  
  public AttachmentLimitations (final Predicate<String> mediaTypeAllowed, final double attachmentSizeLimit, final double allAttachmentsSizeLimit, final int attachmentsCountLimit) {
    this.mediaTypeAllowed = mediaTypeAllowed;
    this.attachmentSizeLimit = attachmentSizeLimit;
    this.allAttachmentsSizeLimit = allAttachmentsSizeLimit;
    this.attachmentsCountLimit = attachmentsCountLimit;
    this.attachmentFileNames = new HashSet<>();
  }
  
  /**
   * Copies the given set, so later changes to the caller's set do not reach this object. A null
   * argument throws from the HashSet constructor.
   */
  public void setAttachmentFileNames (final Set<String> attachmentFileNames) {
    this.attachmentFileNames = new HashSet<>(attachmentFileNames);
  }
  
  /**
   * The media-type predicate is left out, so two instances with different predicates but equal
   * numbers and names compare equal.
   */
  @Override
  public boolean equals (final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    
    AttachmentLimitations that = (AttachmentLimitations) o;
    
    return new EqualsBuilder().append(attachmentSizeLimit, that.attachmentSizeLimit)
                              .append(allAttachmentsSizeLimit, that.allAttachmentsSizeLimit)
                              .append(attachmentsCountLimit, that.attachmentsCountLimit)
                              .append(attachmentsSize, that.attachmentsSize)
                              .append(attachmentsCount, that.attachmentsCount)
                              .append(attachmentFileNames, that.attachmentFileNames)
                              .isEquals();
  }
  
  /**
   * This uses the same fields as equals, including the mutable totals. An instance whose totals
   * change after it is put in a hash-based collection can no longer be found there.
   */
  @Override
  public int hashCode () {
    return new HashCodeBuilder(17, 37).append(attachmentSizeLimit)
                                      .append(allAttachmentsSizeLimit)
                                      .append(attachmentsCountLimit)
                                      .append(attachmentsSize)
                                      .append(attachmentsCount)
                                      .append(attachmentFileNames)
                                      .toHashCode();
  }
  
  @Override
  public String toString () {
    return ToStringBuilder.reflectionToString(this);
  }
}
