<?xml version="1.0" encoding="UTF-8"?>
<!-- The polio vaccination certificate (FXVaccinationPolioAttestData): its thirteen lines, the first as title -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="line1Label"/>
      <xsl:with-param name="body">
        <xsl:for-each select="line2Label | line3Label | line4Label | line5Label | line6Label | line7Label | line8Label | line9Label | line10Label | line11Label | line12Label | line13Label">
          <xsl:sort select="substring-before(substring-after(local-name(), 'line'), 'Label')" data-type="number"/>
          <fo:block space-after="3mm" linefeed-treatment="preserve"><xsl:value-of select="."/></fo:block>
        </xsl:for-each>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
