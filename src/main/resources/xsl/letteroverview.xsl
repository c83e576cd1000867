<?xml version="1.0" encoding="UTF-8"?>
<!-- The letter overview (LetterOverviewPrintData): the legend and a row a letter -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="legend" select="'incoming outgoing draft'"/>
      <xsl:with-param name="cols" select="'status=- subject=subjectLabel*5 toFrom=toFromLabel*3 date=dateLabel*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
