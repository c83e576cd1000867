<?xml version="1.0" encoding="UTF-8"?>
<!-- A letter (LetterPrintData) on a prescription-size (DL) page: the patient, the date, the title and the body, HTML or plain text -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template name="or">
    <xsl:param name="value"/>
    <xsl:param name="default"/>
    <xsl:choose>
      <xsl:when test="normalize-space($value)"><xsl:value-of select="$value"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="/*">
    <fo:root font-family="Helvetica" font-size="10pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page">
          <xsl:attribute name="page-width"><xsl:call-template name="or"><xsl:with-param name="value" select="pageWidth"/><xsl:with-param name="default" select="'105mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="page-height"><xsl:call-template name="or"><xsl:with-param name="value" select="pageHeight"/><xsl:with-param name="default" select="'210mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-top"><xsl:call-template name="or"><xsl:with-param name="value" select="marginTop"/><xsl:with-param name="default" select="'8mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-bottom"><xsl:call-template name="or"><xsl:with-param name="value" select="marginBottom"/><xsl:with-param name="default" select="'8mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-left"><xsl:call-template name="or"><xsl:with-param name="value" select="marginLeft"/><xsl:with-param name="default" select="'8mm'"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-right"><xsl:call-template name="or"><xsl:with-param name="value" select="marginRight"/><xsl:with-param name="default" select="'8mm'"/></xsl:call-template></xsl:attribute>
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body">
          <xsl:if test="headerRequired = 'true'">
            <fo:block font-size="9pt" space-after="3mm">
              <xsl:value-of select="concat(patientLastname, ' ', patientFirstname)"/>
              <xsl:if test="normalize-space(patientInss)"> (<xsl:value-of select="patientInss"/>)</xsl:if>
              <xsl:if test="normalize-space(headerDate)"> - <xsl:value-of select="concat(headerDateLabel, ' ', headerDate)"/></xsl:if>
            </fo:block>
          </xsl:if>
          <xsl:if test="normalize-space(senderDetails)">
            <fo:block linefeed-treatment="preserve" space-after="5mm"><xsl:value-of select="senderDetails"/></fo:block>
          </xsl:if>
          <xsl:if test="normalize-space(title)">
            <fo:block font-weight="bold" font-size="12pt" space-after="5mm"><xsl:value-of select="title"/></fo:block>
          </xsl:if>
          <fo:block>
            <xsl:choose>
              <xsl:when test="textContent/*"><xsl:apply-templates select="textContent/*"/></xsl:when>
              <xsl:otherwise>
                <fo:block linefeed-treatment="preserve" white-space-collapse="false"><xsl:value-of select="textContent"/></fo:block>
              </xsl:otherwise>
            </xsl:choose>
          </fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <!-- the HTML body, whatever its namespace -->
  <xsl:template match="*[local-name() = 'head' or local-name() = 'script' or local-name() = 'style' or local-name() = 'title']"/>
  <xsl:template match="*[local-name() = 'p' or local-name() = 'div' or local-name() = 'tr' or local-name() = 'blockquote']">
    <fo:block space-after="1mm"><xsl:apply-templates/></fo:block>
  </xsl:template>
  <xsl:template match="*[local-name() = 'h1' or local-name() = 'h2' or local-name() = 'h3' or local-name() = 'h4']">
    <fo:block font-weight="bold" font-size="12pt" space-before="2mm" space-after="2mm"><xsl:apply-templates/></fo:block>
  </xsl:template>
  <xsl:template match="*[local-name() = 'br']"><fo:block/></xsl:template>
  <xsl:template match="*[local-name() = 'b' or local-name() = 'strong' or local-name() = 'th']">
    <fo:inline font-weight="bold"><xsl:apply-templates/></fo:inline>
  </xsl:template>
  <xsl:template match="*[local-name() = 'i' or local-name() = 'em']">
    <fo:inline font-style="italic"><xsl:apply-templates/></fo:inline>
  </xsl:template>
  <xsl:template match="*[local-name() = 'u']">
    <fo:inline text-decoration="underline"><xsl:apply-templates/></fo:inline>
  </xsl:template>
  <xsl:template match="*[local-name() = 'li']">
    <fo:block start-indent="5mm">
      <xsl:choose>
        <xsl:when test="local-name(..) = 'ol'"><xsl:value-of select="count(preceding-sibling::*[local-name() = 'li']) + 1"/>. </xsl:when>
        <xsl:otherwise>&#8226; </xsl:otherwise>
      </xsl:choose>
      <xsl:apply-templates/>
    </fo:block>
  </xsl:template>
  <xsl:template match="*[local-name() = 'td']"><xsl:apply-templates/><fo:inline>  </fo:inline></xsl:template>
  <xsl:template match="*[local-name() = 'img'][@src]">
    <fo:block><fo:external-graphic src="url('{@src}')" content-width="scale-to-fit" width="100%" content-height="100%" scaling="uniform"/></fo:block>
  </xsl:template>
</xsl:stylesheet>
