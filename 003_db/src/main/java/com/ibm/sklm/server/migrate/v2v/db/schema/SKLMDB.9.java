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
 * Field access means the marshaller reads and writes the fields directly and bypasses the getters
 * and setters below, so any logic added to an accessor has no effect on XML input or output. The
 * empty propOrder leaves the child elements of the root in no fixed order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // One instance holds every Row element of this table. An empty or absent table gives an empty
    // list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTPOLICY {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTPOLICY.Row> row;

        // This method never returns null, because the list is created on first use. The caller
        // gets the live list, so adding or removing rows changes this table directly; there is no
        // setter.
        public List<SKLMDB.KMTPOLICY.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTPOLICY.Row>();
            }
            return this.row;
        }

        // The propOrder entries are field names, not element names, and they fix the order the
        // elements must follow in XML. Renaming a field means updating this list as well.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "manadatory",
            "policytype",
            "policy",
            "version",
            "lastupdatetimestamp"
        })
        public static class Row {

            // required only shapes the schema. Without schema validation, a missing element
            // unmarshals as null rather than raising an error.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "MANADATORY")
            protected short manadatory;
            @XmlElement(name = "POLICYTYPE")
            protected short policytype;
            @XmlElement(name = "POLICY", required = true)
            protected String policy;
            @XmlElement(name = "VERSION")
            protected int version;
            // The XML form is xs:dateTime, and the timezone in the calendar is written as it
            // stands. A null value is simply left out, because the element is not nillable.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            public String getUUID() {
                return uuid;
            }

            public void setUUID(String value) {
                this.uuid = value;
            }

            public short getMANADATORY() {
                return manadatory;
            }

            public void setMANADATORY(short value) {
                this.manadatory = value;
            }

            public short getPOLICYTYPE() {
                return policytype;
            }

            public void setPOLICYTYPE(short value) {
                this.policytype = value;
            }

            public String getPOLICY() {
                return policy;
            }

            public void setPOLICY(String value) {
                this.policy = value;
            }

            public int getVERSION() {
                return version;
            }

            public void setVERSION(int value) {
                this.version = value;
            }

            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // This table keeps the same layout as the other tables here: a lazily created list of Row
    // elements that is never null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTSCHLMGR {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTSCHLMGR.Row> row;

        public List<SKLMDB.KMTSCHLMGR.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTSCHLMGR.Row>();
            }
            return this.row;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "leasename",
            "leaseowner",
            "leaseexpiretime",
            "disabled"
        })
        public static class Row {

            // LEASENAME is also a field of the KMTSCHLMPR rows. Any link between the two tables
            // has to be matched on these strings by the caller.
            @XmlElement(name = "LEASENAME", required = true)
            protected String leasename;
            @XmlElement(name = "LEASEOWNER", required = true)
            protected String leaseowner;
            // nillable makes a null field marshal as an empty element with xsi:nil="true" instead
            // of being omitted, so a reader expecting every column still finds this one.
            @XmlElement(name = "LEASE_EXPIRE_TIME", required = true, nillable = true)
            protected BigDecimal leaseexpiretime;
            // DISABLED is kept as text and may be null through xsi:nil. No conversion to a boolean
            // is made here.
            @XmlElement(name = "DISABLED", required = true, nillable = true)
            protected String disabled;

            public String getLEASENAME() {
                return leasename;
            }

            public void setLEASENAME(String value) {
                this.leasename = value;
            }

            public String getLEASEOWNER() {
                return leaseowner;
            }

            public void setLEASEOWNER(String value) {
                this.leaseowner = value;
            }

            public BigDecimal getLEASEEXPIRETIME() {
                return leaseexpiretime;
            }

            public void setLEASEEXPIRETIME(BigDecimal value) {
                this.leaseexpiretime = value;
            }

            public String getDISABLED() {
                return disabled;
            }

            public void setDISABLED(String value) {
                this.disabled = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTSCHLMPR {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTSCHLMPR.Row> row;

        public List<SKLMDB.KMTSCHLMPR.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTSCHLMPR.Row>();
            }
            return this.row;
        }

        // Each row is a name and value pair under a LEASENAME. All three elements are required
        // strings and none of them is nillable.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "leasename",
            "name",
            "value"
        })
        public static class Row {

            @XmlElement(name = "LEASENAME", required = true)
            protected String leasename;
            @XmlElement(name = "NAME", required = true)
            protected String name;
            @XmlElement(name = "VALUE", required = true)
            protected String value;

            public String getLEASENAME() {
                return leasename;
            }

            public void setLEASENAME(String value) {
                this.leasename = value;
            }

            public String getNAME() {
                return name;
            }

            public void setNAME(String value) {
                this.name = value;
            }

            public String getVALUE() {
                return value;
            }

            public void setVALUE(String value) {
                this.value = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTSCHTASK {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTSCHTASK.Row> row;

        public List<SKLMDB.KMTSCHTASK.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTSCHTASK.Row>();
            }
            return this.row;
        }

        // There are 23 elements, and they must appear in exactly this order. The element names
        // such as ROW_VERSION keep their underscores, while the field names drop them.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "taskid",
            "version",
            "rowversion",
            "tasktype",
            "tasksuspended",
            "cancelled",
            "nextfiretime",
            "startbyinterval",
            "startbytime",
            "validfromtime",
            "validtotime",
            "repeatinterval",
            "maxrepeats",
            "repeatsleft",
            "taskinfo",
            "name",
            "autopurge",
            "failureaction",
            "maxattempts",
            "qos",
            "partitionid",
            "ownertoken",
            "createtime"
        })
        public static class Row {

            // TASKID is a BigDecimal, so an identifier keeps its exact digits and scale through
            // the XML without the rounding or overflow a long or double could bring.
            @XmlElement(name = "TASKID", required = true)
            protected BigDecimal taskid;
            // This VERSION is text, while ROW_VERSION and the VERSION fields of the policy and
            // template rows are ints. Moving values between them needs an explicit conversion.
            @XmlElement(name = "VERSION", required = true)
            protected String version;
            // A primitive with no required flag becomes 0 when its element is absent, so a missing
            // value cannot be told apart from a stored zero. The same holds for every int and
            // short field in these rows.
            @XmlElement(name = "ROW_VERSION")
            protected int rowversion;
            @XmlElement(name = "TASKTYPE")
            protected int tasktype;
            @XmlElement(name = "TASKSUSPENDED")
            protected short tasksuspended;
            @XmlElement(name = "CANCELLED")
            protected short cancelled;
            // NEXTFIRETIME is required and not nillable, unlike the other time fields that follow
            // it, so a null value is omitted rather than written as xsi:nil.
            @XmlElement(name = "NEXTFIRETIME", required = true)
            protected BigDecimal nextfiretime;
            @XmlElement(name = "STARTBYINTERVAL", required = true, nillable = true)
            protected String startbyinterval;
            @XmlElement(name = "STARTBYTIME", required = true, nillable = true)
            protected BigDecimal startbytime;
            @XmlElement(name = "VALIDFROMTIME", required = true, nillable = true)
            protected BigDecimal validfromtime;
            @XmlElement(name = "VALIDTOTIME", required = true, nillable = true)
            protected BigDecimal validtotime;
            @XmlElement(name = "REPEATINTERVAL", required = true, nillable = true)
            protected String repeatinterval;
            @XmlElement(name = "MAXREPEATS")
            protected int maxrepeats;
            @XmlElement(name = "REPEATSLEFT")
            protected int repeatsleft;
            // Binary data binds to base64 text in XML. An xsi:nil element reads back as a null
            // array, which is not the same as an empty array.
            @XmlElement(name = "TASKINFO", required = true, nillable = true)
            protected byte[] taskinfo;
            @XmlElement(name = "NAME", required = true)
            protected String name;
            @XmlElement(name = "AUTOPURGE")
            protected int autopurge;
            // The boxed Integer together with nillable lets a null column be written as xsi:nil
            // and read back as null. A primitive int here would turn null into 0.
            @XmlElement(name = "FAILUREACTION", required = true, type = Integer.class, nillable = true)
            protected Integer failureaction;
            @XmlElement(name = "MAXATTEMPTS", required = true, type = Integer.class, nillable = true)
            protected Integer maxattempts;
            @XmlElement(name = "QOS", required = true, type = Integer.class, nillable = true)
            protected Integer qos;
            @XmlElement(name = "PARTITIONID", required = true, type = Integer.class, nillable = true)
            protected Integer partitionid;
            @XmlElement(name = "OWNERTOKEN", required = true)
            protected String ownertoken;
            @XmlElement(name = "CREATETIME", required = true)
            protected BigDecimal createtime;

            public BigDecimal getTASKID() {
                return taskid;
            }

            public void setTASKID(BigDecimal value) {
                this.taskid = value;
            }

            public String getVERSION() {
                return version;
            }

            public void setVERSION(String value) {
                this.version = value;
            }

            public int getROWVERSION() {
                return rowversion;
            }

            public void setROWVERSION(int value) {
                this.rowversion = value;
            }

            public int getTASKTYPE() {
                return tasktype;
            }

            public void setTASKTYPE(int value) {
                this.tasktype = value;
            }

            public short getTASKSUSPENDED() {
                return tasksuspended;
            }

            public void setTASKSUSPENDED(short value) {
                this.tasksuspended = value;
            }

            public short getCANCELLED() {
                return cancelled;
            }

            public void setCANCELLED(short value) {
                this.cancelled = value;
            }

            public BigDecimal getNEXTFIRETIME() {
                return nextfiretime;
            }

            public void setNEXTFIRETIME(BigDecimal value) {
                this.nextfiretime = value;
            }

            public String getSTARTBYINTERVAL() {
                return startbyinterval;
            }

            public void setSTARTBYINTERVAL(String value) {
                this.startbyinterval = value;
            }

            public BigDecimal getSTARTBYTIME() {
                return startbytime;
            }

            public void setSTARTBYTIME(BigDecimal value) {
                this.startbytime = value;
            }

            public BigDecimal getVALIDFROMTIME() {
                return validfromtime;
            }

            public void setVALIDFROMTIME(BigDecimal value) {
                this.validfromtime = value;
            }

            public BigDecimal getVALIDTOTIME() {
                return validtotime;
            }

            public void setVALIDTOTIME(BigDecimal value) {
                this.validtotime = value;
            }

            public String getREPEATINTERVAL() {
                return repeatinterval;
            }

            public void setREPEATINTERVAL(String value) {
                this.repeatinterval = value;
            }

            public int getMAXREPEATS() {
                return maxrepeats;
            }

            public void setMAXREPEATS(int value) {
                this.maxrepeats = value;
            }

            public int getREPEATSLEFT() {
                return repeatsleft;
            }

            public void setREPEATSLEFT(int value) {
                this.repeatsleft = value;
            }

            public byte[] getTASKINFO() {
                return taskinfo;
            }

            // The cast changes nothing, and the array reference is stored as given. A later change
            // to the caller's array also changes this row, and getTASKINFO hands out that same
            // array.
            public void setTASKINFO(byte[] value) {
                this.taskinfo = ((byte[]) value);
            }

            public String getNAME() {
                return name;
            }

            public void setNAME(String value) {
                this.name = value;
            }

            public int getAUTOPURGE() {
                return autopurge;
            }

            public void setAUTOPURGE(int value) {
                this.autopurge = value;
            }

            public Integer getFAILUREACTION() {
                return failureaction;
            }

            public void setFAILUREACTION(Integer value) {
                this.failureaction = value;
            }

            public Integer getMAXATTEMPTS() {
                return maxattempts;
            }

            public void setMAXATTEMPTS(Integer value) {
                this.maxattempts = value;
            }

            public Integer getQOS() {
                return qos;
            }

            public void setQOS(Integer value) {
                this.qos = value;
            }

            public Integer getPARTITIONID() {
                return partitionid;
            }

            public void setPARTITIONID(Integer value) {
                this.partitionid = value;
            }

            public String getOWNERTOKEN() {
                return ownertoken;
            }

            public void setOWNERTOKEN(String value) {
                this.ownertoken = value;
            }

            public BigDecimal getCREATETIME() {
                return createtime;
            }

            public void setCREATETIME(BigDecimal value) {
                this.createtime = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTSCHTREG {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTSCHTREG.Row> row;

        public List<SKLMDB.KMTSCHTREG.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTSCHTREG.Row>();
            }
            return this.row;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "regkey",
            "regvalue"
        })
        public static class Row {

            @XmlElement(name = "REGKEY", required = true)
            protected String regkey;
            // The key is required and cannot be nil, but the value may be nil. A key with a null
            // value still produces a Row when the XML is read back.
            @XmlElement(name = "REGVALUE", required = true, nillable = true)
            protected String regvalue;

            public String getREGKEY() {
                return regkey;
            }

            public void setREGKEY(String value) {
                this.regkey = value;
            }

            public String getREGVALUE() {
                return regvalue;
            }

            public void setREGVALUE(String value) {
                this.regvalue = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTTEMPL {

        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTTEMPL.Row> row;

        public List<SKLMDB.KMTTEMPL.Row> getRow() {
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTTEMPL.Row>();
            }
            return this.row;
        }

        // The template name, type, application name and body may each be nil. Only UUID and
        // LAST_UPDATE_TIMESTAMP are always expected to carry a value.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "templname",
            "type",
            "appname",
            "templ",
            "version",
            "lastupdatetimestamp"
        })
        public static class Row {

            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "TEMPLNAME", required = true, nillable = true)
            protected String templname;
            @XmlElement(name = "TYPE", required = true, nillable = true)
            protected String type;
            @XmlElement(name = "APPNAME", required = true, nillable = true)
            protected String appname;
            @XmlElement(name = "TEMPL", required = true, nillable = true)
            protected String templ;
            // An absent VERSION reads as 0, for the same primitive-default reason as in the policy
            // rows.
            @XmlElement(name = "VERSION")
            protected int version;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            public String getUUID() {
                return uuid;
            }

            public void setUUID(String value) {
                this.uuid = value;
            }

            public String getTEMPLNAME() {
                return templname;
            }

            public void setTEMPLNAME(String value) {
                this.templname = value;
            }

            public String getTYPE() {
                return type;
            }

            public void setTYPE(String value) {
                this.type = value;
            }

            public String getAPPNAME() {
                return appname;
            }

            public void setAPPNAME(String value) {
                this.appname = value;
            }

            public String getTEMPL() {
                return templ;
            }

            public void setTEMPL(String value) {
                this.templ = value;
            }

            public int getVERSION() {
                return version;
            }

            public void setVERSION(int value) {
                this.version = value;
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
