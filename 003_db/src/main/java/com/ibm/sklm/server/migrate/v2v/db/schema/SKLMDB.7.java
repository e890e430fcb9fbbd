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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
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
    public static class KMTKMIPOBJECTSECRETDATA {

        // The XML element is "Row" while the Java property is "row". propOrder names the field, so
        // the two must change together. Every table class uses the same unqualified element name
        // "Row", and the declared list type decides which Row class gets built.
        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTKMIPOBJECTSECRETDATA.Row> row;

        /**
         * Gets the value of the row property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the row property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getRow().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link KMTKMIPOBJECTSECRETDATA.Row }
         *
         *
         */
        public List<SKLMDB.KMTKMIPOBJECTSECRETDATA.Row> getRow() {
            // The list is created on first call, so callers never see null. A table with no Row
            // elements (minOccurs 0) still gives an empty list once it is asked for.
            if (row == null) {
                // ArrayList keeps insertion order. That order is the one in which rows are
                // marshalled and in which unmarshalled rows appear.
                row = new ArrayList<SKLMDB.KMTKMIPOBJECTSECRETDATA.Row>();
            }
            return this.row;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}UUID"/>
         *         &lt;element ref="{}TYPE"/>
         *         &lt;element ref="{}CRYPTO_LENGTH"/>
         *         &lt;element ref="{}ACTIVATIONDATE"/>
         *         &lt;element ref="{}DEACTIVATION_DATE"/>
         *         &lt;element ref="{}ARCHIVE_DATE"/>
         *         &lt;element ref="{}INITIAL_DATE"/>
         *         &lt;element ref="{}LAST_CHANGED_DATE"/>
         *         &lt;element ref="{}DESTROYDATE"/>
         *         &lt;element ref="{}COMPROMISE_OCCURRENCE_DATE"/>
         *         &lt;element ref="{}COMPROMISEDATE"/>
         *         &lt;element ref="{}REVOKE_REASON_CODE"/>
         *         &lt;element ref="{}REVOKE_REASON_MESSAGE"/>
         *         &lt;element ref="{}CONTACT_INFO"/>
         *         &lt;element ref="{}ALIAS"/>
         *         &lt;element ref="{}KEYPASSWORD"/>
         *         &lt;element ref="{}KEYSTORE_UUID"/>
         *         &lt;element ref="{}VERSION"/>
         *         &lt;element ref="{}OPERATIONAL_POLICY"/>
         *         &lt;element ref="{}OWNER"/>
         *         &lt;element ref="{}LEASE_TIME"/>
         *         &lt;element ref="{}PREVSTATE"/>
         *         &lt;element ref="{}FORMAT"/>
         *         &lt;element ref="{}CRYPTO_USAGE"/>
         *         &lt;element ref="{}ORIGINAL_CREATION_DATE"/>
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
            "type",
            "cryptolength",
            "activationdate",
            "deactivationdate",
            "archivedate",
            "initialdate",
            "lastchangeddate",
            "destroydate",
            "compromiseoccurrencedate",
            "compromisedate",
            "revokereasoncode",
            "revokereasonmessage",
            "contactinfo",
            "alias",
            "keypassword",
            "keystoreuuid",
            "version",
            "operationalpolicy",
            "owner",
            "leasetime",
            "prevstate",
            "format",
            "cryptousage",
            "originalcreationdate"
        })
        public static class Row {

            // UUID is required and not nillable. JAXB does not enforce required by itself, so a
            // null UUID is simply left out on marshal and only schema validation notices.
            // propOrder lists these Java field names, not the element names, so renaming a field
            // without updating propOrder makes JAXBContext creation fail.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // TYPE is a primitive int with neither required nor nillable. A Row without a TYPE
            // element unmarshals to 0, which cannot be told apart from an explicit 0, and
            // marshalling always writes the element because an int is never null.
            @XmlElement(name = "TYPE")
            protected int type;
            // type = Integer.class together with nillable = true means a null value is written as
            // an empty element carrying xsi:nil="true" instead of being left out. The sequence
            // therefore keeps every element, and reading xsi:nil back gives null, not 0.
            @XmlElement(name = "CRYPTO_LENGTH", required = true, type = Integer.class, nillable = true)
            protected Integer cryptolength;
            // The dateTime schema type makes JAXB read and write this calendar in xs:dateTime
            // lexical form. Fields the calendar leaves undefined, such as the timezone, stay
            // undefined through a round trip and are not filled in from the local zone.
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            @XmlElement(name = "DEACTIVATION_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar deactivationdate;
            @XmlElement(name = "ARCHIVE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar archivedate;
            // INITIAL_DATE and LAST_CHANGED_DATE are the only dates in this row that are required
            // without being nillable. A null value drops the element entirely rather than writing
            // xsi:nil as the other dates do.
            @XmlElement(name = "INITIAL_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar initialdate;
            // LAST_CHANGED_DATE follows the same rule as INITIAL_DATE. A null is omitted on output
            // instead of being written as a nil element.
            @XmlElement(name = "LAST_CHANGED_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastchangeddate;
            @XmlElement(name = "DESTROYDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar destroydate;
            // Unlike the other dates in this row, this element is typed Object with no dateTime
            // schema type, so its runtime class comes from the document. With an xsi:type it is
            // bound to that type, without one JAXB returns a DOM Element, and xsi:nil gives null.
            // Check the class before treating it as a date.
            @XmlElement(name = "COMPROMISE_OCCURRENCE_DATE", required = true, nillable = true)
            protected Object compromiseoccurrencedate;
            // COMPROMISEDATE has the same Object typing as COMPROMISE_OCCURRENCE_DATE. A String or
            // calendar stored here is marshalled with an xsi:type attribute naming its schema
            // type, so it is not written the way the XMLGregorianCalendar dates in this row are.
            @XmlElement(name = "COMPROMISEDATE", required = true, nillable = true)
            protected Object compromisedate;
            // REVOKE_REASON_CODE is boxed and nillable for the same reason as CRYPTO_LENGTH. null
            // marshals as xsi:nil and never as a default number.
            @XmlElement(name = "REVOKE_REASON_CODE", required = true, type = Integer.class, nillable = true)
            protected Integer revokereasoncode;
            @XmlElement(name = "REVOKE_REASON_MESSAGE", required = true, nillable = true)
            protected String revokereasonmessage;
            @XmlElement(name = "CONTACT_INFO", required = true, nillable = true)
            protected String contactinfo;
            // ALIAS is required without nillable as well. A null value is omitted rather than
            // written as nil.
            @XmlElement(name = "ALIAS", required = true)
            protected String alias;
            // KEYPASSWORD is an ordinary nillable String. JAXB writes whatever text the field
            // holds and does not transform it.
            @XmlElement(name = "KEYPASSWORD", required = true, nillable = true)
            protected String keypassword;
            // KEYSTORE_UUID is required and not nillable, like UUID. A null value leaves the
            // element out of the output.
            @XmlElement(name = "KEYSTORE_UUID", required = true)
            protected String keystoreuuid;
            // VERSION follows the same primitive rule as TYPE. It reads as 0 when absent and is
            // always written on output.
            @XmlElement(name = "VERSION")
            protected int version;
            @XmlElement(name = "OPERATIONAL_POLICY", required = true, nillable = true)
            protected String operationalpolicy;
            @XmlElement(name = "OWNER", required = true, nillable = true)
            protected String owner;
            // LEASE_TIME is nillable and boxed. A null value stays null on output, written as
            // xsi:nil, and is never turned into 0.
            @XmlElement(name = "LEASE_TIME", required = true, type = Integer.class, nillable = true)
            protected Integer leasetime;
            // PREVSTATE works the same way. An absent or nil state reads as null, which callers
            // must tell apart from any numeric state.
            @XmlElement(name = "PREVSTATE", required = true, type = Integer.class, nillable = true)
            protected Integer prevstate;
            // FORMAT maps to xs:short, so its values must lie between -32768 and 32767. A number
            // such as 40000 in the document does not fit a Short.
            @XmlElement(name = "FORMAT", required = true, type = Short.class, nillable = true)
            protected Short format;
            @XmlElement(name = "CRYPTO_USAGE", required = true, nillable = true)
            protected String cryptousage;
            // ORIGINAL_CREATION_DATE is also Object rather than XMLGregorianCalendar. What a
            // reader gets depends on the xsi:type in the input, and a missing xsi:type yields a
            // DOM Element, so callers cannot cast it to a calendar without checking.
            @XmlElement(name = "ORIGINAL_CREATION_DATE", required = true, nillable = true)
            protected Object originalcreationdate;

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
                // Setting null here does not produce xsi:nil, because UUID is not nillable. The
                // element disappears from the output instead, which breaks the required sequence
                // for any validating reader.
                this.uuid = value;
            }

            /**
             * Gets the value of the type property.
             *
             */
            public int getTYPE() {
                // Returns 0 both when the document held 0 and when TYPE was absent. The primitive
                // field keeps no separate "missing" state.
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
             * Gets the value of the cryptolength property.
             *
             * @return
             *     possible object is
             *     {@link Integer }
             *
             */
            public Integer getCRYPTOLENGTH() {
                // CRYPTO_LENGTH is nillable and boxed, so null is a legal result. Unboxing to int
                // without a check fails on rows read with xsi:nil.
                return cryptolength;
            }

            /**
             * Sets the value of the cryptolength property.
             *
             * @param value
             *     allowed object is
             *     {@link Integer }
             *
             */
            public void setCRYPTOLENGTH(Integer value) {
                this.cryptolength = value;
            }

            /**
             * Gets the value of the activationdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getACTIVATIONDATE() {
                // The stored calendar is returned itself, not a copy. XMLGregorianCalendar is
                // mutable, so changing the returned object also changes this row.
                return activationdate;
            }

            /**
             * Sets the value of the activationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }

            /**
             * Gets the value of the deactivationdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getDEACTIVATIONDATE() {
                return deactivationdate;
            }

            /**
             * Sets the value of the deactivationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setDEACTIVATIONDATE(XMLGregorianCalendar value) {
                this.deactivationdate = value;
            }

            /**
             * Gets the value of the archivedate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getARCHIVEDATE() {
                return archivedate;
            }

            /**
             * Sets the value of the archivedate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setARCHIVEDATE(XMLGregorianCalendar value) {
                this.archivedate = value;
            }

            /**
             * Gets the value of the initialdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getINITIALDATE() {
                return initialdate;
            }

            /**
             * Sets the value of the initialdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setINITIALDATE(XMLGregorianCalendar value) {
                this.initialdate = value;
            }

            /**
             * Gets the value of the lastchangeddate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getLASTCHANGEDDATE() {
                return lastchangeddate;
            }

            /**
             * Sets the value of the lastchangeddate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setLASTCHANGEDDATE(XMLGregorianCalendar value) {
                this.lastchangeddate = value;
            }

            /**
             * Gets the value of the destroydate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getDESTROYDATE() {
                return destroydate;
            }

            /**
             * Sets the value of the destroydate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setDESTROYDATE(XMLGregorianCalendar value) {
                this.destroydate = value;
            }

            /**
             * Gets the value of the compromiseoccurrencedate property.
             *
             * @return
             *     possible object is
             *     {@link Object }
             *
             */
            public Object getCOMPROMISEOCCURRENCEDATE() {
                // The value may be a DOM Element, a bound schema type or null, depending on how
                // the element appeared in the input. Test it with instanceof rather than casting.
                return compromiseoccurrencedate;
            }

            /**
             * Sets the value of the compromiseoccurrencedate property.
             *
             * @param value
             *     allowed object is
             *     {@link Object }
             *
             */
            public void setCOMPROMISEOCCURRENCEDATE(Object value) {
                this.compromiseoccurrencedate = value;
            }

            /**
             * Gets the value of the compromisedate property.
             *
             * @return
             *     possible object is
             *     {@link Object }
             *
             */
            public Object getCOMPROMISEDATE() {
                return compromisedate;
            }

            /**
             * Sets the value of the compromisedate property.
             *
             * @param value
             *     allowed object is
             *     {@link Object }
             *
             */
            public void setCOMPROMISEDATE(Object value) {
                this.compromisedate = value;
            }

            /**
             * Gets the value of the revokereasoncode property.
             *
             * @return
             *     possible object is
             *     {@link Integer }
             *
             */
            public Integer getREVOKEREASONCODE() {
                return revokereasoncode;
            }

            /**
             * Sets the value of the revokereasoncode property.
             *
             * @param value
             *     allowed object is
             *     {@link Integer }
             *
             */
            public void setREVOKEREASONCODE(Integer value) {
                this.revokereasoncode = value;
            }

            /**
             * Gets the value of the revokereasonmessage property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getREVOKEREASONMESSAGE() {
                return revokereasonmessage;
            }

            /**
             * Sets the value of the revokereasonmessage property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setREVOKEREASONMESSAGE(String value) {
                this.revokereasonmessage = value;
            }

            /**
             * Gets the value of the contactinfo property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCONTACTINFO() {
                return contactinfo;
            }

            /**
             * Sets the value of the contactinfo property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCONTACTINFO(String value) {
                this.contactinfo = value;
            }

            /**
             * Gets the value of the alias property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getALIAS() {
                return alias;
            }

            /**
             * Sets the value of the alias property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setALIAS(String value) {
                this.alias = value;
            }

            /**
             * Gets the value of the keypassword property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getKEYPASSWORD() {
                return keypassword;
            }

            /**
             * Sets the value of the keypassword property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setKEYPASSWORD(String value) {
                this.keypassword = value;
            }

            /**
             * Gets the value of the keystoreuuid property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getKEYSTOREUUID() {
                return keystoreuuid;
            }

            /**
             * Sets the value of the keystoreuuid property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setKEYSTOREUUID(String value) {
                this.keystoreuuid = value;
            }

            /**
             * Gets the value of the version property.
             *
             */
            public int getVERSION() {
                // Always returns a number. An absent VERSION element reads as 0.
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
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getOPERATIONALPOLICY() {
                return operationalpolicy;
            }

            /**
             * Sets the value of the operationalpolicy property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setOPERATIONALPOLICY(String value) {
                this.operationalpolicy = value;
            }

            /**
             * Gets the value of the owner property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getOWNER() {
                return owner;
            }

            /**
             * Sets the value of the owner property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setOWNER(String value) {
                this.owner = value;
            }

            /**
             * Gets the value of the leasetime property.
             *
             * @return
             *     possible object is
             *     {@link Integer }
             *
             */
            public Integer getLEASETIME() {
                return leasetime;
            }

            /**
             * Sets the value of the leasetime property.
             *
             * @param value
             *     allowed object is
             *     {@link Integer }
             *
             */
            public void setLEASETIME(Integer value) {
                this.leasetime = value;
            }

            /**
             * Gets the value of the prevstate property.
             *
             * @return
             *     possible object is
             *     {@link Integer }
             *
             */
            public Integer getPREVSTATE() {
                return prevstate;
            }

            /**
             * Sets the value of the prevstate property.
             *
             * @param value
             *     allowed object is
             *     {@link Integer }
             *
             */
            public void setPREVSTATE(Integer value) {
                this.prevstate = value;
            }

            /**
             * Gets the value of the format property.
             *
             * @return
             *     possible object is
             *     {@link Short }
             *
             */
            public Short getFORMAT() {
                // A null return means FORMAT was xsi:nil or was never set. Unboxing it to short
                // without a check throws NullPointerException.
                return format;
            }

            /**
             * Sets the value of the format property.
             *
             * @param value
             *     allowed object is
             *     {@link Short }
             *
             */
            public void setFORMAT(Short value) {
                this.format = value;
            }

            /**
             * Gets the value of the cryptousage property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCRYPTOUSAGE() {
                return cryptousage;
            }

            /**
             * Sets the value of the cryptousage property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCRYPTOUSAGE(String value) {
                this.cryptousage = value;
            }

            /**
             * Gets the value of the originalcreationdate property.
             *
             * @return
             *     possible object is
             *     {@link Object }
             *
             */
            public Object getORIGINALCREATIONDATE() {
                return originalcreationdate;
            }

            /**
             * Sets the value of the originalcreationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link Object }
             *
             */
            public void setORIGINALCREATIONDATE(Object value) {
                this.originalcreationdate = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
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
    public static class KMTKMIPOBJECTTEMPLATE {

        // The template table also names its element "Row". This list's declared type makes JAXB
        // build SKLMDB.KMTKMIPOBJECTTEMPLATE.Row, not the secret data Row, even though the element
        // names match.
        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTKMIPOBJECTTEMPLATE.Row> row;

        /**
         * Gets the value of the row property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the row property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getRow().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link SKLMDB.KMTKMIPOBJECTTEMPLATE.Row }
         *
         *
         */
        public List<SKLMDB.KMTKMIPOBJECTTEMPLATE.Row> getRow() {
            // The list is created lazily here too. A template table with no rows returns an empty
            // list and never null.
            if (row == null) {
                // The order in which rows are added is the order in which they are written back
                // out.
                row = new ArrayList<SKLMDB.KMTKMIPOBJECTTEMPLATE.Row>();
            }
            return this.row;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}UUID"/>
         *         &lt;element ref="{}ALGORITHM"/>
         *         &lt;element ref="{}CRYPTO_LENGTH"/>
         *         &lt;element ref="{}CONTACT_INFO"/>
         *         &lt;element ref="{}INITIAL_DATE"/>
         *         &lt;element ref="{}ACTIVATIONDATE"/>
         *         &lt;element ref="{}DESTROYDATE"/>
         *         &lt;element ref="{}ARCHIVE_DATE"/>
         *         &lt;element ref="{}LAST_CHANGED_DATE"/>
         *         &lt;element ref="{}CRYPTO_USAGE"/>
         *         &lt;element ref="{}PROCESS_START_DATE"/>
         *         &lt;element ref="{}PROTECT_STOP_DATE"/>
         *         &lt;element ref="{}DEACTIVATION_DATE"/>
         *         &lt;element ref="{}VERSION"/>
         *         &lt;element ref="{}USAGE_VALUE"/>
         *         &lt;element ref="{}USAGE_TOTAL"/>
         *         &lt;element ref="{}USAGE_LIMIT_TYPE"/>
         *         &lt;element ref="{}OWNER"/>
         *         &lt;element ref="{}OPERATIONAL_POLICY"/>
         *         &lt;element ref="{}BODY_UUID"/>
         *         &lt;element ref="{}ORIGINAL_CREATION_DATE"/>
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
            "algorithm",
            "cryptolength",
            "contactinfo",
            "initialdate",
            "activationdate",
            "destroydate",
            "archivedate",
            "lastchangeddate",
            "cryptousage",
            "processstartdate",
            "protectstopdate",
            "deactivationdate",
            "version",
            "usagevalue",
            "usagetotal",
            "usagelimittype",
            "owner",
            "operationalpolicy",
            "bodyuuid",
            "originalcreationdate"
        })
        public static class Row {

            // The template UUID is required and not nillable. When it is null, JAXB omits the
            // element instead of marking it nil.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // ALGORITHM is nillable. A null value is written as an empty element with
            // xsi:nil="true", so the sequence position stays filled.
            @XmlElement(name = "ALGORITHM", required = true, nillable = true)
            protected String algorithm;
            @XmlElement(name = "CRYPTO_LENGTH", required = true, type = Integer.class, nillable = true)
            protected Integer cryptolength;
            @XmlElement(name = "CONTACT_INFO", required = true, nillable = true)
            protected String contactinfo;
            // In this table INITIAL_DATE precedes ACTIVATIONDATE, unlike the secret data row. Each
            // Row's propOrder is separate, and copying one class's order to another would reorder
            // its output.
            @XmlElement(name = "INITIAL_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar initialdate;
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            @XmlElement(name = "DESTROYDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar destroydate;
            @XmlElement(name = "ARCHIVE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar archivedate;
            @XmlElement(name = "LAST_CHANGED_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastchangeddate;
            @XmlElement(name = "CRYPTO_USAGE", required = true, nillable = true)
            protected String cryptousage;
            // PROCESS_START_DATE and PROTECT_STOP_DATE appear only in the template rows shown.
            // Both are nillable dateTime values, so null is written as xsi:nil.
            @XmlElement(name = "PROCESS_START_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar processstartdate;
            @XmlElement(name = "PROTECT_STOP_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar protectstopdate;
            @XmlElement(name = "DEACTIVATION_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar deactivationdate;
            // In the template row, VERSION is again a primitive int. An absent element reads back
            // as 0, and the element is present in every marshalled row.
            @XmlElement(name = "VERSION")
            protected int version;
            // USAGE_VALUE maps to xs:decimal as a BigDecimal, which keeps the scale as written.
            // For example, "1.50" and "1.5" are unequal under equals() but equal under
            // compareTo().
            @XmlElement(name = "USAGE_VALUE", required = true, nillable = true)
            protected BigDecimal usagevalue;
            // USAGE_TOTAL has the same BigDecimal scale behaviour. Compare it with USAGE_VALUE
            // through compareTo, because equals would fail for 2.0 against 2.
            @XmlElement(name = "USAGE_TOTAL", required = true, nillable = true)
            protected BigDecimal usagetotal;
            // USAGE_LIMIT_TYPE is a nillable Short, so it can be null, and any value must stay
            // within -32768..32767.
            @XmlElement(name = "USAGE_LIMIT_TYPE", required = true, type = Short.class, nillable = true)
            protected Short usagelimittype;
            @XmlElement(name = "OWNER", required = true, nillable = true)
            protected String owner;
            @XmlElement(name = "OPERATIONAL_POLICY", required = true, nillable = true)
            protected String operationalpolicy;
            // BODY_UUID, unlike UUID, is nillable. A template row may carry it as xsi:nil, and
            // callers get null.
            @XmlElement(name = "BODY_UUID", required = true, nillable = true)
            protected String bodyuuid;
            // As in the secret data row, ORIGINAL_CREATION_DATE is typed Object. Its Java class
            // depends on the xsi:type in the document and may be a DOM Element, so it needs a type
            // check before use.
            @XmlElement(name = "ORIGINAL_CREATION_DATE", required = true, nillable = true)
            protected Object originalcreationdate;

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
             * Gets the value of the algorithm property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getALGORITHM() {
                return algorithm;
            }

            /**
             * Sets the value of the algorithm property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setALGORITHM(String value) {
                this.algorithm = value;
            }

            /**
             * Gets the value of the cryptolength property.
             *
             * @return
             *     possible object is
             *     {@link Integer }
             *
             */
            public Integer getCRYPTOLENGTH() {
                // CRYPTO_LENGTH is boxed and may be null in template rows. Check for null before
                // unboxing.
                return cryptolength;
            }

            /**
             * Sets the value of the cryptolength property.
             *
             * @param value
             *     allowed object is
             *     {@link Integer }
             *
             */
            public void setCRYPTOLENGTH(Integer value) {
                this.cryptolength = value;
            }

            /**
             * Gets the value of the contactinfo property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCONTACTINFO() {
                return contactinfo;
            }

            /**
             * Sets the value of the contactinfo property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCONTACTINFO(String value) {
                this.contactinfo = value;
            }

            /**
             * Gets the value of the initialdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getINITIALDATE() {
                return initialdate;
            }

            /**
             * Sets the value of the initialdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setINITIALDATE(XMLGregorianCalendar value) {
                this.initialdate = value;
            }

            /**
             * Gets the value of the activationdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getACTIVATIONDATE() {
                return activationdate;
            }

            /**
             * Sets the value of the activationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }

            /**
             * Gets the value of the destroydate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getDESTROYDATE() {
                return destroydate;
            }

            /**
             * Sets the value of the destroydate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setDESTROYDATE(XMLGregorianCalendar value) {
                this.destroydate = value;
            }

            /**
             * Gets the value of the archivedate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getARCHIVEDATE() {
                return archivedate;
            }

            /**
             * Sets the value of the archivedate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setARCHIVEDATE(XMLGregorianCalendar value) {
                this.archivedate = value;
            }

            /**
             * Gets the value of the lastchangeddate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getLASTCHANGEDDATE() {
                return lastchangeddate;
            }

            /**
             * Sets the value of the lastchangeddate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setLASTCHANGEDDATE(XMLGregorianCalendar value) {
                this.lastchangeddate = value;
            }

            /**
             * Gets the value of the cryptousage property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCRYPTOUSAGE() {
                return cryptousage;
            }

            /**
             * Sets the value of the cryptousage property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCRYPTOUSAGE(String value) {
                this.cryptousage = value;
            }

            /**
             * Gets the value of the processstartdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getPROCESSSTARTDATE() {
                return processstartdate;
            }

            /**
             * Sets the value of the processstartdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setPROCESSSTARTDATE(XMLGregorianCalendar value) {
                this.processstartdate = value;
            }

            /**
             * Gets the value of the protectstopdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getPROTECTSTOPDATE() {
                return protectstopdate;
            }

            /**
             * Sets the value of the protectstopdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setPROTECTSTOPDATE(XMLGregorianCalendar value) {
                this.protectstopdate = value;
            }

            /**
             * Gets the value of the deactivationdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getDEACTIVATIONDATE() {
                return deactivationdate;
            }

            /**
             * Sets the value of the deactivationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setDEACTIVATIONDATE(XMLGregorianCalendar value) {
                this.deactivationdate = value;
            }

            /**
             * Gets the value of the version property.
             *
             */
            public int getVERSION() {
                // Returns 0 when VERSION was missing from the template row.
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
             * Gets the value of the usagevalue property.
             *
             * @return
             *     possible object is
             *     {@link BigDecimal }
             *
             */
            public BigDecimal getUSAGEVALUE() {
                // BigDecimal cannot be modified, so returning the stored instance gives callers no
                // way to change this row through it.
                return usagevalue;
            }

            /**
             * Sets the value of the usagevalue property.
             *
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *
             */
            public void setUSAGEVALUE(BigDecimal value) {
                this.usagevalue = value;
            }

            /**
             * Gets the value of the usagetotal property.
             *
             * @return
             *     possible object is
             *     {@link BigDecimal }
             *
             */
            public BigDecimal getUSAGETOTAL() {
                return usagetotal;
            }

            /**
             * Sets the value of the usagetotal property.
             *
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *
             */
            public void setUSAGETOTAL(BigDecimal value) {
                this.usagetotal = value;
            }

            /**
             * Gets the value of the usagelimittype property.
             *
             * @return
             *     possible object is
             *     {@link Short }
             *
             */
            public Short getUSAGELIMITTYPE() {
                // The limit type may be null. Unboxing it without a check throws
                // NullPointerException.
                return usagelimittype;
            }

            /**
             * Sets the value of the usagelimittype property.
             *
             * @param value
             *     allowed object is
             *     {@link Short }
             *
             */
            public void setUSAGELIMITTYPE(Short value) {
                this.usagelimittype = value;
            }

            /**
             * Gets the value of the owner property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getOWNER() {
                return owner;
            }

            /**
             * Sets the value of the owner property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setOWNER(String value) {
                this.owner = value;
            }

            /**
             * Gets the value of the operationalpolicy property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getOPERATIONALPOLICY() {
                return operationalpolicy;
            }

            /**
             * Sets the value of the operationalpolicy property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setOPERATIONALPOLICY(String value) {
                this.operationalpolicy = value;
            }

            /**
             * Gets the value of the bodyuuid property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getBODYUUID() {
                return bodyuuid;
            }

            /**
             * Sets the value of the bodyuuid property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setBODYUUID(String value) {
                this.bodyuuid = value;
            }

            /**
             * Gets the value of the originalcreationdate property.
             *
             * @return
             *     possible object is
             *     {@link Object }
             *
             */
            public Object getORIGINALCREATIONDATE() {
                return originalcreationdate;
            }

            /**
             * Sets the value of the originalcreationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link Object }
             *
             */
            public void setORIGINALCREATIONDATE(Object value) {
                this.originalcreationdate = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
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
    public static class KMTKMIPOBJECTTEMPLATEBODY {

        // The template body table is the third class to reuse the element name "Row". Its declared
        // list type selects SKLMDB.KMTKMIPOBJECTTEMPLATEBODY.Row.
        @XmlElement(name = "Row")
        protected List<SKLMDB.KMTKMIPOBJECTTEMPLATEBODY.Row> row;

        /**
         * Gets the value of the row property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the row property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getRow().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link SKLMDB.KMTKMIPOBJECTTEMPLATEBODY.Row }
         *
         *
         */
        public List<SKLMDB.KMTKMIPOBJECTTEMPLATEBODY.Row> getRow() {
            // The list is created on first access, so an empty body table still gives a non-null
            // list.
            if (row == null) {
                row = new ArrayList<SKLMDB.KMTKMIPOBJECTTEMPLATEBODY.Row>();
            }
            return this.row;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}UUID"/>
         *         &lt;element ref="{}PARENT_UUID"/>
         *         &lt;element ref="{}ALGORITHM"/>
         *         &lt;element ref="{}CRYPTO_LENGTH"/>
         *         &lt;element ref="{}CONTACT_INFO"/>
         *         &lt;element ref="{}INITIAL_DATE"/>
         *         &lt;element ref="{}ACTIVATIONDATE"/>
         *         &lt;element ref="{}DESTROYDATE"/>
         *         &lt;element ref="{}ARCHIVE_DATE"/>
         *         &lt;element ref="{}LAST_CHANGED_DATE"/>
         *         &lt;element ref="{}CRYPTO_USAGE"/>
         *         &lt;element ref="{}PROCESS_START_DATE"/>
         *         &lt;element ref="{}PROTECT_STOP_DATE"/>
         *         &lt;element ref="{}DEACTIVATION_DATE"/>
         *         &lt;element ref="{}VERSION"/>
         *         &lt;element ref="{}USAGE_VALUE"/>
         *         &lt;element ref="{}USAGE_TOTAL"/>
         *         &lt;element ref="{}USAGE_LIMIT_TYPE"/>
         *         &lt;element ref="{}OWNER"/>
         *         &lt;element ref="{}OPERATIONAL_POLICY"/>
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
            "parentuuid",
            "algorithm",
            "cryptolength",
            "contactinfo",
            "initialdate",
            "activationdate",
            "destroydate",
            "archivedate",
            "lastchangeddate",
            "cryptousage",
            "processstartdate",
            "protectstopdate",
            "deactivationdate",
            "version",
            "usagevalue",
            "usagetotal",
            "usagelimittype",
            "owner",
            "operationalpolicy"
        })
        public static class Row {

            // The body UUID is required and not nillable. A null is left out on marshal rather
            // than written as nil.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // PARENT_UUID is also required and not nillable, unlike the nillable BODY_UUID of the
            // template row. A null value drops the element from the output.
            @XmlElement(name = "PARENT_UUID", required = true)
            protected String parentuuid;
            // ALGORITHM is nillable here as well. A null is written with xsi:nil.
            @XmlElement(name = "ALGORITHM", required = true, nillable = true)
            protected String algorithm;
            @XmlElement(name = "CRYPTO_LENGTH", required = true, type = Integer.class, nillable = true)
            protected Integer cryptolength;
            @XmlElement(name = "CONTACT_INFO", required = true, nillable = true)
            protected String contactinfo;
            // As in the template row, INITIAL_DATE comes before ACTIVATIONDATE in this sequence.
            // It is required without nillable, so a null omits the element.
            @XmlElement(name = "INITIAL_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar initialdate;
            @XmlElement(name = "ACTIVATIONDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar activationdate;
            @XmlElement(name = "DESTROYDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar destroydate;
            @XmlElement(name = "ARCHIVE_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar archivedate;
            // LAST_CHANGED_DATE is required and not nillable. Unlike the nillable dates around it,
            // a null is omitted.
            @XmlElement(name = "LAST_CHANGED_DATE", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastchangeddate;
            @XmlElement(name = "CRYPTO_USAGE", required = true, nillable = true)
            protected String cryptousage;
            @XmlElement(name = "PROCESS_START_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar processstartdate;
            @XmlElement(name = "PROTECT_STOP_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar protectstopdate;
            @XmlElement(name = "DEACTIVATION_DATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar deactivationdate;
            // The template body's VERSION is primitive too. A missing element and an explicit 0
            // both end up as 0 here.
            @XmlElement(name = "VERSION")
            protected int version;
            // USAGE_VALUE is a BigDecimal and keeps its written scale. Compare values with
            // compareTo rather than equals.
            @XmlElement(name = "USAGE_VALUE", required = true, nillable = true)
            protected BigDecimal usagevalue;
            @XmlElement(name = "USAGE_TOTAL", required = true, nillable = true)
            protected BigDecimal usagetotal;
            // USAGE_LIMIT_TYPE is a nillable Short limited to -32768..32767.
            @XmlElement(name = "USAGE_LIMIT_TYPE", required = true, type = Short.class, nillable = true)
            protected Short usagelimittype;
            @XmlElement(name = "OWNER", required = true, nillable = true)
            protected String owner;
            // This is the last property of the body row. The sequence has no
            // ORIGINAL_CREATION_DATE or BODY_UUID, so a document carrying them has no field here
            // to hold them.
            @XmlElement(name = "OPERATIONAL_POLICY", required = true, nillable = true)
            protected String operationalpolicy;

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
             * Gets the value of the parentuuid property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getPARENTUUID() {
                // The parent id is returned exactly as stored. Nothing in this class checks it
                // against any other row.
                return parentuuid;
            }

            /**
             * Sets the value of the parentuuid property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setPARENTUUID(String value) {
                this.parentuuid = value;
            }

            /**
             * Gets the value of the algorithm property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getALGORITHM() {
                return algorithm;
            }

            /**
             * Sets the value of the algorithm property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setALGORITHM(String value) {
                this.algorithm = value;
            }

            /**
             * Gets the value of the cryptolength property.
             *
             * @return
             *     possible object is
             *     {@link Integer }
             *
             */
            public Integer getCRYPTOLENGTH() {
                return cryptolength;
            }

            /**
             * Sets the value of the cryptolength property.
             *
             * @param value
             *     allowed object is
             *     {@link Integer }
             *
             */
            public void setCRYPTOLENGTH(Integer value) {
                this.cryptolength = value;
            }

            /**
             * Gets the value of the contactinfo property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCONTACTINFO() {
                return contactinfo;
            }

            /**
             * Sets the value of the contactinfo property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCONTACTINFO(String value) {
                this.contactinfo = value;
            }

            /**
             * Gets the value of the initialdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getINITIALDATE() {
                return initialdate;
            }

            /**
             * Sets the value of the initialdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setINITIALDATE(XMLGregorianCalendar value) {
                this.initialdate = value;
            }

            /**
             * Gets the value of the activationdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getACTIVATIONDATE() {
                return activationdate;
            }

            /**
             * Sets the value of the activationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setACTIVATIONDATE(XMLGregorianCalendar value) {
                this.activationdate = value;
            }

            /**
             * Gets the value of the destroydate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getDESTROYDATE() {
                return destroydate;
            }

            /**
             * Sets the value of the destroydate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setDESTROYDATE(XMLGregorianCalendar value) {
                this.destroydate = value;
            }

            /**
             * Gets the value of the archivedate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getARCHIVEDATE() {
                return archivedate;
            }

            /**
             * Sets the value of the archivedate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setARCHIVEDATE(XMLGregorianCalendar value) {
                this.archivedate = value;
            }

            /**
             * Gets the value of the lastchangeddate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getLASTCHANGEDDATE() {
                return lastchangeddate;
            }

            /**
             * Sets the value of the lastchangeddate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setLASTCHANGEDDATE(XMLGregorianCalendar value) {
                this.lastchangeddate = value;
            }

            /**
             * Gets the value of the cryptousage property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getCRYPTOUSAGE() {
                return cryptousage;
            }

            /**
             * Sets the value of the cryptousage property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setCRYPTOUSAGE(String value) {
                this.cryptousage = value;
            }

            /**
             * Gets the value of the processstartdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getPROCESSSTARTDATE() {
                return processstartdate;
            }

            /**
             * Sets the value of the processstartdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setPROCESSSTARTDATE(XMLGregorianCalendar value) {
                this.processstartdate = value;
            }

            /**
             * Gets the value of the protectstopdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getPROTECTSTOPDATE() {
                return protectstopdate;
            }

            /**
             * Sets the value of the protectstopdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setPROTECTSTOPDATE(XMLGregorianCalendar value) {
                this.protectstopdate = value;
            }

            /**
             * Gets the value of the deactivationdate property.
             *
             * @return
             *     possible object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public XMLGregorianCalendar getDEACTIVATIONDATE() {
                return deactivationdate;
            }

            /**
             * Sets the value of the deactivationdate property.
             *
             * @param value
             *     allowed object is
             *     {@link XMLGregorianCalendar }
             *
             */
            public void setDEACTIVATIONDATE(XMLGregorianCalendar value) {
                this.deactivationdate = value;
            }

            /**
             * Gets the value of the version property.
             *
             */
            public int getVERSION() {
                // Returns 0 when VERSION was missing from the body row.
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
             * Gets the value of the usagevalue property.
             *
             * @return
             *     possible object is
             *     {@link BigDecimal }
             *
             */
            public BigDecimal getUSAGEVALUE() {
                // USAGE_VALUE may be null when the input marked it nil. Check for null before any
                // arithmetic.
                return usagevalue;
            }

            /**
             * Sets the value of the usagevalue property.
             *
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *
             */
            public void setUSAGEVALUE(BigDecimal value) {
                this.usagevalue = value;
            }

            /**
             * Gets the value of the usagetotal property.
             *
             * @return
             *     possible object is
             *     {@link BigDecimal }
             *
             */
            public BigDecimal getUSAGETOTAL() {
                return usagetotal;
            }

            /**
             * Sets the value of the usagetotal property.
             *
             * @param value
             *     allowed object is
             *     {@link BigDecimal }
             *
             */
            public void setUSAGETOTAL(BigDecimal value) {
                this.usagetotal = value;
            }

            /**
             * Gets the value of the usagelimittype property.
             *
             * @return
             *     possible object is
             *     {@link Short }
             *
             */
            public Short getUSAGELIMITTYPE() {
                // A null return means the limit type was nil or never set, so check for null
                // before unboxing.
                return usagelimittype;
            }

            /**
             * Sets the value of the usagelimittype property.
             *
             * @param value
             *     allowed object is
             *     {@link Short }
             *
             */
            public void setUSAGELIMITTYPE(Short value) {
                this.usagelimittype = value;
            }

            /**
             * Gets the value of the owner property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getOWNER() {
                return owner;
            }

            /**
             * Sets the value of the owner property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setOWNER(String value) {
                this.owner = value;
            }

            /**
             * Gets the value of the operationalpolicy property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getOPERATIONALPOLICY() {
                return operationalpolicy;
            }

            /**
             * Sets the value of the operationalpolicy property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setOPERATIONALPOLICY(String value) {
                this.operationalpolicy = value;
            }

        }

    }

}
