<?xml version="1.0" encoding="UTF-8"?>
<!-- The episode overview (EpisodeOverviewPrintData): the legend and a row an episode -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="overview">
      <xsl:with-param name="legend" select="'active passive notRelevant notPresent'"/>
      <xsl:with-param name="cols" select="'status=- title=titleLabel*6 icpc=icpcLabel*2 startDate=startDateLabel*2'"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
