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
 * An empty propOrder lets the root's child elements appear in any order (xs:all) instead of a
 * fixed sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // The type is anonymous (name ""), so it gets no named schema type, and its nested Row does
    // not clash with the identically named Row classes of sibling tables. Those Row classes are
    // still distinct Java types and cannot be mixed between tables.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "row" })
    public static class KMTKMIPATTRLINK {

        // This list stays null until JAXB reads a first Row element or getRow() is called. There
        // is no setter, so rows are added through the returned list.
        @XmlElement(name = "Row")
        protected List<Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Row }
         * 
         * 
         */
        public List<Row> getRow() {
            // Creating the list lazily means callers never receive null. An element with no Row
            // children and an empty list both marshal with no Row elements, so empty and absent
            // cannot be told apart after a round trip.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            return this.row;
        }

        // With field access, JAXB reads and writes the fields directly. The upper-case getters and
        // setters take no part in binding, and renaming them does not change the XML. propOrder
        // lists field names in output order, so renaming a field means updating that list too.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "linktargetobjectuuid", "linktype",
            "linksourceobjectuuid", "indexid", "lastupdatetimestamp" })
        public static class Row {

            // required only shapes the generated schema and validation. An unmarshaller without a
            // Schema set still accepts a missing element and leaves this field null.
            @XmlElement(name = "LINK_TARGET_OBJECT_UUID", required = true)
            protected String linktargetobjectuuid;
            // A primitive cannot be null, so this element is always written. A missing element
            // reads back as 0, the same as an explicit 0.
            @XmlElement(name = "LINK_TYPE")
            protected int linktype;
            @XmlElement(name = "LINK_SOURCE_OBJECT_UUID", required = true)
            protected String linksourceobjectuuid;
            // A short holds only -32768 to 32767, so an INDEX_ID outside that range cannot be
            // represented here.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // This value is written as xs:dateTime. The setter keeps the caller's mutable calendar
            // instance, so later changes to that object show up in this row.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the linktargetobjectuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getLINKTARGETOBJECTUUID() {
                return linktargetobjectuuid;
            }

            /**
             * Sets the value of the linktargetobjectuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setLINKTARGETOBJECTUUID(String value) {
                this.linktargetobjectuuid = value;
            }

            /**
             * Gets the value of the linktype property.
             * 
             */
            public int getLINKTYPE() {
                return linktype;
            }

            /**
             * Sets the value of the linktype property.
             * 
             */
            public void setLINKTYPE(int value) {
                this.linktype = value;
            }

            /**
             * Gets the value of the linksourceobjectuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getLINKSOURCEOBJECTUUID() {
                return linksourceobjectuuid;
            }

            /**
             * Sets the value of the linksourceobjectuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setLINKSOURCEOBJECTUUID(String value) {
                this.linksourceobjectuuid = value;
            }

            /**
             * Gets the value of the indexid property.
             * 
             */
            public short getINDEXID() {
                return indexid;
            }

            /**
             * Sets the value of the indexid property.
             * 
             */
            public void setINDEXID(short value) {
                this.indexid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // This table has the same layout as the one above: a list of Row elements under an anonymous
    // type, with field access.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "row" })
    public static class KMTKMIPATTRNAME {

        // This list stays null until a Row is read or getRow() is called; rows are added through
        // the returned list.
        @XmlElement(name = "Row")
        protected List<Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Row }
         * 
         * 
         */
        public List<Row> getRow() {
            // Creating the list lazily keeps getRow() from returning null. An empty list and a
            // missing list both marshal with no Row elements.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            return this.row;
        }

        // Output order follows this list of field names. A field renamed without updating it makes
        // JAXBContext creation fail.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "managedobjectuuid", "indexid",
            "nameuuid", "lastupdatetimestamp" })
        public static class Row {

            // required does not stop unmarshalling when the element is missing unless a Schema is
            // set; the field is then null.
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            // A missing INDEX_ID reads as 0, and because the field is primitive it is always
            // written. The range is limited to that of a short.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            @XmlElement(name = "NAME_UUID", required = true)
            protected String nameuuid;
            // The setter keeps the caller's mutable XMLGregorianCalendar instance rather than a
            // copy.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the managedobjectuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getMANAGEDOBJECTUUID() {
                return managedobjectuuid;
            }

            /**
             * Sets the value of the managedobjectuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setMANAGEDOBJECTUUID(String value) {
                this.managedobjectuuid = value;
            }

            /**
             * Gets the value of the indexid property.
             * 
             */
            public short getINDEXID() {
                return indexid;
            }

            /**
             * Sets the value of the indexid property.
             * 
             */
            public void setINDEXID(short value) {
                this.indexid = value;
            }

            /**
             * Gets the value of the nameuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getNAMEUUID() {
                return nameuuid;
            }

            /**
             * Sets the value of the nameuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setNAMEUUID(String value) {
                this.nameuuid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // This table has the same layout again: Row elements in a live list, under an anonymous type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "row" })
    public static class KMTKMIPATTROBJECTGROUP {

        // This field is null until the first Row is read or getRow() is called.
        @XmlElement(name = "Row")
        protected List<Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Row }
         * 
         * 
         */
        public List<Row> getRow() {
            // Creating the list lazily keeps getRow() from returning null. Empty and absent lists
            // marshal identically.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            return this.row;
        }

        // Elements are written in this order, and the entries are field names rather than element
        // names.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "groupname", "memberobjectuuid",
            "indexid", "lastupdatetimestamp" })
        public static class Row {

            // A required String is left null when the element is missing and no schema validation
            // runs.
            @XmlElement(name = "GROUP_NAME", required = true)
            protected String groupname;
            @XmlElement(name = "MEMBER_OBJECT_UUID", required = true)
            protected String memberobjectuuid;
            // The primitive short defaults to 0 when INDEX_ID is missing, and it is always
            // written.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // The setter keeps the caller's calendar object itself.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the groupname property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getGROUPNAME() {
                return groupname;
            }

            /**
             * Sets the value of the groupname property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setGROUPNAME(String value) {
                this.groupname = value;
            }

            /**
             * Gets the value of the memberobjectuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getMEMBEROBJECTUUID() {
                return memberobjectuuid;
            }

            /**
             * Sets the value of the memberobjectuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setMEMBEROBJECTUUID(String value) {
                this.memberobjectuuid = value;
            }

            /**
             * Gets the value of the indexid property.
             * 
             */
            public short getINDEXID() {
                return indexid;
            }

            /**
             * Sets the value of the indexid property.
             * 
             */
            public void setINDEXID(short value) {
                this.indexid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // This table has the same layout: Row elements in a live list, under an anonymous type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "row" })
    public static class KMTKMIPCLIENTENCRYPTDECRYPT {

        // This field is null until the first Row is read or getRow() is called.
        @XmlElement(name = "Row")
        protected List<Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Row }
         * 
         * 
         */
        public List<Row> getRow() {
            // Creating the list lazily keeps getRow() from returning null. An empty list writes no
            // Row elements.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            return this.row;
        }

        // Output order follows this list, which must name every field of Row exactly once.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "clientuuid", "keyuuid", "ivflag",
            "operation", "lastupdatetimestamp" })
        public static class Row {

            // A required String is left null when the element is missing and no schema validation
            // runs.
            @XmlElement(name = "CLIENT_UUID", required = true)
            protected String clientuuid;
            @XmlElement(name = "KEY_UUID", required = true)
            protected String keyuuid;
            // A primitive int reads as 0 when IV_FLAG is missing and is always written.
            @XmlElement(name = "IV_FLAG")
            protected int ivflag;
            // Unlike the int fields, this boxed Integer can be null. Because the element is both
            // required and nillable, a null value is still written, as an empty element carrying
            // xsi:nil="true", and such an element reads back as null. It is not turned into 0.
            @XmlElement(name = "OPERATION", required = true, type = Integer.class, nillable = true)
            protected Integer operation;
            // The setter keeps the caller's mutable calendar instance.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the clientuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getCLIENTUUID() {
                return clientuuid;
            }

            /**
             * Sets the value of the clientuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setCLIENTUUID(String value) {
                this.clientuuid = value;
            }

            /**
             * Gets the value of the keyuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYUUID() {
                return keyuuid;
            }

            /**
             * Sets the value of the keyuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYUUID(String value) {
                this.keyuuid = value;
            }

            /**
             * Gets the value of the ivflag property.
             * 
             */
            public int getIVFLAG() {
                return ivflag;
            }

            /**
             * Sets the value of the ivflag property.
             * 
             */
            public void setIVFLAG(int value) {
                this.ivflag = value;
            }

            /**
             * Gets the value of the operation property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getOPERATION() {
                // This getter can return null when the element was nil. Unboxing the result into
                // an int without a check throws NullPointerException.
                return operation;
            }

            /**
             * Sets the value of the operation property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setOPERATION(Integer value) {
                this.operation = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // This table has the same layout: Row elements in a live list, under an anonymous type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "row" })
    public static class KMTKMIPGLOBALNAMES {

        // This field is null until the first Row is read or getRow() is called.
        @XmlElement(name = "Row")
        protected List<Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Row }
         * 
         * 
         */
        public List<Row> getRow() {
            // Creating the list lazily keeps getRow() from returning null. Empty and absent lists
            // marshal the same way.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            return this.row;
        }

        // Output order follows this list of field names.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "nametype", "namevalue",
            "managedobjectuuid", "nameuuid", "lastupdatetimestamp" })
        public static class Row {

            // A primitive int reads as 0 when NAME_TYPE is missing, so 0 is indistinguishable from
            // absent.
            @XmlElement(name = "NAME_TYPE")
            protected int nametype;
            // A required String is left null when the element is missing and no schema validation
            // runs.
            @XmlElement(name = "NAME_VALUE", required = true)
            protected String namevalue;
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            @XmlElement(name = "NAME_UUID", required = true)
            protected String nameuuid;
            // The setter keeps the caller's calendar object itself.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the nametype property.
             * 
             */
            public int getNAMETYPE() {
                return nametype;
            }

            /**
             * Sets the value of the nametype property.
             * 
             */
            public void setNAMETYPE(int value) {
                this.nametype = value;
            }

            /**
             * Gets the value of the namevalue property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getNAMEVALUE() {
                return namevalue;
            }

            /**
             * Sets the value of the namevalue property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setNAMEVALUE(String value) {
                this.namevalue = value;
            }

            /**
             * Gets the value of the managedobjectuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getMANAGEDOBJECTUUID() {
                return managedobjectuuid;
            }

            /**
             * Sets the value of the managedobjectuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setMANAGEDOBJECTUUID(String value) {
                this.managedobjectuuid = value;
            }

            /**
             * Gets the value of the nameuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getNAMEUUID() {
                return nameuuid;
            }

            /**
             * Sets the value of the nameuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setNAMEUUID(String value) {
                this.nameuuid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // This table has the same layout: Row elements in a live list, under an anonymous type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "row" })
    public static class KMTKMIPOBJECTOPAQUE {

        // This field is null until the first Row is read or getRow() is called.
        @XmlElement(name = "Row")
        protected List<Row> row;

        /**
         * Gets the value of the row property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the row property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getRow().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list {@link Row }
         * 
         * 
         */
        public List<Row> getRow() {
            // Creating the list lazily keeps getRow() from returning null. An empty list writes no
            // Row elements.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            return this.row;
        }

        // Each entry is a Java field name, not an XML element name, and the list sets the order in
        // which child elements are written. All 23 fields must appear exactly once; a renamed
        // field that is not updated here makes JAXBContext creation fail.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "uuid", "archivedate",
            "lastchangeddate", "initialdate", "destroydate", "activationdate",
            "data", "largedata", "contactinfo", "version", "operationalpolicy",
            "usagevalue", "usagetotal", "usagelimittype", "owner",
            "originalcreationdate", "opaquedatatype", "leasetime",
            "deactivationdate", "compromiseoccurrencedate", "compromisedate",
            "revokereasoncode", "revokereasonmessage" })
        public static class Row {

            // This is the only String in this row that is required but not nillable. When it is
            // null the UUID element is omitted rather than written as nil.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // Because the element is nillable, a null date is written as an empty element with
            // xsi:nil="true" and reads back as null.
            @XmlElement(name = "ARCHIVE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar archivedate;
            @XmlElement(name = "LAST_CHANGED_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastchangeddate;
            // This date is required but not nillable, unlike the other dates in this row. If the
            // field is null, the element is left out of the output entirely rather than written
            // with xsi:nil.
            @XmlElement(name = "INITIAL_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar initialdate;
            // DESTROYDATE and ACTIVATIONDATE have no underscore, unlike the other date element
            // names. Element names must match the XML exactly, so they stay as written here.
            @XmlElement(name = "DESTROYDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar destroydate;
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            // This field is bound to xs:base64Binary, so the bytes travel base64-encoded as
            // element text. The getter and setter hand over the array itself, not a copy, so
            // changing the array afterwards changes what is marshalled. A null array is written as
            // xsi:nil.
            @XmlElement(name = "DATA", required = true, nillable = true)
            protected byte[] data;
            // This field is encoded like DATA, as base64 text. The getter and setter pass the same
            // array, not a copy.
            @XmlElement(name = "LARGE_DATA", required = true, nillable = true)
            protected byte[] largedata;
            @XmlElement(name = "CONTACT_INFO", required = true, nillable = true)
            protected String contactinfo;
            // A primitive int reads as 0 when VERSION is missing and is always written.
            @XmlElement(name = "VERSION")
            protected int version;
            @XmlElement(name = "OPERATIONAL_POLICY", required = true, nillable = true)
            protected String operationalpolicy;
            // An xs:decimal value keeps the scale it was written with. For example, "1.50" reads
            // as a BigDecimal with scale 2 and "1.5" with scale 1. The two are unequal under
            // equals(), but compareTo() returns 0, so compare usage amounts with compareTo.
            @XmlElement(name = "USAGE_VALUE", required = true, nillable = true)
            protected BigDecimal usagevalue;
            @XmlElement(name = "USAGE_TOTAL", required = true, nillable = true)
            protected BigDecimal usagetotal;
            // The boxed Short allows null, which is written as xsi:nil. Unboxing a null result
            // into a short throws NullPointerException.
            @XmlElement(name = "USAGE_LIMIT_TYPE", required = true, type = Short.class, nillable = true)
            protected Short usagelimittype;
            @XmlElement(name = "OWNER", required = true, nillable = true)
            protected String owner;
            // This field is declared as Object rather than a calendar, so JAXB binds it to
            // xs:anyType and does no dateTime parsing. Content read without an xsi:type attribute
            // arrives as a DOM Element rather than a date, so callers must check the runtime type
            // before using it. On writing, the value's class must be known to the JAXBContext or
            // marshalling fails.
            @XmlElement(name = "ORIGINAL_CREATION_DATE", required = true, nillable = true)
            protected Object originalcreationdate;
            // A primitive int reads as 0 when OPAQUE_DATA_TYPE is missing.
            @XmlElement(name = "OPAQUE_DATA_TYPE")
            protected int opaquedatatype;
            // The boxed Integer allows null, which is written as xsi:nil; check for null before
            // unboxing.
            @XmlElement(name = "LEASE_TIME", required = true, type = Integer.class, nillable = true)
            protected Integer leasetime;
            @XmlElement(name = "DEACTIVATION_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar deactivationdate;
            @XmlElement(name = "COMPROMISE_OCCURRENCE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar compromiseoccurrencedate;
            @XmlElement(name = "COMPROMISE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar compromisedate;
            // The boxed Integer allows null, which is written as xsi:nil; check for null before
            // unboxing.
            @XmlElement(name = "REVOKE_REASON_CODE", required = true, type = Integer.class, nillable = true)
            protected Integer revokereasoncode;
            @XmlElement(name = "REVOKE_REASON_MESSAGE", required = true, nillable = true)
            protected String revokereasonmessage;

            /**
             * Gets the value of the uuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getUUID() {
                return uuid;
            }

            /**
             * Sets the value of the uuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the archivedate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getARCHIVEDATE() {
                return archivedate;
            }

            /**
             * Sets the value of the archivedate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setARCHIVEDATE(XMLGregorianCalendar value) {
                this.archivedate = value;
            }

            /**
             * Gets the value of the lastchangeddate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTCHANGEDDATE() {
                return lastchangeddate;
            }

            /**
             * Sets the value of the lastchangeddate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTCHANGEDDATE(XMLGregorianCalendar value) {
                this.lastchangeddate = value;
            }

            /**
             * Gets the value of the initialdate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getINITIALDATE() {
                return initialdate;
            }

            /**
             * Sets the value of the initialdate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setINITIALDATE(XMLGregorianCalendar value) {
                this.initialdate = value;
            }

            /**
             * Gets the value of the destroydate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getDESTROYDATE() {
                return destroydate;
            }

            /**
             * Sets the value of the destroydate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setDESTROYDATE(XMLGregorianCalendar value) {
                this.destroydate = value;
            }

            /**
             * Gets the value of the activationdate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getACTIVATIONDATE() {
                return activationdate;
            }

            /**
             * Sets the value of the activationdate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }

            /**
             * Gets the value of the data property.
             * 
             * @return possible object is byte[]
             */
            public byte[] getDATA() {
                // This getter returns the stored array itself, so writes to it change this row.
                return data;
            }

            /**
             * Sets the value of the data property.
             * 
             * @param value allowed object is byte[]
             */
            public void setDATA(byte[] value) {
                this.data = value;
            }

            /**
             * Gets the value of the largedata property.
             * 
             * @return possible object is byte[]
             */
            public byte[] getLARGEDATA() {
                return largedata;
            }

            /**
             * Sets the value of the largedata property.
             * 
             * @param value allowed object is byte[]
             */
            public void setLARGEDATA(byte[] value) {
                this.largedata = (byte[]) value;
            }

            /**
             * Gets the value of the contactinfo property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getCONTACTINFO() {
                return contactinfo;
            }

            /**
             * Sets the value of the contactinfo property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setCONTACTINFO(String value) {
                this.contactinfo = value;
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
             * Gets the value of the operationalpolicy property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getOPERATIONALPOLICY() {
                return operationalpolicy;
            }

            /**
             * Sets the value of the operationalpolicy property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setOPERATIONALPOLICY(String value) {
                this.operationalpolicy = value;
            }

            /**
             * Gets the value of the usagevalue property.
             * 
             * @return possible object is {@link BigDecimal }
             * 
             */
            public BigDecimal getUSAGEVALUE() {
                return usagevalue;
            }

            /**
             * Sets the value of the usagevalue property.
             * 
             * @param value allowed object is {@link BigDecimal }
             * 
             */
            public void setUSAGEVALUE(BigDecimal value) {
                this.usagevalue = value;
            }

            /**
             * Gets the value of the usagetotal property.
             * 
             * @return possible object is {@link BigDecimal }
             * 
             */
            public BigDecimal getUSAGETOTAL() {
                return usagetotal;
            }

            /**
             * Sets the value of the usagetotal property.
             * 
             * @param value allowed object is {@link BigDecimal }
             * 
             */
            public void setUSAGETOTAL(BigDecimal value) {
                this.usagetotal = value;
            }

            /**
             * Gets the value of the usagelimittype property.
             * 
             * @return possible object is {@link Short }
             * 
             */
            public Short getUSAGELIMITTYPE() {
                return usagelimittype;
            }

            /**
             * Sets the value of the usagelimittype property.
             * 
             * @param value allowed object is {@link Short }
             * 
             */
            public void setUSAGELIMITTYPE(Short value) {
                this.usagelimittype = value;
            }

            /**
             * Gets the value of the owner property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getOWNER() {
                return owner;
            }

            /**
             * Sets the value of the owner property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setOWNER(String value) {
                this.owner = value;
            }

            /**
             * Gets the value of the originalcreationdate property.
             * 
             * @return possible object is {@link Object }
             * 
             */
            public Object getORIGINALCREATIONDATE() {
                // The runtime type of the result depends on how the element was read, and may be a
                // DOM Element rather than a date.
                return originalcreationdate;
            }

            /**
             * Sets the value of the originalcreationdate property.
             * 
             * @param value allowed object is {@link Object }
             * 
             */
            public void setORIGINALCREATIONDATE(Object value) {
                this.originalcreationdate = value;
            }

            /**
             * Gets the value of the opaquedatatype property.
             * 
             */
            public int getOPAQUEDATATYPE() {
                return opaquedatatype;
            }

            /**
             * Sets the value of the opaquedatatype property.
             * 
             */
            public void setOPAQUEDATATYPE(int value) {
                this.opaquedatatype = value;
            }

            /**
             * Gets the value of the leasetime property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getLEASETIME() {
                return leasetime;
            }

            /**
             * Sets the value of the leasetime property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setLEASETIME(Integer value) {
                this.leasetime = value;
            }

            /**
             * Gets the value of the deactivationdate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getDEACTIVATIONDATE() {
                return deactivationdate;
            }

            /**
             * Sets the value of the deactivationdate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setDEACTIVATIONDATE(XMLGregorianCalendar value) {
                this.deactivationdate = value;
            }

            /**
             * Gets the value of the compromiseoccurrencedate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getCOMPROMISEOCCURRENCEDATE() {
                return compromiseoccurrencedate;
            }

            /**
             * Sets the value of the compromiseoccurrencedate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setCOMPROMISEOCCURRENCEDATE(
                XMLGregorianCalendar value) {
                this.compromiseoccurrencedate = value;
            }

            /**
             * Gets the value of the compromisedate property.
             * 
             * @return possible object is
             *         {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getCOMPROMISEDATE() {
                return compromisedate;
            }

            /**
             * Sets the value of the compromisedate property.
             * 
             * @param value allowed object is
             *            {@link XMLGregorianCalendar }
             * 
             */
            public void setCOMPROMISEDATE(XMLGregorianCalendar value) {
                this.compromisedate = value;
            }

            /**
             * Gets the value of the revokereasoncode property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getREVOKEREASONCODE() {
                return revokereasoncode;
            }

            /**
             * Sets the value of the revokereasoncode property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setREVOKEREASONCODE(Integer value) {
                this.revokereasoncode = value;
            }

            /**
             * Gets the value of the revokereasonmessage property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getREVOKEREASONMESSAGE() {
                return revokereasonmessage;
            }

            /**
             * Sets the value of the revokereasonmessage property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setREVOKEREASONMESSAGE(String value) {
                this.revokereasonmessage = value;
            }

        }

    }

}
