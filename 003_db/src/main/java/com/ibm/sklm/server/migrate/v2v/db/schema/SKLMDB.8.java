package com.ibm.sklm.server.migrate.v2v.db.schema;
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
 * Root of the exported database document. Each nested static class binds one table element, and
 * each table's Row class binds one record. FIELD access means JAXB reads and writes the annotated
 * fields directly and never calls the getters or setters, so renaming an accessor leaves the XML
 * unchanged, while changing a field's element name changes the document format. The empty
 * propOrder leaves the order of the table elements under the root unconstrained.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // Table element holding zero or more Row children. The empty type name makes this an anonymous
    // type, so it can only appear where this field places it and cannot be referenced by name
    // elsewhere.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTLICENSE {

        // Every Row child in the input becomes one list entry, in document order, and marshalling
        // writes the entries back in list order. The XML element is "Row" while the field is
        // lowercase, so the annotation name must stay as it is.
        @XmlElement(name = "Row")
        protected List<KMTLICENSE.Row> row;

        // Returns the live backing list rather than a copy. There is no setter, so rows are added
        // or removed through this list. The result is never null.
        public List<KMTLICENSE.Row> getRow() {
            // A table with no Row children leaves the field null after unmarshalling. Creating the
            // list on first access spares callers a null check. A null list and an empty list both
            // marshal to zero Row elements.
            if (row == null) {
                row = new ArrayList<KMTLICENSE.Row>();
            }
            return this.row;
        }

        // Child elements are written in exactly this order and, under schema validation, must be
        // read in it too. The entries are field names, not XML names, so renaming a field without
        // updating this list makes the JAXB context fail to build.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "devicetype",
            "count",
            "creationtime",
            "lastupdatetimestamp"
        })
        public static class Row {

            // A primitive cannot be null, so a missing DEVICETYPE element unmarshals as 0, and a
            // real 0 cannot be told apart from an absent one. The value must fit xs:short, from
            // -32768 to 32767.
            @XmlElement(name = "DEVICETYPE")
            protected short devicetype;
            // Not marked required. As with DEVICETYPE, a missing element reads as 0, and the field
            // is always written on marshal.
            @XmlElement(name = "COUNT")
            protected int count;
            // JAXB checks required only when a Schema is set on the marshaller or unmarshaller.
            // Without one, a missing element leaves this null. The element is not nillable, so a
            // null value is simply left out on output rather than written as xsi:nil.
            @XmlElement(name = "CREATIONTIME", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar creationtime;
            // Maps the underscored XML name to an unseparated field name. The same pairing repeats
            // in every table that has this column.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the devicetype property.
             * 
             */
            public short getDEVICETYPE() {
                return devicetype;
            }

            /**
             * Sets the value of the devicetype property.
             * 
             */
            public void setDEVICETYPE(short value) {
                this.devicetype = value;
            }

            /**
             * Gets the value of the count property.
             * 
             */
            public int getCOUNT() {
                return count;
            }

            /**
             * Sets the value of the count property.
             * 
             */
            public void setCOUNT(int value) {
                this.count = value;
            }

            /**
             * Gets the value of the creationtime property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getCREATIONTIME() {
                // Returns the stored XMLGregorianCalendar instance, which is mutable, so changing
                // it changes this row.
                return creationtime;
            }

            /**
             * Sets the value of the creationtime property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setCREATIONTIME(XMLGregorianCalendar value) {
                // Stores the reference as given. Later changes to the argument show up in this
                // row.
                this.creationtime = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Same wrapper shape as KMTLICENSE: an anonymous table type holding a list of its own Row
    // type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTMACHINE {

        // One entry per Row child, kept in document order.
        @XmlElement(name = "Row")
        protected List<KMTMACHINE.Row> row;

        // Live list with no setter. It is never null, and mutations go straight into the
        // marshalled output.
        public List<KMTMACHINE.Row> getRow() {
            // Created on first use, so an empty or absent table still yields an empty list.
            if (row == null) {
                row = new ArrayList<KMTMACHINE.Row>();
            }
            return this.row;
        }

        // Element order on marshal. These are field names, so they must match the declarations
        // below.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "machineid",
            "description",
            "machinetext",
            "familytype",
            "version",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Not nillable, so a null UUID produces no element at all instead of an xsi:nil one.
            // Schema validation would then reject the row as missing a required element.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // Same rule as UUID: a null value is omitted on output.
            @XmlElement(name = "MACHINEID", required = true)
            protected String machineid;
            // Nillable, so null round-trips as an explicit element carrying xsi:nil="true". The
            // element is still required, so under validation it has to be present even when it is
            // nil.
            @XmlElement(name = "DESCRIPTION", required = true, nillable = true)
            protected String description;
            // Required and nillable, handled the same way as DESCRIPTION.
            @XmlElement(name = "MACHINETEXT", required = true, nillable = true)
            protected String machinetext;
            // The Short wrapper and type attribute let an xsi:nil element map to null. A primitive
            // could not hold that state.
            @XmlElement(name = "FAMILYTYPE", required = true, type = Short.class, nillable = true)
            protected Short familytype;
            // Primitive, so a missing VERSION reads as 0.
            @XmlElement(name = "VERSION")
            protected int version;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the uuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getUUID() {
                return uuid;
            }

            /**
             * Sets the value of the uuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the machineid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getMACHINEID() {
                return machineid;
            }

            /**
             * Sets the value of the machineid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setMACHINEID(String value) {
                this.machineid = value;
            }

            /**
             * Gets the value of the description property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDESCRIPTION() {
                return description;
            }

            /**
             * Sets the value of the description property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDESCRIPTION(String value) {
                this.description = value;
            }

            /**
             * Gets the value of the machinetext property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getMACHINETEXT() {
                return machinetext;
            }

            /**
             * Sets the value of the machinetext property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setMACHINETEXT(String value) {
                this.machinetext = value;
            }

            /**
             * Gets the value of the familytype property.
             * 
             * @return
             *     possible object is
             *     {@link Short }
             *     
             */
            public Short getFAMILYTYPE() {
                // May return null when the element was nil. Auto-unboxing this into a short throws
                // NullPointerException.
                return familytype;
            }

            /**
             * Sets the value of the familytype property.
             * 
             * @param value
             *     allowed object is
             *     {@link Short }
             *     
             */
            public void setFAMILYTYPE(Short value) {
                this.familytype = value;
            }

            /**
             * Gets the value of the version property.
             * 
             */
            public int getVERSION() {
                return version;
            }

            /**
             * Sets the value of the version property.
             * 
             */
            public void setVERSION(int value) {
                this.version = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Wrapper for the device table. Its Row type is distinct from the other tables' Row types
    // despite sharing the simple name.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTMACHINEDEVICE {

        // One entry per Row child, in document order.
        @XmlElement(name = "Row")
        protected List<KMTMACHINEDEVICE.Row> row;

        // Live list with no setter. It is never null.
        public List<KMTMACHINEDEVICE.Row> getRow() {
            // Created on first access, so an absent table reads as empty.
            if (row == null) {
                row = new ArrayList<KMTMACHINEDEVICE.Row>();
            }
            return this.row;
        }

        // Element order for output. The entries are field names, not the underscored XML names.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "deviceid",
            "machineid",
            "pendingdate",
            "pendingauto",
            "version",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Required and not nillable, so null is omitted on marshal.
            @XmlElement(name = "DEVICEID", required = true)
            protected String deviceid;
            @XmlElement(name = "MACHINEID", required = true)
            protected String machineid;
            // Declared as Object with no schema type, so no date conversion is applied. Without an
            // xsi:type attribute in the input, JAXB produces a DOM Element here rather than a
            // calendar or string. A nil element gives null.
            @XmlElement(name = "PENDING_DATE", required = true, nillable = true)
            protected Object pendingdate;
            // Wrapper type so that xsi:nil maps to null.
            @XmlElement(name = "PENDINGAUTO", required = true, type = Short.class, nillable = true)
            protected Short pendingauto;
            // Primitive, so a missing element reads as 0.
            @XmlElement(name = "VERSION")
            protected int version;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the deviceid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDEVICEID() {
                return deviceid;
            }

            /**
             * Sets the value of the deviceid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDEVICEID(String value) {
                this.deviceid = value;
            }

            /**
             * Gets the value of the machineid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getMACHINEID() {
                return machineid;
            }

            /**
             * Sets the value of the machineid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setMACHINEID(String value) {
                this.machineid = value;
            }

            /**
             * Gets the value of the pendingdate property.
             * 
             * @return
             *     possible object is
             *     {@link Object }
             *     
             */
            public Object getPENDINGDATE() {
                // The runtime type depends on the input, so check it with instanceof before
                // casting.
                return pendingdate;
            }

            /**
             * Sets the value of the pendingdate property.
             * 
             * @param value
             *     allowed object is
             *     {@link Object }
             *     
             */
            public void setPENDINGDATE(Object value) {
                // For an Object field, the marshaller writes an xsi:type attribute naming the
                // value's schema type. A value whose class the JAXB context does not know makes
                // marshalling fail.
                this.pendingdate = value;
            }

            /**
             * Gets the value of the pendingauto property.
             * 
             * @return
             *     possible object is
             *     {@link Short }
             *     
             */
            public Short getPENDINGAUTO() {
                // May be null. Unboxing it into a short throws NullPointerException.
                return pendingauto;
            }

            /**
             * Sets the value of the pendingauto property.
             * 
             * @param value
             *     allowed object is
             *     {@link Short }
             *     
             */
            public void setPENDINGAUTO(Short value) {
                this.pendingauto = value;
            }

            /**
             * Gets the value of the version property.
             * 
             */
            public int getVERSION() {
                return version;
            }

            /**
             * Sets the value of the version property.
             * 
             */
            public void setVERSION(int value) {
                this.version = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Wrapper for the name/value property table.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTMETADATA {

        // One entry per Row child, in document order. Duplicate property names are kept as
        // separate entries, since a list does no de-duplication.
        @XmlElement(name = "Row")
        protected List<KMTMETADATA.Row> row;

        // Live list with no setter. It is never null.
        public List<KMTMETADATA.Row> getRow() {
            // Created lazily so an empty table needs no null check.
            if (row == null) {
                row = new ArrayList<KMTMETADATA.Row>();
            }
            return this.row;
        }

        // Output order of the three columns.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "propertyname",
            "propertyvalue",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Required and not nillable, so a null name is dropped from the output rather than
            // written as nil.
            @XmlElement(name = "PROPERTY_NAME", required = true)
            protected String propertyname;
            // Same rule as the name. A null value leaves no PROPERTY_VALUE element, which is
            // distinct from an empty string, which writes an empty element.
            @XmlElement(name = "PROPERTY_VALUE", required = true)
            protected String propertyvalue;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the propertyname property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getPROPERTYNAME() {
                return propertyname;
            }

            /**
             * Sets the value of the propertyname property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setPROPERTYNAME(String value) {
                this.propertyname = value;
            }

            /**
             * Gets the value of the propertyvalue property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getPROPERTYVALUE() {
                return propertyvalue;
            }

            /**
             * Sets the value of the propertyvalue property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setPROPERTYVALUE(String value) {
                this.propertyvalue = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Wrapper for the notification-policy table.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTNOTIFICATIONPOLICY {

        // One entry per Row child, in document order.
        @XmlElement(name = "Row")
        protected List<KMTNOTIFICATIONPOLICY.Row> row;

        // Live list with no setter. It is never null.
        public List<KMTNOTIFICATIONPOLICY.Row> getRow() {
            // Lazily created, so an absent table reads as empty.
            if (row == null) {
                row = new ArrayList<KMTNOTIFICATIONPOLICY.Row>();
            }
            return this.row;
        }

        // Thirteen columns written in this order. Each name must match a field declared below.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "longnotifyperiod",
            "shortnotifyperiod",
            "prinotifytype",
            "bkupnotifytype",
            "numnotifyfailures",
            "numnotify",
            "addcol1",
            "addcol2",
            "addcol3",
            "addcol4",
            "addcol5",
            "lastupdatetimestamp"
        })
        public static class Row {

            // The only non-nillable string column here, so null makes the element disappear rather
            // than become nil.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // This and the other five counter and type columns use Integer with nillable, so
            // xsi:nil becomes null instead of 0.
            @XmlElement(name = "LONG_NOTIFY_PERIOD", required = true, type = Integer.class, nillable = true)
            protected Integer longnotifyperiod;
            @XmlElement(name = "SHORT_NOTIFY_PERIOD", required = true, type = Integer.class, nillable = true)
            protected Integer shortnotifyperiod;
            @XmlElement(name = "PRI_NOTIFY_TYPE", required = true, type = Integer.class, nillable = true)
            protected Integer prinotifytype;
            @XmlElement(name = "BKUP_NOTIFY_TYPE", required = true, type = Integer.class, nillable = true)
            protected Integer bkupnotifytype;
            @XmlElement(name = "NUM_NOTIFY_FAILURES", required = true, type = Integer.class, nillable = true)
            protected Integer numnotifyfailures;
            @XmlElement(name = "NUM_NOTIFY", required = true, type = Integer.class, nillable = true)
            protected Integer numnotify;
            // ADD_COL_1 through ADD_COL_5 are required and nillable. Null is written as xsi:nil,
            // and an empty string as an empty element.
            @XmlElement(name = "ADD_COL_1", required = true, nillable = true)
            protected String addcol1;
            @XmlElement(name = "ADD_COL_2", required = true, nillable = true)
            protected String addcol2;
            @XmlElement(name = "ADD_COL_3", required = true, nillable = true)
            protected String addcol3;
            @XmlElement(name = "ADD_COL_4", required = true, nillable = true)
            protected String addcol4;
            @XmlElement(name = "ADD_COL_5", required = true, nillable = true)
            protected String addcol5;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the uuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getUUID() {
                return uuid;
            }

            /**
             * Sets the value of the uuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the longnotifyperiod property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getLONGNOTIFYPERIOD() {
                // May be null. Assigning it to an int throws NullPointerException.
                return longnotifyperiod;
            }

            /**
             * Sets the value of the longnotifyperiod property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setLONGNOTIFYPERIOD(Integer value) {
                this.longnotifyperiod = value;
            }

            /**
             * Gets the value of the shortnotifyperiod property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getSHORTNOTIFYPERIOD() {
                return shortnotifyperiod;
            }

            /**
             * Sets the value of the shortnotifyperiod property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setSHORTNOTIFYPERIOD(Integer value) {
                this.shortnotifyperiod = value;
            }

            /**
             * Gets the value of the prinotifytype property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getPRINOTIFYTYPE() {
                // May be null when the element was nil.
                return prinotifytype;
            }

            /**
             * Sets the value of the prinotifytype property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setPRINOTIFYTYPE(Integer value) {
                this.prinotifytype = value;
            }

            /**
             * Gets the value of the bkupnotifytype property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getBKUPNOTIFYTYPE() {
                return bkupnotifytype;
            }

            /**
             * Sets the value of the bkupnotifytype property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setBKUPNOTIFYTYPE(Integer value) {
                this.bkupnotifytype = value;
            }

            /**
             * Gets the value of the numnotifyfailures property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getNUMNOTIFYFAILURES() {
                // May be null. Unboxing into an int throws NullPointerException.
                return numnotifyfailures;
            }

            /**
             * Sets the value of the numnotifyfailures property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setNUMNOTIFYFAILURES(Integer value) {
                this.numnotifyfailures = value;
            }

            /**
             * Gets the value of the numnotify property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getNUMNOTIFY() {
                return numnotify;
            }

            /**
             * Sets the value of the numnotify property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setNUMNOTIFY(Integer value) {
                this.numnotify = value;
            }

            /**
             * Gets the value of the addcol1 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL1() {
                return addcol1;
            }

            /**
             * Sets the value of the addcol1 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL1(String value) {
                this.addcol1 = value;
            }

            /**
             * Gets the value of the addcol2 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL2() {
                return addcol2;
            }

            /**
             * Sets the value of the addcol2 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL2(String value) {
                this.addcol2 = value;
            }

            /**
             * Gets the value of the addcol3 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL3() {
                return addcol3;
            }

            /**
             * Sets the value of the addcol3 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL3(String value) {
                this.addcol3 = value;
            }

            /**
             * Gets the value of the addcol4 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL4() {
                return addcol4;
            }

            /**
             * Sets the value of the addcol4 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL4(String value) {
                this.addcol4 = value;
            }

            /**
             * Gets the value of the addcol5 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL5() {
                return addcol5;
            }

            /**
             * Sets the value of the addcol5 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL5(String value) {
                this.addcol5 = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Wrapper for the notifications table.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTNOTIFICATIONS {

        // One entry per Row child, kept in document order.
        @XmlElement(name = "Row")
        protected List<KMTNOTIFICATIONS.Row> row;

        // Live list with no setter. It is never null.
        public List<KMTNOTIFICATIONS.Row> getRow() {
            // Created on first access so callers can add rows without a null check.
            if (row == null) {
                row = new ArrayList<KMTNOTIFICATIONS.Row>();
            }
            return this.row;
        }

        // Fourteen columns in output order. These are field names, not the underscored XML names.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "clientuuid",
            "keycertuuid",
            "state",
            "notifypolicyuuid",
            "numnotifyattempts",
            "numnotifyremaining",
            "timestamplastnotify",
            "addcol1",
            "addcol2",
            "addcol3",
            "addcol4",
            "addcol5",
            "lastupdatetimestamp"
        })
        public static class Row {

            // This and the other three UUID columns are required and not nillable, so a null value
            // omits the element.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "CLIENT_UUID", required = true)
            protected String clientuuid;
            @XmlElement(name = "KEYCERT_UUID", required = true)
            protected String keycertuuid;
            // Nillable wrapper, so a nil STATE reads as null rather than 0.
            @XmlElement(name = "STATE", required = true, type = Integer.class, nillable = true)
            protected Integer state;
            @XmlElement(name = "NOTIFY_POLICY_UUID", required = true)
            protected String notifypolicyuuid;
            // Unlike STATE, this is a primitive. A missing element reads as 0, and null cannot be
            // stored.
            @XmlElement(name = "NUM_NOTIFY_ATTEMPTS")
            protected int numnotifyattempts;
            // Primitive as well, so absent and 0 cannot be told apart.
            @XmlElement(name = "NUM_NOTIFY_REMAINING")
            protected int numnotifyremaining;
            // Nillable, unlike LAST_UPDATE_TIMESTAMP, so a row can carry an explicit nil here and
            // this field can be null after unmarshalling.
            @XmlElement(name = "TIMESTAMP_LAST_NOTIFY", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar timestamplastnotify;
            // The five ADD_COL columns share one rule: required, with null written as xsi:nil.
            @XmlElement(name = "ADD_COL_1", required = true, nillable = true)
            protected String addcol1;
            @XmlElement(name = "ADD_COL_2", required = true, nillable = true)
            protected String addcol2;
            @XmlElement(name = "ADD_COL_3", required = true, nillable = true)
            protected String addcol3;
            @XmlElement(name = "ADD_COL_4", required = true, nillable = true)
            protected String addcol4;
            @XmlElement(name = "ADD_COL_5", required = true, nillable = true)
            protected String addcol5;
            // Non-nillable, so a null value is omitted from output.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the uuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getUUID() {
                return uuid;
            }

            /**
             * Sets the value of the uuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the clientuuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCLIENTUUID() {
                return clientuuid;
            }

            /**
             * Sets the value of the clientuuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCLIENTUUID(String value) {
                this.clientuuid = value;
            }

            /**
             * Gets the value of the keycertuuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getKEYCERTUUID() {
                return keycertuuid;
            }

            /**
             * Sets the value of the keycertuuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setKEYCERTUUID(String value) {
                this.keycertuuid = value;
            }

            /**
             * Gets the value of the state property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getSTATE() {
                // May be null. Unboxing into an int throws NullPointerException.
                return state;
            }

            /**
             * Sets the value of the state property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setSTATE(Integer value) {
                this.state = value;
            }

            /**
             * Gets the value of the notifypolicyuuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNOTIFYPOLICYUUID() {
                return notifypolicyuuid;
            }

            /**
             * Sets the value of the notifypolicyuuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNOTIFYPOLICYUUID(String value) {
                this.notifypolicyuuid = value;
            }

            /**
             * Gets the value of the numnotifyattempts property.
             * 
             */
            public int getNUMNOTIFYATTEMPTS() {
                return numnotifyattempts;
            }

            /**
             * Sets the value of the numnotifyattempts property.
             * 
             */
            public void setNUMNOTIFYATTEMPTS(int value) {
                this.numnotifyattempts = value;
            }

            /**
             * Gets the value of the numnotifyremaining property.
             * 
             */
            public int getNUMNOTIFYREMAINING() {
                return numnotifyremaining;
            }

            /**
             * Sets the value of the numnotifyremaining property.
             * 
             */
            public void setNUMNOTIFYREMAINING(int value) {
                this.numnotifyremaining = value;
            }

            /**
             * Gets the value of the timestamplastnotify property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getTIMESTAMPLASTNOTIFY() {
                // May be null when the input held xsi:nil for this column.
                return timestamplastnotify;
            }

            /**
             * Sets the value of the timestamplastnotify property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setTIMESTAMPLASTNOTIFY(XMLGregorianCalendar value) {
                this.timestamplastnotify = value;
            }

            /**
             * Gets the value of the addcol1 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL1() {
                return addcol1;
            }

            /**
             * Sets the value of the addcol1 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL1(String value) {
                this.addcol1 = value;
            }

            /**
             * Gets the value of the addcol2 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL2() {
                return addcol2;
            }

            /**
             * Sets the value of the addcol2 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL2(String value) {
                this.addcol2 = value;
            }

            /**
             * Gets the value of the addcol3 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL3() {
                return addcol3;
            }

            /**
             * Sets the value of the addcol3 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL3(String value) {
                this.addcol3 = value;
            }

            /**
             * Gets the value of the addcol4 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL4() {
                return addcol4;
            }

            /**
             * Sets the value of the addcol4 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL4(String value) {
                this.addcol4 = value;
            }

            /**
             * Gets the value of the addcol5 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL5() {
                return addcol5;
            }

            /**
             * Sets the value of the addcol5 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL5(String value) {
                this.addcol5 = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *     
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Wrapper for the object table.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTOBJECT {

        // One entry per Row child, in document order.
        @XmlElement(name = "Row")
        protected List<KMTOBJECT.Row> row;

        // Live list with no setter. It is never null.
        public List<KMTOBJECT.Row> getRow() {
            // Lazily created, so an empty table reads as an empty list.
            if (row == null) {
                row = new ArrayList<KMTOBJECT.Row>();
            }
            return this.row;
        }

        // Output order of the eleven columns.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "puuid",
            "name",
            "type",
            "typetable",
            "addcol1",
            "addcol2",
            "addcol3",
            "addcol4",
            "addcol5",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Required and not nillable, so a null UUID drops the element.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // Nillable, so a row with no PUUID value carries xsi:nil and reads back as null.
            @XmlElement(name = "PUUID", required = true, nillable = true)
            protected String puuid;
            // Required and nillable. Null is written as xsi:nil.
            @XmlElement(name = "NAME", required = true, nillable = true)
            protected String name;
            // Primitive int, so a missing TYPE reads as 0.
            @XmlElement(name = "TYPE")
            protected int type;
            // Nillable string, so null round-trips as xsi:nil.
            @XmlElement(name = "TYPE_TABLE", required = true, nillable = true)
            protected String typetable;
            // ADD_COL_1 through ADD_COL_5 are all required and nillable strings.
            @XmlElement(name = "ADD_COL_1", required = true, nillable = true)
            protected String addcol1;
            @XmlElement(name = "ADD_COL_2", required = true, nillable = true)
            protected String addcol2;
            @XmlElement(name = "ADD_COL_3", required = true, nillable = true)
            protected String addcol3;
            @XmlElement(name = "ADD_COL_4", required = true, nillable = true)
            protected String addcol4;
            @XmlElement(name = "ADD_COL_5", required = true, nillable = true)
            protected String addcol5;
            // Declared as Object with no @XmlSchemaType, unlike the same column in the other
            // tables. Without xsi:type in the input this unmarshals to a DOM Element, not an
            // XMLGregorianCalendar, so check the type before casting.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            protected Object lastupdatetimestamp;

            /**
             * Gets the value of the uuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getUUID() {
                return uuid;
            }

            /**
             * Sets the value of the uuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the puuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getPUUID() {
                return puuid;
            }

            /**
             * Sets the value of the puuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setPUUID(String value) {
                this.puuid = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNAME() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNAME(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the type property.
             * 
             */
            public int getTYPE() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             */
            public void setTYPE(int value) {
                this.type = value;
            }

            /**
             * Gets the value of the typetable property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getTYPETABLE() {
                return typetable;
            }

            /**
             * Sets the value of the typetable property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setTYPETABLE(String value) {
                this.typetable = value;
            }

            /**
             * Gets the value of the addcol1 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL1() {
                return addcol1;
            }

            /**
             * Sets the value of the addcol1 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL1(String value) {
                this.addcol1 = value;
            }

            /**
             * Gets the value of the addcol2 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL2() {
                return addcol2;
            }

            /**
             * Sets the value of the addcol2 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL2(String value) {
                this.addcol2 = value;
            }

            /**
             * Gets the value of the addcol3 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL3() {
                return addcol3;
            }

            /**
             * Sets the value of the addcol3 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL3(String value) {
                this.addcol3 = value;
            }

            /**
             * Gets the value of the addcol4 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL4() {
                return addcol4;
            }

            /**
             * Sets the value of the addcol4 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL4(String value) {
                this.addcol4 = value;
            }

            /**
             * Gets the value of the addcol5 property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getADDCOL5() {
                return addcol5;
            }

            /**
             * Sets the value of the addcol5 property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setADDCOL5(String value) {
                this.addcol5 = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return
             *     possible object is
             *     {@link Object }
             *     
             */
            public Object getLASTUPDATETIMESTAMP() {
                // The runtime type depends on the input. Callers must not assume a calendar.
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value
             *     allowed object is
             *     {@link Object }
             *     
             */
            public void setLASTUPDATETIMESTAMP(Object value) {
                // When marshalled, the value's runtime class determines the xsi:type written. A
                // class unknown to the JAXB context makes marshalling fail.
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Wrapper for the client-to-object link table. Its rows carry no LAST_UPDATE_TIMESTAMP column.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTOBJECTCLIENTRN {

        // One entry per Row child, in document order. Duplicate client/object pairs are kept as
        // separate entries.
        @XmlElement(name = "Row")
        protected List<KMTOBJECTCLIENTRN.Row> row;

        // Live list with no setter. It is never null.
        public List<KMTOBJECTCLIENTRN.Row> getRow() {
            // Created on first access so an absent table reads as empty.
            if (row == null) {
                row = new ArrayList<KMTOBJECTCLIENTRN.Row>();
            }
            return this.row;
        }

        // Output order of the three link columns.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "clientuuid",
            "objectuuid",
            "used"
        })
        public static class Row {

            // Required and not nillable, so a null client UUID omits the element.
            @XmlElement(name = "CLIENT_UUID", required = true)
            protected String clientuuid;
            // Same rule as CLIENT_UUID.
            @XmlElement(name = "OBJECT_UUID", required = true)
            protected String objectuuid;
            // Nillable wrapper, so xsi:nil becomes null rather than 0.
            @XmlElement(name = "USED", required = true, type = Integer.class, nillable = true)
            protected Integer used;

            /**
             * Gets the value of the clientuuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getCLIENTUUID() {
                return clientuuid;
            }

            /**
             * Sets the value of the clientuuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setCLIENTUUID(String value) {
                this.clientuuid = value;
            }

            /**
             * Gets the value of the objectuuid property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getOBJECTUUID() {
                return objectuuid;
            }

            /**
             * Sets the value of the objectuuid property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setOBJECTUUID(String value) {
                this.objectuuid = value;
            }

            /**
             * Gets the value of the used property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getUSED() {
                // May be null. Unboxing into an int throws NullPointerException.
                return used;
            }

            /**
             * Sets the value of the used property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setUSED(Integer value) {
                this.used = value;
            }

        }

    }

}
