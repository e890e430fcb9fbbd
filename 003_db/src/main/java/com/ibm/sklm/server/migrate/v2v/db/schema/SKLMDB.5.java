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
 * <p>
 * Root element of the SKLM database document. Among its nested JAXB row holder
 * classes are those for the key policy, key store, key store reference and several
 * KMIP attribute tables. Each holder exposes a list of rows, and each row carries
 * its columns with getters and setters.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKEYPOLICYRN {

        // This list stays null until unmarshalling adds a Row or getRow() is first called. A
        // section with no Row elements can therefore leave it null. Read it only through getRow(),
        // which never returns null. "Row" here resolves to KMTKEYPOLICYRN.Row, not the Row of
        // another table.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKEYPOLICYRN.Row }
         * 
         * 
         */
        public List<KMTKEYPOLICYRN.Row> getRow() {
            // The first call allocates an empty list, and later calls return that same instance.
            // Rows added through the returned list are the ones marshalled, and there is no setter
            // to swap the list out.
            if (row == null) {
                row = new ArrayList<KMTKEYPOLICYRN.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}UUID"/>
         *         &lt;element ref="{}POLICYID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "policyid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // propOrder on this Row lists Java field names, not the upper-case XML names. Renaming
            // a field without updating propOrder makes JAXBContext creation fail with an
            // illegal-annotation error. A null UUID is not nillable, so on marshalling the element
            // is simply omitted.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "POLICYID", required = true)
            protected String policyid;
            // The dateTime schema type writes this value in xsd:dateTime form. An
            // XMLGregorianCalendar may carry no timezone, so two rows with equal printed times can
            // still differ in offset, or lack one. Compare them with that in mind.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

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
                // Accepts null without complaint. A null UUID is written as no element at all,
                // despite required = true on the field.
                this.uuid = value;
            }

            /**
             * Gets the value of the policyid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getPOLICYID() {
                return policyid;
            }

            /**
             * Sets the value of the policyid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setPOLICYID(String value) {
                this.policyid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // The caller's calendar object is stored as is, not copied. XMLGregorianCalendar
                // is mutable, so changing that object afterwards also changes this row and what
                // gets marshalled.
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKEYSTR {

        // Lazily created like every holder list. "Row" here is KMTKEYSTR.Row, whose eight columns
        // differ from the policy row's three, so rows cannot move between holders.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKEYSTR.Row }
         * 
         * 
         */
        public List<KMTKEYSTR.Row> getRow() {
            // Creates the list on first use and then always returns the same instance. Additions
            // made through it show up directly in the marshalled KMTKEYSTR section.
            if (row == null) {
                row = new ArrayList<KMTKEYSTR.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}UUID"/>
         *         &lt;element ref="{}KEYSTORELOCATION"/>
         *         &lt;element ref="{}KEYSTOREPWD"/>
         *         &lt;element ref="{}KEYSTORETYPE"/>
         *         &lt;element ref="{}KEYSTORENAME"/>
         *         &lt;element ref="{}USERID"/>
         *         &lt;element ref="{}VERSION"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "keystorelocation",
            "keystorepwd",
            "keystoretype",
            "keystorename",
            "userid",
            "version",
            "lastupdatetimestamp"
        })
        public static class Row {

            // The order of the names in propOrder sets the element order on output: UUID first,
            // LAST_UPDATE_TIMESTAMP last. It must stay in step with the schema sequence for other
            // readers of the document.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // Not nillable, so a null location disappears from the output rather than showing up
            // as an xsi:nil element.
            @XmlElement(name = "KEYSTORELOCATION", required = true)
            protected String keystorelocation;
            // nillable lets a null password be written as an empty xsi:nil element, so KEYSTOREPWD
            // is present in every row even when it has no value.
            @XmlElement(name = "KEYSTOREPWD", required = true, nillable = true)
            protected String keystorepwd;
            // Nillable like the password. Null and xsi:nil map to each other in both directions.
            @XmlElement(name = "KEYSTORETYPE", required = true, nillable = true)
            protected String keystoretype;
            // Not nillable. A null name drops the KEYSTORENAME element from the marshalled row.
            @XmlElement(name = "KEYSTORENAME", required = true)
            protected String keystorename;
            // Nillable. A row without a user id still carries a USERID element marked nil.
            @XmlElement(name = "USERID", required = true, nillable = true)
            protected String userid;
            // A primitive int, so every marshalled row contains a VERSION element. An unset value
            // is written as 0, and a missing element reads back as 0.
            @XmlElement(name = "VERSION")
            protected int version;
            // Holds the mutable calendar reference passed to the setter. The dateTime lexical form
            // includes a timezone only if one was set.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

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
             * Gets the value of the keystorelocation property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYSTORELOCATION() {
                return keystorelocation;
            }

            /**
             * Sets the value of the keystorelocation property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYSTORELOCATION(String value) {
                this.keystorelocation = value;
            }

            /**
             * Gets the value of the keystorepwd property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYSTOREPWD() {
                return keystorepwd;
            }

            /**
             * Sets the value of the keystorepwd property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYSTOREPWD(String value) {
                this.keystorepwd = value;
            }

            /**
             * Gets the value of the keystoretype property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYSTORETYPE() {
                return keystoretype;
            }

            /**
             * Sets the value of the keystoretype property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYSTORETYPE(String value) {
                this.keystoretype = value;
            }

            /**
             * Gets the value of the keystorename property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYSTORENAME() {
                return keystorename;
            }

            /**
             * Sets the value of the keystorename property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYSTORENAME(String value) {
                this.keystorename = value;
            }

            /**
             * Gets the value of the userid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getUSERID() {
                return userid;
            }

            /**
             * Sets the value of the userid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setUSERID(String value) {
                this.userid = value;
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
                // No range check. Any int, including negatives, is stored and written as given.
                this.version = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // The reference is stored without a copy. Later edits to the passed calendar
                // change this row.
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKEYSTRRN {

        // Lazily created. "Row" here means KMTKEYSTRRN.Row, which links to a key store through
        // KEYSTOREID.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKEYSTRRN.Row }
         * 
         * 
         */
        public List<KMTKEYSTRRN.Row> getRow() {
            // Returns the single live list, creating it empty the first time. The getter never
            // yields null.
            if (row == null) {
                row = new ArrayList<KMTKEYSTRRN.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}UUID"/>
         *         &lt;element ref="{}KEYSTOREID"/>
         *         &lt;element ref="{}ALIAS"/>
         *         &lt;element ref="{}KEYPASSWORD"/>
         *         &lt;element ref="{}DEVICE_TYPE_ID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "keystoreid",
            "alias",
            "keypassword",
            "devicetypeid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Field order in propOrder fixes the output order. The UUID is dropped from the output
            // when null because it is not nillable.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // A plain String with no nillable flag. A null key store id means the element is
            // missing from the marshalled row.
            @XmlElement(name = "KEYSTOREID", required = true)
            protected String keystoreid;
            // Not nillable. A null alias is left out of the output.
            @XmlElement(name = "ALIAS", required = true)
            protected String alias;
            // Nillable. A null key password still yields a KEYPASSWORD element carrying xsi:nil,
            // unlike the alias above.
            @XmlElement(name = "KEYPASSWORD", required = true, nillable = true)
            protected String keypassword;
            // The Java field is a primitive short, so it starts at 0 even without the
            // defaultValue. A row built in code, or read from XML lacking DEVICE_TYPE_ID, holds 0
            // either way. The declared "0" and the Java default agree, so changing one alone would
            // make the two paths disagree.
            @XmlElement(name = "DEVICE_TYPE_ID", defaultValue = "0")
            protected short devicetypeid;
            // The dateTime value is written from whatever timezone state the calendar has. An
            // undefined timezone is written without an offset.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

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
             * Gets the value of the keystoreid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYSTOREID() {
                return keystoreid;
            }

            /**
             * Sets the value of the keystoreid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYSTOREID(String value) {
                this.keystoreid = value;
            }

            /**
             * Gets the value of the alias property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getALIAS() {
                return alias;
            }

            /**
             * Sets the value of the alias property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setALIAS(String value) {
                this.alias = value;
            }

            /**
             * Gets the value of the keypassword property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYPASSWORD() {
                return keypassword;
            }

            /**
             * Sets the value of the keypassword property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setKEYPASSWORD(String value) {
                this.keypassword = value;
            }

            /**
             * Gets the value of the devicetypeid property.
             * 
             */
            public short getDEVICETYPEID() {
                return devicetypeid;
            }

            /**
             * Sets the value of the devicetypeid property.
             * 
             */
            public void setDEVICETYPEID(short value) {
                // No range check beyond the short type. Values are limited to -32768 to 32767.
                this.devicetypeid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // The calendar is kept by reference, not copied.
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRALTERNATIVENAME {

        // Lazily created list of KMTKMIPATTRALTERNATIVENAME.Row entries, keyed back to an object
        // through MANAGED_OBJECT_UUID.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRALTERNATIVENAME.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRALTERNATIVENAME.Row> getRow() {
            // Allocates on first use and returns the same list afterwards, so appended rows are
            // marshalled in insertion order.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRALTERNATIVENAME.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}MANAGED_OBJECT_UUID"/>
         *         &lt;element ref="{}ALTERNATIVE_NAME"/>
         *         &lt;element ref="{}TYPE"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "managedobjectuuid",
            "alternativename",
            "type",
            "indexid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // A null managed object id is omitted rather than written as nil, because the field is
            // not nillable.
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            // Not nillable in this table. In the certificate issuer and subject rows,
            // ALTERNATIVE_NAME is nillable, so a null there is written as nil instead of being
            // dropped.
            @XmlElement(name = "ALTERNATIVE_NAME", required = true)
            protected String alternativename;
            // A primitive short, unlike the nullable Integer TYPE in the custom-attribute row. A
            // missing element reads as 0, and 0 is always written back out.
            @XmlElement(name = "TYPE")
            protected short type;
            // A primitive short with range -32768 to 32767. Narrowing a larger int wraps, for
            // example (short) 40000 becomes 40000 - 65536 = -25536. An unset index is written as
            // 0.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // Holds the caller's calendar object. Its timezone, defined or not, shows in the
            // written dateTime.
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
             * Gets the value of the alternativename property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getALTERNATIVENAME() {
                return alternativename;
            }

            /**
             * Sets the value of the alternativename property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setALTERNATIVENAME(String value) {
                this.alternativename = value;
            }

            /**
             * Gets the value of the type property.
             * 
             */
            public short getTYPE() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             */
            public void setTYPE(short value) {
                this.type = value;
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
                // Stores any short value unchecked. Negative indexes are accepted and marshalled.
                this.indexid = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRAPPINFO {

        // Lazily created. Each KMTKMIPATTRAPPINFO.Row pairs a namespace with its info for one
        // managed object.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRAPPINFO.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRAPPINFO.Row> getRow() {
            // Returns the one live list, creating it empty when the section had no rows.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRAPPINFO.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}MANAGED_OBJECT_UUID"/>
         *         &lt;element ref="{}APP_NAMESPACE"/>
         *         &lt;element ref="{}APP_INFO"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "managedobjectuuid",
            "appnamespace",
            "appinfo",
            "indexid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Not nillable. A null managed object id leaves the element out of the output.
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            // Not nillable. A null namespace is omitted, and the row is then written with one
            // element fewer than its sequence.
            @XmlElement(name = "APP_NAMESPACE", required = true)
            protected String appnamespace;
            // Not nillable. A null APP_INFO is left out, just like the namespace above.
            @XmlElement(name = "APP_INFO", required = true)
            protected String appinfo;
            // A primitive short. An absent INDEX_ID reads as 0 and is always written, so the 0
            // index cannot mark a missing value.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // The timestamp stays a live reference to the caller's calendar.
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
             * Gets the value of the appnamespace property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getAPPNAMESPACE() {
                return appnamespace;
            }

            /**
             * Sets the value of the appnamespace property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setAPPNAMESPACE(String value) {
                this.appnamespace = value;
            }

            /**
             * Gets the value of the appinfo property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getAPPINFO() {
                return appinfo;
            }

            /**
             * Sets the value of the appinfo property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setAPPINFO(String value) {
                this.appinfo = value;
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
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // The calendar is not copied. Later mutation of the argument is seen by this row.
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRCERTISSUER {

        // Lazily created list of KMTKMIPATTRCERTISSUER.Row. It has the same columns as the subject
        // table's Row but is a separate type, so the lists do not accept each other's rows.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRCERTISSUER.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRCERTISSUER.Row> getRow() {
            // First use allocates an empty list. Later calls return that same list.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRCERTISSUER.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}CERT_UUID"/>
         *         &lt;element ref="{}ALTERNATIVE_NAME"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "certuuid",
            "alternativename",
            "indexid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Not nillable. A null certificate id is omitted on output.
            @XmlElement(name = "CERT_UUID", required = true)
            protected String certuuid;
            // Nillable, so a null issuer name is still written as an ALTERNATIVE_NAME element with
            // xsi:nil.
            @XmlElement(name = "ALTERNATIVE_NAME", required = true, nillable = true)
            protected String alternativename;
            // A primitive short. An unset index marshals as 0.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // The timestamp is a mutable reference shared with whoever called the setter.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the certuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getCERTUUID() {
                return certuuid;
            }

            /**
             * Sets the value of the certuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setCERTUUID(String value) {
                this.certuuid = value;
            }

            /**
             * Gets the value of the alternativename property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getALTERNATIVENAME() {
                return alternativename;
            }

            /**
             * Sets the value of the alternativename property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setALTERNATIVENAME(String value) {
                this.alternativename = value;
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
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // Stores the argument itself. No copy is taken.
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRCERTSUBJECT {

        // Lazily created list of KMTKMIPATTRCERTSUBJECT.Row. This type is distinct from the issuer
        // Row despite the identical columns.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRCERTSUBJECT.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRCERTSUBJECT.Row> getRow() {
            // Same lazy creation. The getter always returns the one live list, never null.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRCERTSUBJECT.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}CERT_UUID"/>
         *         &lt;element ref="{}ALTERNATIVE_NAME"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "certuuid",
            "alternativename",
            "indexid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Not nillable. A null certificate id drops the element.
            @XmlElement(name = "CERT_UUID", required = true)
            protected String certuuid;
            // Nillable, matching the issuer table. A null subject name is written as xsi:nil.
            @XmlElement(name = "ALTERNATIVE_NAME", required = true, nillable = true)
            protected String alternativename;
            // A primitive short limited to -32768 to 32767. An absent element reads as 0.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // Carries the caller's calendar reference and its timezone state.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the certuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getCERTUUID() {
                return certuuid;
            }

            /**
             * Sets the value of the certuuid property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setCERTUUID(String value) {
                this.certuuid = value;
            }

            /**
             * Gets the value of the alternativename property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getALTERNATIVENAME() {
                return alternativename;
            }

            /**
             * Sets the value of the alternativename property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setALTERNATIVENAME(String value) {
                this.alternativename = value;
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
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // Kept by reference, so mutating the passed calendar changes this row.
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRCRYPTOPARAMS {

        // Lazily created list of KMTKMIPATTRCRYPTOPARAMS.Row. It is the only row here whose four
        // algorithm columns are nullable Integers.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRCRYPTOPARAMS.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRCRYPTOPARAMS.Row> getRow() {
            // Allocates once and returns the same list afterwards, so added rows are marshalled.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRCRYPTOPARAMS.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}BLOCK_CIPHER_MODE"/>
         *         &lt;element ref="{}PADDING_METHOD"/>
         *         &lt;element ref="{}HASHING_ALGORITHM"/>
         *         &lt;element ref="{}ROLE_TYPE"/>
         *         &lt;element ref="{}MANAGED_OBJECT_UUID"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}RANDOM_IV"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "blockciphermode",
            "paddingmethod",
            "hashingalgorithm",
            "roletype",
            "managedobjectuuid",
            "indexid",
            "randomiv",
            "lastupdatetimestamp"
        })
        public static class Row {

            // BLOCK_CIPHER_MODE is a nullable Integer marked nillable. A nil element unmarshals to
            // null, and marshalling null writes an explicit xsi:nil element instead of leaving the
            // element out. Any code that unboxes getBLOCKCIPHERMODE() into an int must check for
            // null first, or it throws NullPointerException.
            @XmlElement(name = "BLOCK_CIPHER_MODE", required = true, type = Integer.class, nillable = true)
            protected Integer blockciphermode;
            // Same nullable Integer handling as the cipher mode: null and xsi:nil map to each
            // other, and 0 is a distinct real value.
            @XmlElement(name = "PADDING_METHOD", required = true, type = Integer.class, nillable = true)
            protected Integer paddingmethod;
            // This HASHING_ALGORITHM may be null. The HASHING_ALGORITHM in the digest row is a
            // primitive int that can never be null, so code copying between the two tables has to
            // decide what null becomes.
            @XmlElement(name = "HASHING_ALGORITHM", required = true, type = Integer.class, nillable = true)
            protected Integer hashingalgorithm;
            // Nullable like the three fields above. A null role type still produces a ROLE_TYPE
            // element carrying xsi:nil, so the sequence keeps all eight elements.
            @XmlElement(name = "ROLE_TYPE", required = true, type = Integer.class, nillable = true)
            protected Integer roletype;
            // Not nillable, unlike the four Integer columns above it. A null id is omitted rather
            // than written as nil.
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            // A primitive short. An unset index is always written as 0.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // A primitive short with no nil form. An absent RANDOM_IV reads as 0, and 0 is always
            // written back.
            @XmlElement(name = "RANDOM_IV")
            protected short randomiv;
            // Holds the caller's calendar reference. An undefined timezone is written without an
            // offset.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the blockciphermode property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getBLOCKCIPHERMODE() {
                return blockciphermode;
            }

            /**
             * Sets the value of the blockciphermode property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setBLOCKCIPHERMODE(Integer value) {
                // Accepts null. A null cipher mode is written as an xsi:nil element.
                this.blockciphermode = value;
            }

            /**
             * Gets the value of the paddingmethod property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getPADDINGMETHOD() {
                return paddingmethod;
            }

            /**
             * Sets the value of the paddingmethod property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setPADDINGMETHOD(Integer value) {
                this.paddingmethod = value;
            }

            /**
             * Gets the value of the hashingalgorithm property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getHASHINGALGORITHM() {
                return hashingalgorithm;
            }

            /**
             * Sets the value of the hashingalgorithm property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setHASHINGALGORITHM(Integer value) {
                this.hashingalgorithm = value;
            }

            /**
             * Gets the value of the roletype property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getROLETYPE() {
                return roletype;
            }

            /**
             * Sets the value of the roletype property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setROLETYPE(Integer value) {
                this.roletype = value;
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
             * Gets the value of the randomiv property.
             * 
             */
            public short getRANDOMIV() {
                return randomiv;
            }

            /**
             * Sets the value of the randomiv property.
             * 
             */
            public void setRANDOMIV(short value) {
                // Stores any short unchecked. The value is written as given.
                this.randomiv = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRCUSTOM {

        // Lazily created list of KMTKMIPATTRCUSTOM.Row, holding name and value pairs per managed
        // object.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRCUSTOM.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRCUSTOM.Row> getRow() {
            // Returns the one list, creating it empty when the section had no rows.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRCUSTOM.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}MANAGED_OBJECT_UUID"/>
         *         &lt;element ref="{}TYPE"/>
         *         &lt;element ref="{}ATTR_NAME"/>
         *         &lt;element ref="{}ATTR_VALUE"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "managedobjectuuid",
            "type",
            "attrname",
            "attrvalue",
            "indexid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // Not nillable. A null managed object id is left out on output.
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            // TYPE here is a nullable Integer, while TYPE in the alternative-name row is a
            // primitive short. A nil element reads back as null in this table, but the same
            // element can only be 0 or a number in the other.
            @XmlElement(name = "TYPE", required = true, type = Integer.class, nillable = true)
            protected Integer type;
            // Not nillable. A null ATTR_NAME is omitted, unlike a null TYPE, which is written as
            // nil.
            @XmlElement(name = "ATTR_NAME", required = true)
            protected String attrname;
            // Not nillable. A null value drops ATTR_VALUE from the written row.
            @XmlElement(name = "ATTR_VALUE", required = true)
            protected String attrvalue;
            // A primitive short. An absent INDEX_ID reads as 0.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // A mutable calendar reference shared with the setter's caller.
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
             * Gets the value of the type property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getTYPE() {
                return type;
            }

            /**
             * Sets the value of the type property.
             * 
             * @param value allowed object is {@link Integer }
             * 
             */
            public void setTYPE(Integer value) {
                // Accepts null, which marshals as xsi:nil. Readers must null-check before
                // unboxing.
                this.type = value;
            }

            /**
             * Gets the value of the attrname property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getATTRNAME() {
                return attrname;
            }

            /**
             * Sets the value of the attrname property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setATTRNAME(String value) {
                this.attrname = value;
            }

            /**
             * Gets the value of the attrvalue property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getATTRVALUE() {
                return attrvalue;
            }

            /**
             * Sets the value of the attrvalue property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setATTRVALUE(String value) {
                this.attrvalue = value;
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
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }


    /**
     * <p>
     * Java class for anonymous complex type
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}Row" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTKMIPATTRDIGEST {

        // Lazily created list of KMTKMIPATTRDIGEST.Row entries.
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
         * Objects of the following type(s) are allowed in the list {@link KMTKMIPATTRDIGEST.Row }
         * 
         * 
         */
        public List<KMTKMIPATTRDIGEST.Row> getRow() {
            // First use creates an empty list. The same instance is returned from then on.
            if (row == null) {
                row = new ArrayList<KMTKMIPATTRDIGEST.Row>();
            }
            return this.row;
        }


        /**
         * <p>
         * Java class for anonymous complex type
         * 
         * <p>
         * The following schema fragment specifies the expected content
         * contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}HASHING_ALGORITHM"/>
         *         &lt;element ref="{}DIGEST_VALUE"/>
         *         &lt;element ref="{}MANAGED_OBJECT_UUID"/>
         *         &lt;element ref="{}INDEX_ID"/>
         *         &lt;element ref="{}KEY_FORMAT"/>
         *         &lt;element ref="{}LAST_UPDATE_TIMESTAMP"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "hashingalgorithm",
            "digestvalue",
            "managedobjectuuid",
            "indexid",
            "keyformat",
            "lastupdatetimestamp"
        })
        public static class Row {

            // This is a primitive int with no required or nillable flag. An absent element leaves
            // 0, and the marshaller always writes a value. A stored 0 therefore cannot be told
            // apart from a column that was never filled.
            @XmlElement(name = "HASHING_ALGORITHM")
            protected int hashingalgorithm;
            // Not nillable. A null digest value is omitted from the output.
            @XmlElement(name = "DIGEST_VALUE", required = true)
            protected String digestvalue;
            // Not nillable. A null managed object id is left out.
            @XmlElement(name = "MANAGED_OBJECT_UUID", required = true)
            protected String managedobjectuuid;
            // A primitive short. An unset index marshals as 0.
            @XmlElement(name = "INDEX_ID")
            protected short indexid;
            // A primitive short. A missing KEY_FORMAT reads as 0 and is always written, so 0 also
            // stands for absent.
            @XmlElement(name = "KEY_FORMAT")
            protected short keyformat;
            // Holds the caller's calendar by reference, with whatever timezone it has.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the hashingalgorithm property.
             * 
             */
            public int getHASHINGALGORITHM() {
                return hashingalgorithm;
            }

            /**
             * Sets the value of the hashingalgorithm property.
             * 
             */
            public void setHASHINGALGORITHM(int value) {
                // No range check. Any int is stored and written, including 0, which also results
                // from a missing element.
                this.hashingalgorithm = value;
            }

            /**
             * Gets the value of the digestvalue property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getDIGESTVALUE() {
                return digestvalue;
            }

            /**
             * Sets the value of the digestvalue property.
             * 
             * @param value allowed object is {@link String }
             * 
             */
            public void setDIGESTVALUE(String value) {
                this.digestvalue = value;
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
             * Gets the value of the keyformat property.
             * 
             */
            public short getKEYFORMAT() {
                return keyformat;
            }

            /**
             * Sets the value of the keyformat property.
             * 
             */
            public void setKEYFORMAT(short value) {
                this.keyformat = value;
            }

            /**
             * Gets the value of the lastupdatetimestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getLASTUPDATETIMESTAMP() {
                return lastupdatetimestamp;
            }

            /**
             * Sets the value of the lastupdatetimestamp property.
             * 
             * @param value allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // The calendar argument is stored directly, so changes made to it later are seen
                // here.
                this.lastupdatetimestamp = value;
            }

        }

    }

}
