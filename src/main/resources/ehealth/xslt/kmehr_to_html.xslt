<?xml version="1.0" encoding="UTF-8"?>
<!-- Plain HTML view of a KMEHR message, with the validation report above it; the sumehr, SMF and PMF views import it.
     Parameters: language (english, french, dutch or german), xmlreport (the report, read through document()) and
     translationdictionary (the view's own words: its title and any label it changes). -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:kmehr="http://www.ehealth.belrarex.be/standards/kmehr/schema/v1"
                xmlns:view="urn:kmehr-view" exclude-result-prefixes="kmehr view">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:param name="language" select="'english'"/>
  <xsl:param name="xmlreport" select="''"/>
  <xsl:param name="translationdictionary" select="''"/>

  <xsl:variable name="dictionary" select="if ($translationdictionary != '') then document($translationdictionary) else ()"/>

  <!-- The words every view shows; an entry of the view's dictionary with the same key wins -->
  <xsl:variable name="labels">
    <label key="title" english="KMEHR message" french="Message KMEHR" dutch="KMEHR-bericht"/>
    <label key="validation" english="Validation" french="Validation" dutch="Validatie"/>
    <label key="noerrors" english="No errors" french="Aucune erreur" dutch="Geen fouten"/>
    <label key="errors" english="Errors" french="Erreurs" dutch="Fouten"/>
    <label key="warnings" english="Warnings" french="Avertissements" dutch="Waarschuwingen"/>
    <label key="error" english="Error" french="Erreur" dutch="Fout"/>
    <label key="warning" english="Warning" french="Avertissement" dutch="Waarschuwing"/>
    <label key="sender" english="Sender" french="Expéditeur" dutch="Afzender"/>
    <label key="date" english="Date" french="Date" dutch="Datum"/>
    <label key="patient" english="Patient" french="Patient" dutch="Patiënt"/>
    <label key="inss" english="INSS" french="NISS" dutch="INSZ"/>
    <label key="birthdate" english="Birth date" french="Date de naissance" dutch="Geboortedatum"/>
    <label key="sex" english="Sex" french="Sexe" dutch="Geslacht"/>
    <label key="author" english="Author" french="Auteur" dutch="Auteur"/>
    <label key="noitems" english="No items" french="Aucun élément" dutch="Geen elementen"/>
    <label key="male" english="Male" french="Masculin" dutch="Mannelijk"/>
    <label key="female" english="Female" french="Féminin" dutch="Vrouwelijk"/>
    <label key="unknown" english="Unknown" french="Inconnu" dutch="Onbekend"/>
    <label key="problem" english="Problem" french="Problème" dutch="Probleem"/>
    <label key="healthcareelement" english="Health care element" french="Élément de soins" dutch="Zorgelement"/>
    <label key="allergy" english="Allergy" french="Allergie" dutch="Allergie"/>
    <label key="adr" english="Adverse drug reaction" french="Effet indésirable" dutch="Bijwerking"/>
    <label key="risk" english="Risk" french="Risque" dutch="Risico"/>
    <label key="socialrisk" english="Social risk" french="Risque social" dutch="Sociaal risico"/>
    <label key="medication" english="Medication" french="Médication" dutch="Medicatie"/>
    <label key="treatment" english="Treatment" french="Traitement" dutch="Behandeling"/>
    <label key="vaccine" english="Vaccine" french="Vaccin" dutch="Vaccin"/>
    <label key="contactperson" english="Contact person" french="Personne de contact" dutch="Contactpersoon"/>
    <label key="gmdmanager" english="GMD holder" french="Détenteur du DMG" dutch="GMD-houder"/>
    <label key="patientwill" english="Patient's will" french="Volonté du patient" dutch="Wilsverklaring"/>
    <label key="conclusion" english="Conclusion" french="Conclusion" dutch="Conclusie"/>
  </xsl:variable>

  <!-- The word for a key in the chosen language (English where it has none), or the key itself -->
  <xsl:function name="view:label" as="xs:string" xmlns:xs="http://www.w3.org/2001/XMLSchema">
    <xsl:param name="key" as="xs:string?"/>
    <xsl:variable name="entry" select="($dictionary//label[@key = $key], $labels/label[@key = $key])[1]"/>
    <xsl:sequence select="if ($entry) then string(($entry/@*[local-name() = $language], $entry/@english)[1]) else string($key)"/>
  </xsl:function>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="report" select="if ($xmlreport != '') then document($xmlreport)/report else ()"/>
      <xsl:with-param name="message" select="kmehr:kmehrmessage"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template name="page">
    <xsl:param name="report"/>
    <xsl:param name="message"/>
    <html>
      <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
        <title><xsl:value-of select="view:label('title')"/></title>
        <style>
          body { font-family: sans-serif; font-size: 13px; margin: 12px; }
          table { border-collapse: collapse; margin-bottom: 12px; }
          th, td { text-align: left; vertical-align: top; padding: 2px 8px; border-bottom: 1px solid #ddd; }
          .error { color: #b00020; } .warning { color: #a05a00; } .ok { color: #1b7f1b; }
        </style>
      </head>
      <body>
        <h1><xsl:value-of select="view:label('title')"/></h1>
        <xsl:apply-templates select="$report"/>
        <xsl:apply-templates select="$message"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="report">
    <xsl:variable name="result" select="header/validationResult"/>
    <h2><xsl:value-of select="view:label('validation')"/></h2>
    <p>
      <xsl:choose>
        <xsl:when test="number($result/errors) = 0">
          <span class="ok"><xsl:value-of select="view:label('noerrors')"/></span>
        </xsl:when>
        <xsl:otherwise>
          <span class="error"><xsl:value-of select="concat(view:label('errors'), ': ', $result/errors)"/></span>
        </xsl:otherwise>
      </xsl:choose>
      <xsl:value-of select="concat(' - ', view:label('warnings'), ': ', $result/warnings)"/>
    </p>
    <xsl:if test="messages/message">
      <table>
        <xsl:for-each select="messages/message">
          <tr class="{@type}">
            <td><xsl:value-of select="view:label(@type)"/></td>
            <td><xsl:value-of select="text"/></td>
            <td><xsl:value-of select="location"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </xsl:if>
  </xsl:template>

  <xsl:template match="kmehr:kmehrmessage">
    <xsl:variable name="header" select="kmehr:header"/>
    <table>
      <tr><th><xsl:value-of select="view:label('sender')"/></th><td><xsl:apply-templates select="$header/kmehr:sender/kmehr:hcparty"/></td></tr>
      <tr><th><xsl:value-of select="view:label('date')"/></th><td><xsl:value-of select="$header/kmehr:date, $header/kmehr:time"/></td></tr>
    </table>
    <xsl:apply-templates select="kmehr:folder"/>
  </xsl:template>

  <xsl:template match="kmehr:folder">
    <xsl:variable name="patient" select="kmehr:patient"/>
    <h2><xsl:value-of select="concat(view:label('patient'), ': ', string-join(($patient/kmehr:firstname, $patient/kmehr:familyname), ' '))"/></h2>
    <table>
      <tr><th><xsl:value-of select="view:label('inss')"/></th><td><xsl:value-of select="$patient/kmehr:id[@S = 'ID-PATIENT']"/></td></tr>
      <tr><th><xsl:value-of select="view:label('birthdate')"/></th><td><xsl:value-of select="$patient/kmehr:birthdate/*"/></td></tr>
      <tr><th><xsl:value-of select="view:label('sex')"/></th><td><xsl:value-of select="view:label($patient/kmehr:sex/kmehr:cd[1])"/></td></tr>
    </table>
    <xsl:apply-templates select="kmehr:transaction"/>
  </xsl:template>

  <xsl:template match="kmehr:transaction">
    <h3>
      <xsl:value-of select="view:label(kmehr:cd[@S = 'CD-TRANSACTION'][1]), kmehr:date"/>
    </h3>
    <p><xsl:value-of select="view:label('author')"/>: <xsl:apply-templates select="kmehr:author/kmehr:hcparty"/></p>
    <xsl:choose>
      <xsl:when test=".//kmehr:item">
        <table>
          <xsl:for-each select=".//kmehr:item">
            <tr>
              <th><xsl:value-of select="view:label(kmehr:cd[@S = 'CD-ITEM'][1])"/></th>
              <td><xsl:value-of select="string-join(for $t in (* except (kmehr:id, kmehr:cd))//text()[normalize-space()] return normalize-space($t), ' ')"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:when>
      <xsl:otherwise><p><xsl:value-of select="view:label('noitems')"/></p></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="kmehr:hcparty">
    <xsl:if test="position() > 1">, </xsl:if>
    <xsl:value-of select="kmehr:name, kmehr:firstname, kmehr:familyname"/>
  </xsl:template>
</xsl:stylesheet>
