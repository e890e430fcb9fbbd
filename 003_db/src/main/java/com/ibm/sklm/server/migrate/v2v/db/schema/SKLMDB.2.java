package com.ibm.sklm.server.migrate.v2v.db.schema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Root element. The empty propOrder lets its child elements appear in any order, as an xs:all
 * group. The nested Row types are different: their propOrder fixes the sequence of their elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // Each table class wraps a list of Row elements. XML element names come from the @XmlElement
    // names, not from the Java field names. For example, field lastupdatetimestamp is read from
    // LAST_UPDATE_TIMESTAMP, so renaming a field does not rename its element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTBACKUP {

        // With FIELD access, JAXB reads and writes this field directly. Unmarshalling fills the
        // list without going through getRow.
        @XmlElement(name = "Row")
        protected List<KMTBACKUP.Row> row;

        // Returns the live list, not a copy. There is no setter, so rows are added, removed or
        // cleared through the returned list. It never returns null: if the XML held no Row
        // elements, the field stays null until this first call creates an empty list.
        public List<KMTBACKUP.Row> getRow() {
            if (row == null) {
                row = new ArrayList<KMTBACKUP.Row>();
            }
            return this.row;
        }


        // propOrder lists Java field names, not element names, and fixes the order in which
        // elements are written and expected. Every bound field must appear in it, or creating the
        // JAXBContext fails.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "lastbackupdate",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Required and nillable: the element is always written, and a null value is written as
            // xsi:nil="true" instead of being dropped.
            @XmlElement(name = "LASTBACKUPDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastbackupdate;
            // Required but not nillable: a null value is left out when marshalling, so the output
            // no longer matches the schema.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            // The calendar object is mutable and is returned as stored, so changes made by the
            // caller alter this row.
            public XMLGregorianCalendar getLASTBACKUPDATE() {
                return lastbackupdate;
            }

            public void setLASTBACKUPDATE(XMLGregorianCalendar value) {
                this.lastbackupdate = value;
            }

            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTCERPOLICYRN {

        @XmlElement(name = "Row")
        protected List<KMTCERPOLICYRN.Row> row;

        public List<KMTCERPOLICYRN.Row> getRow() {
            if (row == null) {
                row = new ArrayList<KMTCERPOLICYRN.Row>();
            }
            return this.row;
        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "policyid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // UUID and POLICYID are plain strings with no format check here; any text is accepted
            // when unmarshalling.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "POLICYID", required = true)
            protected String policyid;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            public String getUUID() {
                return uuid;
            }

            public void setUUID(String value) {
                this.uuid = value;
            }

            public String getPOLICYID() {
                return policyid;
            }

            public void setPOLICYID(String value) {
                this.policyid = value;
            }

            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTCERT {

        @XmlElement(name = "Row")
        protected List<KMTCERT.Row> row;

        public List<KMTCERT.Row> getRow() {
            if (row == null) {
                row = new ArrayList<KMTCERT.Row>();
            }
            return this.row;
        }


        // This list has 45 entries, one per field below. Renaming or adding a field means changing
        // its entry here as well.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "description",
            "issuername",
            "serialnumber",
            "subjectname",
            "targetuuid",
            "creationdate",
            "activationdate",
            "expirationdate",
            "destroydate",
            "compromisedate",
            "retiredate",
            "autostatechange",
            "state",
            "prevstate",
            "owner",
            "archivetime",
            "hashvalue",
            "version",
            "notify",
            "trusted",
            "leasetime",
            "contactinfo",
            "lastchangeddate",
            "compromiseoccurrencedate",
            "operationalpolicy",
            "certificatetype",
            "processstartdate",
            "protectstopdate",
            "revokereasoncode",
            "revokereasonmessage",
            "usagevalue",
            "usagetotal",
            "usagelimittype",
            "keydata",
            "pendingtrust",
            "pendingtrustdate",
            "digitalsignaturealgorithm",
            "certificatelength",
            "x509EXTSKI",
            "sha1PUBKEYSKI",
            "cryptousage",
            "algorithm",
            "length",
            "originalcreationdate"
        })
        public static class Row {

            // Required and not nillable, so a null UUID is omitted on marshal rather than written
            // as xsi:nil.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "DESCRIPTION", required = true, nillable = true)
            protected String description;
            @XmlElement(name = "ISSUERNAME", required = true, nillable = true)
            protected String issuername;
            @XmlElement(name = "SERIALNUMBER", required = true, nillable = true)
            protected String serialnumber;
            @XmlElement(name = "SUBJECTNAME", required = true, nillable = true)
            protected String subjectname;
            @XmlElement(name = "TARGETUUID", required = true, nillable = true)
            protected String targetuuid;
            @XmlElement(name = "CREATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar creationdate;
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            @XmlElement(name = "EXPIRATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar expirationdate;
            @XmlElement(name = "DESTROYDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar destroydate;
            @XmlElement(name = "COMPROMISEDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar compromisedate;
            @XmlElement(name = "RETIREDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar retiredate;
            // AUTOSTATECHANGE is a primitive short, as are VERSION, DIGITAL_SIGNATURE_ALGORITHM
            // and CERTIFICATE_LENGTH below. None of them can hold null or carry xsi:nil. They are
            // always written when marshalling, and they read back as 0 when the element is
            // missing.
            @XmlElement(name = "AUTOSTATECHANGE")
            protected short autostatechange;
            // The boxed Integer with nillable lets an xsi:nil STATE read back as null instead of
            // 0.
            @XmlElement(name = "STATE", required = true, type = Integer.class, nillable = true)
            protected Integer state;
            @XmlElement(name = "PREVSTATE", required = true, type = Integer.class, nillable = true)
            protected Integer prevstate;
            @XmlElement(name = "OWNER", required = true, nillable = true)
            protected String owner;
            @XmlElement(name = "ARCHIVETIME", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar archivetime;
            // The byte array travels as base64 text in the XML. It is required but not nillable,
            // so a null value is dropped on marshal rather than written as nil.
            @XmlElement(name = "HASHVALUE", required = true)
            protected byte[] hashvalue;
            @XmlElement(name = "VERSION")
            protected int version;
            // The defaultValue applies only when NOTIFY is present but empty. When the element is
            // absent, this primitive field stays at 0, not 1.
            @XmlElement(name = "NOTIFY", defaultValue = "1")
            protected short notify;
            // As with NOTIFY, the default of 1 covers only an empty TRUSTED element; a missing
            // element leaves 0.
            @XmlElement(name = "TRUSTED", defaultValue = "1")
            protected short trusted;
            @XmlElement(name = "LEASE_TIME", required = true, type = Integer.class, nillable = true)
            protected Integer leasetime;
            @XmlElement(name = "CONTACT_INFO", required = true, nillable = true)
            protected String contactinfo;
            // Bound as Object rather than a calendar, so an unmarshalled value has whatever
            // runtime type the XML content produces. Check its type before casting. Setting an
            // object of a class JAXB cannot bind makes marshalling fail.
            @XmlElement(name = "LAST_CHANGED_DATE", required = true, nillable = true)
            protected Object lastchangeddate;
            @XmlElement(name = "COMPROMISE_OCCURRENCE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar compromiseoccurrencedate;
            @XmlElement(name = "OPERATIONAL_POLICY", required = true, nillable = true)
            protected String operationalpolicy;
            @XmlElement(name = "CERTIFICATE_TYPE", required = true, type = Integer.class, nillable = true)
            protected Integer certificatetype;
            @XmlElement(name = "PROCESS_START_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar processstartdate;
            @XmlElement(name = "PROTECT_STOP_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar protectstopdate;
            @XmlElement(name = "REVOKE_REASON_CODE", required = true, type = Integer.class, nillable = true)
            protected Integer revokereasoncode;
            @XmlElement(name = "REVOKE_REASON_MESSAGE", required = true, nillable = true)
            protected String revokereasonmessage;
            // BigDecimal keeps the decimal text exact, with no binary floating-point rounding. A
            // nil element reads back as null.
            @XmlElement(name = "USAGE_VALUE", required = true, nillable = true)
            protected BigDecimal usagevalue;
            @XmlElement(name = "USAGE_TOTAL", required = true, nillable = true)
            protected BigDecimal usagetotal;
            @XmlElement(name = "USAGE_LIMIT_TYPE", required = true, type = Short.class, nillable = true)
            protected Short usagelimittype;
            // Base64 like HASHVALUE, but nillable, so a null key is written as xsi:nil instead of
            // being left out.
            @XmlElement(name = "KEY_DATA", required = true, nillable = true)
            protected byte[] keydata;
            // The boxed Short keeps null, which comes from xsi:nil, apart from 0. The default of 0
            // is used only for an empty element.
            @XmlElement(name = "PENDING_TRUST", required = true, type = Short.class, defaultValue = "0", nillable = true)
            protected Short pendingtrust;
            @XmlElement(name = "PENDING_TRUST_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar pendingtrustdate;
            @XmlElement(name = "DIGITAL_SIGNATURE_ALGORITHM")
            protected short digitalsignaturealgorithm;
            @XmlElement(name = "CERTIFICATE_LENGTH")
            protected int certificatelength;
            @XmlElement(name = "X509EXT_SKI", required = true, nillable = true)
            protected String x509EXTSKI;
            @XmlElement(name = "SHA1PUBKEY_SKI", required = true, nillable = true)
            protected String sha1PUBKEYSKI;
            @XmlElement(name = "CRYPTO_USAGE", required = true, nillable = true)
            protected String cryptousage;
            @XmlElement(name = "ALGORITHM", required = true, nillable = true)
            protected String algorithm;
            @XmlElement(name = "LENGTH", required = true, type = Integer.class, nillable = true)
            protected Integer length;
            @XmlElement(name = "ORIGINAL_CREATION_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar originalcreationdate;

            public String getUUID() {
                return uuid;
            }

            public void setUUID(String value) {
                this.uuid = value;
            }

            public String getDESCRIPTION() {
                return description;
            }

            public void setDESCRIPTION(String value) {
                this.description = value;
            }

            public String getISSUERNAME() {
                return issuername;
            }

            public void setISSUERNAME(String value) {
                this.issuername = value;
            }

            public String getSERIALNUMBER() {
                return serialnumber;
            }

            public void setSERIALNUMBER(String value) {
                this.serialnumber = value;
            }

            public String getSUBJECTNAME() {
                return subjectname;
            }

            public void setSUBJECTNAME(String value) {
                this.subjectname = value;
            }

            public String getTARGETUUID() {
                return targetuuid;
            }

            public void setTARGETUUID(String value) {
                this.targetuuid = value;
            }

            public XMLGregorianCalendar getCREATIONDATE() {
                return creationdate;
            }

            public void setCREATIONDATE(XMLGregorianCalendar value) {
                this.creationdate = value;
            }

            public XMLGregorianCalendar getACTIVATIONDATE() {
                return activationdate;
            }

            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }

            public XMLGregorianCalendar getEXPIRATIONDATE() {
                return expirationdate;
            }

            public void setEXPIRATIONDATE(XMLGregorianCalendar value) {
                this.expirationdate = value;
            }

            public XMLGregorianCalendar getDESTROYDATE() {
                return destroydate;
            }

            public void setDESTROYDATE(XMLGregorianCalendar value) {
                this.destroydate = value;
            }

            public XMLGregorianCalendar getCOMPROMISEDATE() {
                return compromisedate;
            }

            public void setCOMPROMISEDATE(XMLGregorianCalendar value) {
                this.compromisedate = value;
            }

            public XMLGregorianCalendar getRETIREDATE() {
                return retiredate;
            }

            public void setRETIREDATE(XMLGregorianCalendar value) {
                this.retiredate = value;
            }

            public short getAUTOSTATECHANGE() {
                return autostatechange;
            }

            public void setAUTOSTATECHANGE(short value) {
                this.autostatechange = value;
            }

            // Returns null for a nil STATE. Unboxing that result into an int throws a
            // NullPointerException.
            public Integer getSTATE() {
                return state;
            }

            public void setSTATE(Integer value) {
                this.state = value;
            }

            public Integer getPREVSTATE() {
                return prevstate;
            }

            public void setPREVSTATE(Integer value) {
                this.prevstate = value;
            }

            public String getOWNER() {
                return owner;
            }

            public void setOWNER(String value) {
                this.owner = value;
            }

            public XMLGregorianCalendar getARCHIVETIME() {
                return archivetime;
            }

            public void setARCHIVETIME(XMLGregorianCalendar value) {
                this.archivetime = value;
            }

            // Returns the stored array itself, so changes made by the caller alter this row.
            public byte[] getHASHVALUE() {
                return hashvalue;
            }

            // Keeps the caller's array by reference, so later changes to that array show up in the
            // row.
            public void setHASHVALUE(byte[] value) {
            	this.hashvalue = value;
            }
            
            public int getVERSION() {
                return version;
            }

            public void setVERSION(int value) {
                this.version = value;
            }

            public short getNOTIFY() {
                return notify;
            }

            public void setNOTIFY(short value) {
                this.notify = value;
            }

            public short getTRUSTED() {
                return trusted;
            }

            public void setTRUSTED(short value) {
                this.trusted = value;
            }

            public Integer getLEASETIME() {
                return leasetime;
            }

            public void setLEASETIME(Integer value) {
                this.leasetime = value;
            }

            public String getCONTACTINFO() {
                return contactinfo;
            }

            public void setCONTACTINFO(String value) {
                this.contactinfo = value;
            }

            public Object getLASTCHANGEDDATE() {
                return lastchangeddate;
            }

            public void setLASTCHANGEDDATE(Object value) {
                this.lastchangeddate = value;
            }

            public XMLGregorianCalendar getCOMPROMISEOCCURRENCEDATE() {
                return compromiseoccurrencedate;
            }

            public void setCOMPROMISEOCCURRENCEDATE(XMLGregorianCalendar value) {
                this.compromiseoccurrencedate = value;
            }

            public String getOPERATIONALPOLICY() {
                return operationalpolicy;
            }

            public void setOPERATIONALPOLICY(String value) {
                this.operationalpolicy = value;
            }

            public Integer getCERTIFICATETYPE() {
                return certificatetype;
            }

            public void setCERTIFICATETYPE(Integer value) {
                this.certificatetype = value;
            }

            public XMLGregorianCalendar getPROCESSSTARTDATE() {
                return processstartdate;
            }

            public void setPROCESSSTARTDATE(XMLGregorianCalendar value) {
                this.processstartdate = value;
            }

            public XMLGregorianCalendar getPROTECTSTOPDATE() {
                return protectstopdate;
            }

            public void setPROTECTSTOPDATE(XMLGregorianCalendar value) {
                this.protectstopdate = value;
            }

            public Integer getREVOKEREASONCODE() {
                return revokereasoncode;
            }

            public void setREVOKEREASONCODE(Integer value) {
                this.revokereasoncode = value;
            }

            public String getREVOKEREASONMESSAGE() {
                return revokereasonmessage;
            }

            public void setREVOKEREASONMESSAGE(String value) {
                this.revokereasonmessage = value;
            }

            public BigDecimal getUSAGEVALUE() {
                return usagevalue;
            }

            public void setUSAGEVALUE(BigDecimal value) {
                this.usagevalue = value;
            }

            public BigDecimal getUSAGETOTAL() {
                return usagetotal;
            }

            public void setUSAGETOTAL(BigDecimal value) {
                this.usagetotal = value;
            }

            public Short getUSAGELIMITTYPE() {
                return usagelimittype;
            }

            public void setUSAGELIMITTYPE(Short value) {
                this.usagelimittype = value;
            }

            // Like getHASHVALUE, this hands out the stored array, not a copy.
            public byte[] getKEYDATA() {
                return keydata;
            }

            public void setKEYDATA(byte[] value) {
                this.keydata = value;
            }

            public Short getPENDINGTRUST() {
                return pendingtrust;
            }

            public void setPENDINGTRUST(Short value) {
                this.pendingtrust = value;
            }

            public XMLGregorianCalendar getPENDINGTRUSTDATE() {
                return pendingtrustdate;
            }

            public void setPENDINGTRUSTDATE(XMLGregorianCalendar value) {
                this.pendingtrustdate = value;
            }

            public short getDIGITALSIGNATUREALGORITHM() {
                return digitalsignaturealgorithm;
            }

            public void setDIGITALSIGNATUREALGORITHM(short value) {
                this.digitalsignaturealgorithm = value;
            }

            public int getCERTIFICATELENGTH() {
                return certificatelength;
            }

            public void setCERTIFICATELENGTH(int value) {
                this.certificatelength = value;
            }

            public String getX509EXTSKI() {
                return x509EXTSKI;
            }

            public void setX509EXTSKI(String value) {
                this.x509EXTSKI = value;
            }

            public String getSHA1PUBKEYSKI() {
                return sha1PUBKEYSKI;
            }

            public void setSHA1PUBKEYSKI(String value) {
                this.sha1PUBKEYSKI = value;
            }

            public String getCRYPTOUSAGE() {
                return cryptousage;
            }

            public void setCRYPTOUSAGE(String value) {
                this.cryptousage = value;
            }

            public String getALGORITHM() {
                return algorithm;
            }

            public void setALGORITHM(String value) {
                this.algorithm = value;
            }

            public Integer getLENGTH() {
                return length;
            }

            public void setLENGTH(Integer value) {
                this.length = value;
            }

            public XMLGregorianCalendar getORIGINALCREATIONDATE() {
                return originalcreationdate;
            }

            public void setORIGINALCREATIONDATE(XMLGregorianCalendar value) {
                this.originalcreationdate = value;
            }

        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTCERTSTRRN {

        @XmlElement(name = "Row")
        protected List<KMTCERTSTRRN.Row> row;

        public List<KMTCERTSTRRN.Row> getRow() {
            if (row == null) {
                row = new ArrayList<KMTCERTSTRRN.Row>();
            }
            return this.row;
        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "keystoreid",
            "alias",
            "devicetypeid",
            "lastupdatetimestamp"
        })
        public static class Row {

            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "KEYSTOREID", required = true)
            protected String keystoreid;
            @XmlElement(name = "ALIAS", required = true)
            protected String alias;
            // A primitive with no required flag: an absent element and an explicit 0 both read
            // back as 0. The default of 0 fills only an empty element, and marshalling always
            // writes a value.
            @XmlElement(name = "DEVICE_TYPE_ID", defaultValue = "0")
            protected short devicetypeid;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            public String getUUID() {
                return uuid;
            }

            public void setUUID(String value) {
                this.uuid = value;
            }

            public String getKEYSTOREID() {
                return keystoreid;
            }

            public void setKEYSTOREID(String value) {
                this.keystoreid = value;
            }

            public String getALIAS() {
                return alias;
            }

            public void setALIAS(String value) {
                this.alias = value;
            }

            public short getDEVICETYPEID() {
                return devicetypeid;
            }

            public void setDEVICETYPEID(short value) {
                this.devicetypeid = value;
            }

            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTCFGTINSTDETAILS {

        @XmlElement(name = "Row")
        protected List<KMTCFGTINSTDETAILS.Row> row;

        public List<KMTCFGTINSTDETAILS.Row> getRow() {
            if (row == null) {
                row = new ArrayList<KMTCFGTINSTDETAILS.Row>();
            }
            return this.row;
        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "inputseed",
            "instanceid",
            "generatedtime"
        })
        public static class Row {

            // A primitive long: a missing INPUTSEED reads as 0 and cannot be told apart from a
            // stored 0.
            @XmlElement(name = "INPUTSEED")
            protected long inputseed;
            @XmlElement(name = "INSTANCEID", required = true)
            protected String instanceid;
            // Required and not nillable. The XMLGregorianCalendar keeps the timezone exactly as
            // written, and a value read without a timezone stays without one.
            @XmlElement(name = "GENERATEDTIME", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar generatedtime;

            public long getINPUTSEED() {
                return inputseed;
            }

            public void setINPUTSEED(long value) {
                this.inputseed = value;
            }

            public String getINSTANCEID() {
                return instanceid;
            }

            public void setINSTANCEID(String value) {
                this.instanceid = value;
            }

            public XMLGregorianCalendar getGENERATEDTIME() {
                return generatedtime;
            }

            public void setGENERATEDTIME(XMLGregorianCalendar value) {
                this.generatedtime = value;
            }

        }

    }

}
