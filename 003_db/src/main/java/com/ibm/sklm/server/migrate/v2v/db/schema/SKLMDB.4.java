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
 * The empty propOrder marks the children of this root as unordered. The nested row types below
 * list their fields in propOrder, and that list fixes the order of their elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // @XmlType with an empty name makes the table and row types anonymous, local to their
    // elements. Each table element holds a repeated list of Row elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKEYGROUPS {

         @XmlElement(name = "Row")
        protected List<SKLMDB.KMTKEYGROUPS.Row> row;

         // The list is created lazily, so this method never returns null, even for a table with no
         // Row elements. There is no setter: callers add or remove rows through the returned live
         // list. On unmarshalling, JAXB fills the field directly.
         public List<SKLMDB.KMTKEYGROUPS.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTKEYGROUPS.Row>();
            }
            return this.row;
        }

        
        // This propOrder list must stay in step with the field names below. Renaming a field
        // without updating the list, or adding a field without listing it, makes JAXB context
        // creation fail.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "name",
            "keygrouptype",
            "refidentifier",
            "description",
            "lastupdatetimestamp"
        })
        public static class Row {

            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "NAME", required = true)
            protected String name;
            // This field is a primitive int and not required, so a missing KEY_GROUP_TYPE element
            // leaves it at 0, and 0 cannot be told apart from an absent value. Marshalling always
            // writes it.
            @XmlElement(name = "KEY_GROUP_TYPE")
            protected int keygrouptype;
            // required plus nillable means the element is always written. A null field is written
            // as an element carrying xsi:nil="true" and reads back as null rather than as an empty
            // string.
            @XmlElement(name = "REF_IDENTIFIER", required = true, nillable = true)
            protected String refidentifier;
            @XmlElement(name = "DESCRIPTION", required = true, nillable = true)
            protected String description;
            // The @XmlSchemaType annotation marks this as xs:dateTime. The timezone is written
            // only if the XMLGregorianCalendar has one set.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;
            
            // With FIELD access, JAXB reads and writes the annotated fields directly and ignores
            // these upper-case accessors. Renaming an accessor leaves the XML unchanged, but
            // renaming a field breaks the propOrder entry that names it.
            public String getUUID() {
                return uuid;
            }
            
            public void setUUID(String value) {
                this.uuid = value;
            }
            

            public String getNAME() {
                return name;
            }
            
            public void setNAME(String value) {
                this.name = value;
            }
            
            public int getKEYGROUPTYPE() {
                return keygrouptype;
            }
            
            public void setKEYGROUPTYPE(int value) {
                this.keygrouptype = value;
            }
            
            public String getREFIDENTIFIER() {
                return refidentifier;
            }
            
            public void setREFIDENTIFIER(String value) {
                this.refidentifier = value;
            }

            public String getDESCRIPTION() {
                return description;
            }
            
            public void setDESCRIPTION(String value) {
                this.description = value;
            }
            
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }
            
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }
        }
    }

    // KMTKEYGROUPMEMBERS follows the same wrapper pattern: a list of Row elements, one per member
    // record.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKEYGROUPMEMBERS {

         @XmlElement(name = "Row")
        protected List<SKLMDB.KMTKEYGROUPMEMBERS.Row> row;

         // The list is created lazily and never returned as null. Rows are added by changing the
         // returned list itself, because the class has no setter for it.
         public List<SKLMDB.KMTKEYGROUPMEMBERS.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTKEYGROUPMEMBERS.Row>();
            }
            return this.row;
        }

        
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "groupid",
            "membertype",
            "memberid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // This table spells its elements GROUP_ID and MEMBER_ID and lists the member type
            // before the member id. KMTGROUPMEMBERS uses GROUPID and MEMBERID with the member id
            // first, so elements cannot be swapped between the two tables.
            @XmlElement(name = "GROUP_ID", required = true)
            protected String groupid;
            // MEMBER_TYPE is a primitive int here, while the member type in KMTGROUPMEMBERS is a
            // short. Values copied between the two tables must fit in a short.
            @XmlElement(name = "MEMBER_TYPE")
            protected int membertype;
            @XmlElement(name = "MEMBER_ID", required = true)
            protected String memberid;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;
            
            public String getGROUPID() {
                return groupid;
            }
            
            public void setGROUPID(String value) {
                this.groupid = value;
            }
            
            public int getMEMBERTYPE() {
                return membertype;
            }
            
            public void setMEMBERTYPE(int value) {
                this.membertype = value;
            }
            
            public String getMEMBERID() {
                return memberid;
            }
            
            public void setMEMBERID(String value) {
                this.memberid = value;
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
    public static class KMTKEY {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTKEY.Row> row;

        // The list is created on first access, so an empty KMTKEY table yields an empty list
        // rather than null. Changes to the returned list change this object.
        public List<SKLMDB.KMTKEY.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTKEY.Row>();
            }
            return this.row;
        }

        
        // This propOrder sets the order in which the row's elements are written. Each entry must
        // match a field name exactly, including the mixed-case x509EXTSKI and sha1PUBKEYSKI. Every
        // bound field must appear here too. If either rule is broken, JAXB rejects the class when
        // the context is created, so a new field must be added in both places.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "type",
            "description",
            "algorithm",
            "length",
            "creationdate",
            "expirationdate",
            "retiredate",
            "destroydate",
            "autostatechange",
            "activationdate",
            "compromisedate",
            "archivetime",
            "state",
            "prevstate",
            "owner",
            "hashvalue",
            "version",
            "pending",
            "format",
            "leasetime",
            "contactinfo",
            "lastchangeddate",
            "operationalpolicy",
            "compromiseoccurrencedate",
            "processstartdate",
            "protectstopdate",
            "revokereasoncode",
            "revokereasonmessage",
            "usagevalue",
            "usagetotal",
            "usagelimittype",
            "cryptousage",
            "keydata",
            "x509EXTSKI",
            "sha1PUBKEYSKI",
            "originalcreationdate"
        })
        public static class Row {

            // UUID and TYPE are required and not nillable, so a row must carry non-null values for
            // both to match the schema.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "TYPE", required = true)
            protected String type;
            @XmlElement(name = "DESCRIPTION", required = true, nillable = true)
            protected String description;
            @XmlElement(name = "ALGORITHM", required = true, nillable = true)
            protected String algorithm;
            // A nillable numeric column uses an Integer wrapper so that nil can map to null.
            // Fields declared as primitives cannot carry nil.
            @XmlElement(name = "LENGTH", required = true, type = Integer.class, nillable = true)
            protected Integer length;
            // The KMTKEY dates are nillable and required: a null date is still written as a nil
            // element, so the element is always present.
            @XmlElement(name = "CREATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar creationdate;
            @XmlElement(name = "EXPIRATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar expirationdate;
            @XmlElement(name = "RETIREDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar retiredate;
            @XmlElement(name = "DESTROYDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar destroydate;
            // AUTOSTATECHANGE is a primitive short, so it can never be null or nil. A missing
            // element reads as 0, and the value is always written.
            @XmlElement(name = "AUTOSTATECHANGE")
            protected short autostatechange;
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            @XmlElement(name = "COMPROMISEDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar compromisedate;
            @XmlElement(name = "ARCHIVETIME", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar archivetime;
            // STATE and PREVSTATE are nillable Integers, so either may be null after
            // unmarshalling. Unboxing them without a check throws NullPointerException.
            @XmlElement(name = "STATE", required = true, type = Integer.class, nillable = true)
            protected Integer state;
            @XmlElement(name = "PREVSTATE", required = true, type = Integer.class, nillable = true)
            protected Integer prevstate;
            @XmlElement(name = "OWNER", required = true, nillable = true)
            protected String owner;
            // HASHVALUE is required and not nillable, unlike KEY_DATA. A row marshalled with a
            // null value here omits the element and will not match the schema. Like every byte[]
            // field, it maps to base64Binary text by default.
            @XmlElement(name = "HASHVALUE", required = true)
            protected byte[] hashvalue;
            // VERSION is a primitive int with no nil form. A missing element reads as 0.
            @XmlElement(name = "VERSION")
            protected int version;
            // The schema default of 0 applies only on the XML side. A row built in Java keeps
            // PENDING null until it is set, and a nil element also unmarshals to null, so readers
            // must handle null as well as 0.
            @XmlElement(name = "PENDING", required = true, type = Short.class, defaultValue = "0", nillable = true)
            protected Short pending;
            @XmlElement(name = "FORMAT", required = true, type = Short.class, nillable = true)
            protected Short format;
            @XmlElement(name = "LEASE_TIME", required = true, type = Integer.class, nillable = true)
            protected Integer leasetime;
            @XmlElement(name = "CONTACT_INFO", required = true, nillable = true)
            protected String contactinfo;
            @XmlElement(name = "LAST_CHANGED_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastchangeddate;
            @XmlElement(name = "OPERATIONAL_POLICY", required = true, nillable = true)
            protected String operationalpolicy;
            @XmlElement(name = "COMPROMISE_OCCURRENCE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar compromiseoccurrencedate;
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
            // BigDecimal keeps the exact decimal digits of USAGE_VALUE and USAGE_TOTAL, including
            // scale. For example, "10.50" reads back with scale 2, not as a rounded double.
            @XmlElement(name = "USAGE_VALUE", required = true, nillable = true)
            protected BigDecimal usagevalue;
            @XmlElement(name = "USAGE_TOTAL", required = true, nillable = true)
            protected BigDecimal usagetotal;
            @XmlElement(name = "USAGE_LIMIT_TYPE", required = true, type = Short.class, nillable = true)
            protected Short usagelimittype;
            @XmlElement(name = "CRYPTO_USAGE", required = true, nillable = true)
            protected String cryptousage;
            @XmlElement(name = "KEY_DATA", required = true, nillable = true)
            protected byte[] keydata;
            @XmlElement(name = "X509EXT_SKI", required = true, nillable = true)
            protected String x509EXTSKI;
            @XmlElement(name = "SHA1PUBKEY_SKI", required = true, nillable = true)
            protected String sha1PUBKEYSKI;
            @XmlElement(name = "ORIGINAL_CREATION_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar originalcreationdate;

            
            public String getUUID() {
                return uuid;
            }
            
            public void setUUID(String value) {
                this.uuid = value;
            }
            
            public String getTYPE() {
                return type;
            }
            
            public void setTYPE(String value) {
                this.type = value;
            }
            
            public String getDESCRIPTION() {
                return description;
            }
            
            public void setDESCRIPTION(String value) {
                this.description = value;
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
            
            public XMLGregorianCalendar getCREATIONDATE() {
                return creationdate;
            }
            
            public void setCREATIONDATE(XMLGregorianCalendar value) {
                this.creationdate = value;
            }
            
            public XMLGregorianCalendar getEXPIRATIONDATE() {
                return expirationdate;
            }
            
            public void setEXPIRATIONDATE(XMLGregorianCalendar value) {
                this.expirationdate = value;
            }
            
            public XMLGregorianCalendar getRETIREDATE() {
                return retiredate;
            }
            
            public void setRETIREDATE(XMLGregorianCalendar value) {
                this.retiredate = value;
            }
            
            public XMLGregorianCalendar getDESTROYDATE() {
                return destroydate;
            }
            
            public void setDESTROYDATE(XMLGregorianCalendar value) {
                this.destroydate = value;
            }
            
            public short getAUTOSTATECHANGE() {
                return autostatechange;
            }
            
            public void setAUTOSTATECHANGE(short value) {
                this.autostatechange = value;
            }
            
            public XMLGregorianCalendar getACTIVATIONDATE() {
                return activationdate;
            }
            
            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }
            
            public XMLGregorianCalendar getCOMPROMISEDATE() {
                return compromisedate;
            }
            
            public void setCOMPROMISEDATE(XMLGregorianCalendar value) {
                this.compromisedate = value;
            }
            
            public XMLGregorianCalendar getARCHIVETIME() {
                return archivetime;
            }
            
            public void setARCHIVETIME(XMLGregorianCalendar value) {
                this.archivetime = value;
            }
            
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

            // This returns the stored array itself, so changes made by the caller alter this row's
            // HASHVALUE.
            public byte[] getHASHVALUE() {
                return hashvalue;
            }
            
            public void setHASHVALUE(byte[] value) {
                this.hashvalue = value;
            }
            
            public int getVERSION() {
                return version;
            }
            
            public void setVERSION(int value) {
                this.version = value;
            }

            public Short getPENDING() {
                return pending;
            }
            
            public void setPENDING(Short value) {
                this.pending = value;
            }
            
            public Short getFORMAT() {
                return format;
            }
            
            public void setFORMAT(Short value) {
                this.format = value;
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
            
            public XMLGregorianCalendar getLASTCHANGEDDATE() {
                return lastchangeddate;
            }
            
            public void setLASTCHANGEDDATE(XMLGregorianCalendar value) {
                this.lastchangeddate = value;
            }

            public String getOPERATIONALPOLICY() {
                return operationalpolicy;
            }
            
            public void setOPERATIONALPOLICY(String value) {
                this.operationalpolicy = value;
            }
            
            public XMLGregorianCalendar getCOMPROMISEOCCURRENCEDATE() {
                return compromiseoccurrencedate;
            }
            
            public void setCOMPROMISEOCCURRENCEDATE(XMLGregorianCalendar value) {
                this.compromiseoccurrencedate = value;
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
            
            public String getCRYPTOUSAGE() {
                return cryptousage;
            }
            
            public void setCRYPTOUSAGE(String value) {
                this.cryptousage = value;
            }
            
            // This returns the stored array itself, so writing into it changes this row's
            // KEY_DATA. A null result means the element was nil or absent.
            public byte[] getKEYDATA() {
                return keydata;
            }
            
            // The reference is kept as given, not copied. Later changes the caller makes to the
            // array show up in this row.
            public void setKEYDATA(byte[] value) {
                this.keydata = ((byte[]) value);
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

            public XMLGregorianCalendar getORIGINALCREATIONDATE() {
                return originalcreationdate;
            }
            
            public void setORIGINALCREATIONDATE(XMLGregorianCalendar value) {
                this.originalcreationdate = value;
            }

        }

    }

    // KMTGROUP follows the same wrapper pattern. Each Row holds one group record.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTGROUP {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTGROUP.Row> row;

        // This returns the live row list, creating it when it is still null. Callers append rows
        // to it, since no setter is provided.
        public List<SKLMDB.KMTGROUP.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTGROUP.Row>();
            }
            return this.row;
        }

        
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "grouptype",
            "groupname",
            "initializationdate",
            "activestateduration",
            "activationdate",
            "lastactivemember",
            "keycount",
            "keyunused",
            "version",
            "devicetypeid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // UUID and GROUPNAME are required and not nillable. A null value is omitted on
            // marshalling, which leaves the row invalid against the schema.
            @XmlElement(name = "UUID", required = true )
            protected String uuid;
            // GROUPTYPE is a primitive short, so a missing element reads as 0 and it is never nil.
            @XmlElement(name = "GROUPTYPE")
            protected short grouptype;
            @XmlElement(name = "GROUPNAME", required = true )
            protected String groupname;
            @XmlElement(name = "INITIALIZATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar initializationdate;
            @XmlElement(name = "ACTIVESTATEDURATION", required = true, type = Integer.class, nillable = true)
            protected Integer activestateduration;
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            @XmlElement(name = "LASTACTIVEMEMBER", required = true, nillable = true)
            protected String lastactivemember;
            // KEYCOUNT and KEYUNUSED carry a schema default of 0 but are nillable wrappers, so
            // they can still be null in Java. Callers that do arithmetic on them must check for
            // null first.
            @XmlElement(name = "KEYCOUNT", required = true, type = Integer.class, defaultValue = "0", nillable = true)
            protected Integer keycount;
            @XmlElement(name = "KEYUNUSED", required = true, type = Integer.class, defaultValue = "0", nillable = true)
            protected Integer keyunused;
            // VERSION is primitive, so a missing element reads as 0 and the value is always
            // written.
            @XmlElement(name = "VERSION")
            protected int version;
            // DEVICE_TYPE_ID is not required, but as a primitive short it is always written on
            // marshalling. An absent element leaves it at 0, the same value as its declared
            // default.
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
            
            public short getGROUPTYPE() {
                return grouptype;
            }
            
            public void setGROUPTYPE(short value) {
                this.grouptype = value;
            }
            
            public String getGROUPNAME() {
                return groupname;
            }
            
            public void setGROUPNAME(String value) {
                this.groupname = value;
            }

            public XMLGregorianCalendar getINITIALIZATIONDATE() {
                return initializationdate;
            }
            
            public void setINITIALIZATIONDATE(XMLGregorianCalendar value) {
                this.initializationdate = value;
            }
            
            public Integer getACTIVESTATEDURATION() {
                return activestateduration;
            }
            
            public void setACTIVESTATEDURATION(Integer value) {
                this.activestateduration = value;
            }
            
            public XMLGregorianCalendar getACTIVATIONDATE() {
                return activationdate;
            }
            
            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }

            public String getLASTACTIVEMEMBER() {
                return lastactivemember;
            }
            
            public void setLASTACTIVEMEMBER(String value) {
                this.lastactivemember = value;
            }
            
            public Integer getKEYCOUNT() {
                return keycount;
            }
            
            public void setKEYCOUNT(Integer value) {
                this.keycount = value;
            }        
            
            public Integer getKEYUNUSED() {
                return keyunused;
            }
            
            public void setKEYUNUSED(Integer value) {
                this.keyunused = value;
            }        
            
            public int getVERSION() {
                return version;
            }
            
            public void setVERSION(int value) {
                this.version = value;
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

    // KMTGROUPMEMBERS follows the same wrapper pattern. Each Row links a member to a group and
    // holds its sequence number.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTGROUPMEMBERS {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTGROUPMEMBERS.Row> row;

        // The list is created lazily and never returned as null. Mutating it mutates the table
        // held by this object.
        public List<SKLMDB.KMTGROUPMEMBERS.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTGROUPMEMBERS.Row>();
            }
            return this.row;
        }

        
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "groupid",
            "memberid",
            "membertype",
            "memseqno",
            "lastupdatetimestamp"
        })
        public static class Row {

            // This table uses GROUPID and MEMBERID without underscores, and MEMBERID comes before
            // MEMBERTYPE in its propOrder. KMTKEYGROUPMEMBERS spells and orders these elements
            // differently.
            @XmlElement(name = "GROUPID", required = true)
            protected String groupid;
            @XmlElement(name = "MEMBERID", required = true)
            protected String memberid;
            // MEMBERTYPE is a short here but an int in KMTKEYGROUPMEMBERS. A missing element reads
            // as 0.
            @XmlElement(name = "MEMBERTYPE")
            protected short membertype;
            // MEMSEQNO is a primitive int, so a missing element reads as 0 and the value is always
            // written.
            @XmlElement(name = "MEMSEQNO")
            protected int memseqno;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;
            
            public String getGROUPID() {
                return groupid;
            }
            
            public void setGROUPID(String value) {
                this.groupid = value;
            }
            
            public String getMEMBERID() {
                return memberid;
            }
            
            public void setMEMBERID(String value) {
                this.memberid = value;
            }
            
            public short getMEMBERTYPE() {
                return membertype;
            }
            
            public void setMEMBERTYPE(short value) {
                this.membertype = value;
            }
            
            public int getMEMSEQNO() {
                return memseqno;
            }
            
            public void setMEMSEQNO(int value) {
                this.memseqno = value;
            }
            
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }
            
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

}
