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
 * Field access means JAXB binds the fields directly, so the getters and setters take no part in
 * reading or writing XML, and their upper-case names have no effect on element names. The empty
 * propOrder leaves the order of this element's children unconstrained, so the table elements may
 * appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // Holds the rows of one table. Each entry is written as a sibling Row element with no wrapping
    // element, and a table element with no Row children reads back as no rows.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTCLIENT {

        // Stays null until getRow is called or a Row element is read, so code that reads this
        // field directly, rather than through getRow, must allow for null.
        @XmlElement(name = "Row")
        protected List<KMTCLIENT.Row> row;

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
         * Objects of the following type(s) are allowed in the list
         * {@link KMTCLIENT.Row }
         * 
         * 
         */
        public List<KMTCLIENT.Row> getRow() {
            // Creating the list on first use means getRow never returns null, even for a table
            // with no rows. The list returned is the one JAXB marshals, so rows added to it are
            // written out.
            if (row == null) {
                row = new ArrayList<KMTCLIENT.Row>();
            }
            return this.row;
        }

        // The propOrder entries are Java field names, not XML element names, and they fix the
        // order in which elements are written. Every bound field must be listed, so renaming or
        // adding a field without updating this list stops the JAXB context from being built.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "iphostname",
            "port",
            "priemail",
            "priphone",
            "bkupemail",
            "bkupphone",
            "capabilities",
            "mechanisms",
            "info",
            "cryptousage",
            "uuid",
            "name",
            "type",
            "devtypeuuid",
            "addcol1",
            "addcol2",
            "addcol3",
            "addcol4",
            "addcol5",
            "lastupdatetimestamp",
            "puuid"
        })
        public static class Row {

            // With required and nillable together, the element is always written, and a null value
            // comes out as an empty element marked xsi:nil="true" rather than being left out. A
            // nil element read back gives null.
            @XmlElement(name = "IP_HOSTNAME", required = true, nillable = true)
            protected String iphostname;
            // PORT needs the Integer wrapper to carry nil, because a primitive int cannot hold
            // null.
            @XmlElement(name = "PORT", required = true, type = Integer.class, nillable = true)
            protected Integer port;
            @XmlElement(name = "PRI_EMAIL", required = true, nillable = true)
            protected String priemail;
            @XmlElement(name = "PRI_PHONE", required = true, nillable = true)
            protected String priphone;
            @XmlElement(name = "BKUP_EMAIL", required = true, nillable = true)
            protected String bkupemail;
            @XmlElement(name = "BKUP_PHONE", required = true, nillable = true)
            protected String bkupphone;
            @XmlElement(name = "CAPABILITIES", required = true, nillable = true)
            protected String capabilities;
            @XmlElement(name = "MECHANISMS", required = true, nillable = true)
            protected String mechanisms;
            @XmlElement(name = "INFO", required = true, nillable = true)
            protected String info;
            @XmlElement(name = "CRYPTO_USAGE", required = true, nillable = true)
            protected String cryptousage;
            // Unlike the columns around it, UUID is required but not nillable, so a null here
            // cannot be written as xsi:nil. Set it before marshalling.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "NAME", required = true, nillable = true)
            protected String name;
            // TYPE is a primitive, so it can never be null and is always written. If TYPE is
            // missing from the input, the field keeps the default of 0, which cannot be told apart
            // from a real 0.
            @XmlElement(name = "TYPE")
            protected int type;
            // Held as a Short, so the value must lie between -32768 and 32767. It has the same
            // short width as the UUID column of KMTDEVICETYPE.Row.
            @XmlElement(name = "DEV_TYPE_UUID", required = true, type = Short.class, nillable = true)
            protected Short devtypeuuid;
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
            // Bound as xs:dateTime and not nillable, so every row is expected to carry a value.
            // XMLGregorianCalendar is mutable, and the getter returns this same instance, so
            // changes made through it alter the row.
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;
            @XmlElement(name = "PUUID", required = true, nillable = true)
            protected String puuid;

            /**
             * Gets the value of the iphostname property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getIPHOSTNAME() {
                return iphostname;
            }

            /**
             * Sets the value of the iphostname property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setIPHOSTNAME(String value) {
                this.iphostname = value;
            }

            /**
             * Gets the value of the port property.
             * 
             * @return possible object is {@link Integer }
             * 
             */
            public Integer getPORT() {
                return port;
            }

            /**
             * Sets the value of the port property.
             * 
             * @param value
             *                allowed object is {@link Integer }
             * 
             */
            public void setPORT(Integer value) {
                this.port = value;
            }

            /**
             * Gets the value of the priemail property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getPRIEMAIL() {
                return priemail;
            }

            /**
             * Sets the value of the priemail property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setPRIEMAIL(String value) {
                this.priemail = value;
            }

            /**
             * Gets the value of the priphone property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getPRIPHONE() {
                return priphone;
            }

            /**
             * Sets the value of the priphone property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setPRIPHONE(String value) {
                this.priphone = value;
            }

            /**
             * Gets the value of the bkupemail property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getBKUPEMAIL() {
                return bkupemail;
            }

            /**
             * Sets the value of the bkupemail property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setBKUPEMAIL(String value) {
                this.bkupemail = value;
            }

            /**
             * Gets the value of the bkupphone property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getBKUPPHONE() {
                return bkupphone;
            }

            /**
             * Sets the value of the bkupphone property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setBKUPPHONE(String value) {
                this.bkupphone = value;
            }

            /**
             * Gets the value of the capabilities property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getCAPABILITIES() {
                return capabilities;
            }

            /**
             * Sets the value of the capabilities property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setCAPABILITIES(String value) {
                this.capabilities = value;
            }

            /**
             * Gets the value of the mechanisms property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getMECHANISMS() {
                return mechanisms;
            }

            /**
             * Sets the value of the mechanisms property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setMECHANISMS(String value) {
                this.mechanisms = value;
            }

            /**
             * Gets the value of the info property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getINFO() {
                return info;
            }

            /**
             * Sets the value of the info property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setINFO(String value) {
                this.info = value;
            }

            /**
             * Gets the value of the cryptousage property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getCRYPTOUSAGE() {
                return cryptousage;
            }

            /**
             * Sets the value of the cryptousage property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setCRYPTOUSAGE(String value) {
                this.cryptousage = value;
            }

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
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getNAME() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *                allowed object is {@link String }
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
             * Gets the value of the devtypeuuid property.
             * 
             * @return possible object is {@link Short }
             * 
             */
            public Short getDEVTYPEUUID() {
                return devtypeuuid;
            }

            /**
             * Sets the value of the devtypeuuid property.
             * 
             * @param value
             *                allowed object is {@link Short }
             * 
             */
            public void setDEVTYPEUUID(Short value) {
                this.devtypeuuid = value;
            }

            /**
             * Gets the value of the addcol1 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL1() {
                return addcol1;
            }

            /**
             * Sets the value of the addcol1 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL1(String value) {
                this.addcol1 = value;
            }

            /**
             * Gets the value of the addcol2 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL2() {
                return addcol2;
            }

            /**
             * Sets the value of the addcol2 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL2(String value) {
                this.addcol2 = value;
            }

            /**
             * Gets the value of the addcol3 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL3() {
                return addcol3;
            }

            /**
             * Sets the value of the addcol3 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL3(String value) {
                this.addcol3 = value;
            }

            /**
             * Gets the value of the addcol4 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL4() {
                return addcol4;
            }

            /**
             * Sets the value of the addcol4 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL4(String value) {
                this.addcol4 = value;
            }

            /**
             * Gets the value of the addcol5 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL5() {
                return addcol5;
            }

            /**
             * Sets the value of the addcol5 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL5(String value) {
                this.addcol5 = value;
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
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                // The given instance is stored without copying, so later changes the caller makes
                // to it show up in this row.
                this.lastupdatetimestamp = value;
            }

            /**
             * Gets the value of the puuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getPUUID() {
                return puuid;
            }

            /**
             * Sets the value of the puuid property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setPUUID(String value) {
                this.puuid = value;
            }

        }

    }

    // Has the same layout as KMTCLIENT: a flat list of Row elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTCLIENTKEYCERTLIST {

        // Stays null until getRow is called or a Row element is read.
        @XmlElement(name = "Row")
        protected List<KMTCLIENTKEYCERTLIST.Row> row;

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
         * Objects of the following type(s) are allowed in the list
         * {@link KMTCLIENTKEYCERTLIST.Row }
         * 
         * 
         */
        public List<KMTCLIENTKEYCERTLIST.Row> getRow() {
            // Creating the list on first use means an empty table still yields a non-null list,
            // and that list is the one JAXB marshals.
            if (row == null) {
                row = new ArrayList<KMTCLIENTKEYCERTLIST.Row>();
            }
            return this.row;
        }

        // These entries are field names, and they must match the fields below exactly. Elements
        // are written in this order.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "clientuuid",
            "keycertuuid",
            "keycerthash",
            "addcol1",
            "addcol2",
            "lastupdatetimestamp"
        })
        public static class Row {

            // CLIENT_UUID and KEYCERT_UUID are both required and not nillable, so both need values
            // before marshalling. A null cannot be written as nil.
            @XmlElement(name = "CLIENT_UUID", required = true)
            protected String clientuuid;
            @XmlElement(name = "KEYCERT_UUID", required = true)
            protected String keycertuuid;
            // By default, byte[] is bound as base64Binary text. A nil element reads back as null,
            // not as an empty array. The getter returns the stored array itself, so writing into
            // it changes the row.
            @XmlElement(name = "KEYCERT_HASH", required = true, nillable = true)
            protected byte[] keycerthash;
            @XmlElement(name = "ADD_COL_1", required = true, nillable = true)
            protected String addcol1;
            @XmlElement(name = "ADD_COL_2", required = true, nillable = true)
            protected String addcol2;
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
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setCLIENTUUID(String value) {
                this.clientuuid = value;
            }

            /**
             * Gets the value of the keycertuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYCERTUUID() {
                return keycertuuid;
            }

            /**
             * Sets the value of the keycertuuid property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setKEYCERTUUID(String value) {
                this.keycertuuid = value;
            }

            /**
             * Gets the value of the keycerthash property.
             * 
             * @return possible object is byte[]
             */
            public byte[] getKEYCERTHASH() {
                return keycerthash;
            }

            /**
             * Sets the value of the keycerthash property.
             * 
             * @param value
             *                allowed object is byte[]
             */
            public void setKEYCERTHASH(byte[] value) {
                this.keycerthash = value;
            }

            /**
             * Gets the value of the addcol1 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL1() {
                return addcol1;
            }

            /**
             * Sets the value of the addcol1 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL1(String value) {
                this.addcol1 = value;
            }

            /**
             * Gets the value of the addcol2 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getADDCOL2() {
                return addcol2;
            }

            /**
             * Sets the value of the addcol2 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setADDCOL2(String value) {
                this.addcol2 = value;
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
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Has the same layout as KMTCLIENT: a flat list of Row elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTDEVAUDIT {

        // Stays null until getRow is called or a Row element is read.
        @XmlElement(name = "Row")
        protected List<KMTDEVAUDIT.Row> row;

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
         * Objects of the following type(s) are allowed in the list
         * {@link KMTDEVAUDIT.Row }
         * 
         * 
         */
        public List<KMTDEVAUDIT.Row> getRow() {
            // Creating the list on first use means getRow never returns null, and the list it
            // returns is the live list that gets marshalled.
            if (row == null) {
                row = new ArrayList<KMTDEVAUDIT.Row>();
            }
            return this.row;
        }

        // These entries are field names, not element names, and they set the write order. Every
        // field below must appear here.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "serialno",
            "volserialno",
            "wwn",
            "keyalias1",
            "keyalias2",
            "timestamp",
            "dki",
            "extattr",
            "devicetypename",
            "lastupdatetimestamp",
            "kmipclientcertuuid"
        })
        public static class Row {

            // UUID is the only column in this row that is not nillable, so a null cannot be
            // written as xsi:nil.
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "SERIALNO", required = true, nillable = true)
            protected String serialno;
            @XmlElement(name = "VOLSERIALNO", required = true, nillable = true)
            protected String volserialno;
            @XmlElement(name = "WWN", required = true, nillable = true)
            protected String wwn;
            @XmlElement(name = "KEYALIAS1", required = true, nillable = true)
            protected String keyalias1;
            @XmlElement(name = "KEYALIAS2", required = true, nillable = true)
            protected String keyalias2;
            // Unlike LAST_UPDATE_TIMESTAMP below, TIME_STAMP is nillable, so a null is written as
            // xsi:nil and read back as null.
            @XmlElement(name = "TIME_STAMP", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar timestamp;
            @XmlElement(name = "DKI", required = true, nillable = true)
            protected String dki;
            @XmlElement(name = "EXTATTR", required = true, nillable = true)
            protected String extattr;
            @XmlElement(name = "DEVICE_TYPE_NAME", required = true, nillable = true)
            protected String devicetypename;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;
            @XmlElement(name = "KMIP_CLIENT_CERT_UUID", required = true, nillable = true)
            protected String kmipclientcertuuid;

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
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the serialno property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getSERIALNO() {
                return serialno;
            }

            /**
             * Sets the value of the serialno property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setSERIALNO(String value) {
                this.serialno = value;
            }

            /**
             * Gets the value of the volserialno property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getVOLSERIALNO() {
                return volserialno;
            }

            /**
             * Sets the value of the volserialno property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setVOLSERIALNO(String value) {
                this.volserialno = value;
            }

            /**
             * Gets the value of the wwn property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getWWN() {
                return wwn;
            }

            /**
             * Sets the value of the wwn property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setWWN(String value) {
                this.wwn = value;
            }

            /**
             * Gets the value of the keyalias1 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYALIAS1() {
                return keyalias1;
            }

            /**
             * Sets the value of the keyalias1 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setKEYALIAS1(String value) {
                this.keyalias1 = value;
            }

            /**
             * Gets the value of the keyalias2 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYALIAS2() {
                return keyalias2;
            }

            /**
             * Sets the value of the keyalias2 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setKEYALIAS2(String value) {
                this.keyalias2 = value;
            }

            /**
             * Gets the value of the timestamp property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getTIMESTAMP() {
                return timestamp;
            }

            /**
             * Sets the value of the timestamp property.
             * 
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setTIMESTAMP(XMLGregorianCalendar value) {
                this.timestamp = value;
            }

            /**
             * Gets the value of the dki property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getDKI() {
                return dki;
            }

            /**
             * Sets the value of the dki property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setDKI(String value) {
                this.dki = value;
            }

            /**
             * Gets the value of the extattr property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getEXTATTR() {
                return extattr;
            }

            /**
             * Sets the value of the extattr property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setEXTATTR(String value) {
                this.extattr = value;
            }

            /**
             * Gets the value of the devicetypename property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getDEVICETYPENAME() {
                return devicetypename;
            }

            /**
             * Sets the value of the devicetypename property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setDEVICETYPENAME(String value) {
                this.devicetypename = value;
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
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

            /**
             * Gets the value of the kmipclientcertuuid property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKMIPCLIENTCERTUUID() {
                return kmipclientcertuuid;
            }

            /**
             * Sets the value of the kmipclientcertuuid property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setKMIPCLIENTCERTUUID(String value) {
                this.kmipclientcertuuid = value;
            }

        }

    }

    // Has the same layout as KMTCLIENT: a flat list of Row elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTDEVICE {

        // Stays null until getRow is called or a Row element is read.
        @XmlElement(name = "Row")
        protected List<KMTDEVICE.Row> row;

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
         * Objects of the following type(s) are allowed in the list
         * {@link KMTDEVICE.Row }
         * 
         * 
         */
        public List<KMTDEVICE.Row> getRow() {
            // Creating the list on first use means getRow never returns null, and the list it
            // returns is the live list that gets marshalled.
            if (row == null) {
                row = new ArrayList<KMTDEVICE.Row>();
            }
            return this.row;
        }

        // These entries are field names, and they set the order in which elements are written.
        // Adding a field requires adding it here as well.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "uuid",
            "devicetype",
            "serialno",
            "wwn",
            "symalias",
            "devicecert",
            "keyalias1",
            "keyalias2",
            "description",
            "version",
            "devicetext",
            "devicepending",
            "devicependingdate",
            "origdevicetype",
            "lastupdatetimestamp"
        })
        public static class Row {

            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            // DEVICETYPE is a nillable Short, so it can be null and must otherwise fit in the
            // short range.
            @XmlElement(name = "DEVICETYPE", required = true, type = Short.class, nillable = true)
            protected Short devicetype;
            // Here SERIALNO and WWN are required and not nillable, unlike the columns with the
            // same names in KMTDEVAUDIT.Row. A null is not written as nil.
            @XmlElement(name = "SERIALNO", required = true)
            protected String serialno;
            @XmlElement(name = "WWN", required = true)
            protected String wwn;
            @XmlElement(name = "SYMALIAS", required = true, nillable = true)
            protected String symalias;
            // By default, byte[] is bound as base64Binary text. The getter returns the stored
            // array rather than a copy, and a nil element reads back as null.
            @XmlElement(name = "DEVICECERT", required = true, nillable = true)
            protected byte[] devicecert;
            @XmlElement(name = "KEYALIAS1", required = true, nillable = true)
            protected String keyalias1;
            @XmlElement(name = "KEYALIAS2", required = true, nillable = true)
            protected String keyalias2;
            @XmlElement(name = "DESCRIPTION", required = true, nillable = true)
            protected String description;
            // VERSION is a primitive, so it is always written. If VERSION is absent from the
            // input, the field keeps the default of 0.
            @XmlElement(name = "VERSION")
            protected int version;
            @XmlElement(name = "DEVICETEXT", required = true, nillable = true)
            protected String devicetext;
            // DEVICEPENDING and ORIGDEVICETYPE are nillable Shorts. A null is written as xsi:nil,
            // and any other value must fit in the short range.
            @XmlElement(name = "DEVICEPENDING", required = true, type = Short.class, nillable = true)
            protected Short devicepending;
            // DEVICEPENDINGDATE is nillable, unlike LAST_UPDATE_TIMESTAMP, so a row without a
            // pending date writes it as xsi:nil.
            @XmlElement(name = "DEVICEPENDINGDATE", required = true, nillable = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar devicependingdate;
            @XmlElement(name = "ORIGDEVICETYPE", required = true, type = Short.class, nillable = true)
            protected Short origdevicetype;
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
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setUUID(String value) {
                this.uuid = value;
            }

            /**
             * Gets the value of the devicetype property.
             * 
             * @return possible object is {@link Short }
             * 
             */
            public Short getDEVICETYPE() {
                return devicetype;
            }

            /**
             * Sets the value of the devicetype property.
             * 
             * @param value
             *                allowed object is {@link Short }
             * 
             */
            public void setDEVICETYPE(Short value) {
                this.devicetype = value;
            }

            /**
             * Gets the value of the serialno property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getSERIALNO() {
                return serialno;
            }

            /**
             * Sets the value of the serialno property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setSERIALNO(String value) {
                this.serialno = value;
            }

            /**
             * Gets the value of the wwn property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getWWN() {
                return wwn;
            }

            /**
             * Sets the value of the wwn property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setWWN(String value) {
                this.wwn = value;
            }

            /**
             * Gets the value of the symalias property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getSYMALIAS() {
                return symalias;
            }

            /**
             * Sets the value of the symalias property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setSYMALIAS(String value) {
                this.symalias = value;
            }

            /**
             * Gets the value of the devicecert property.
             * 
             * @return possible object is byte[]
             */
            public byte[] getDEVICECERT() {
                return devicecert;
            }

            /**
             * Sets the value of the devicecert property.
             * 
             * @param value
             *                allowed object is byte[]
             */
            public void setDEVICECERT(byte[] value) {
                this.devicecert = value;
            }

            /**
             * Gets the value of the keyalias1 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYALIAS1() {
                return keyalias1;
            }

            /**
             * Sets the value of the keyalias1 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setKEYALIAS1(String value) {
                this.keyalias1 = value;
            }

            /**
             * Gets the value of the keyalias2 property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getKEYALIAS2() {
                return keyalias2;
            }

            /**
             * Sets the value of the keyalias2 property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setKEYALIAS2(String value) {
                this.keyalias2 = value;
            }

            /**
             * Gets the value of the description property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getDESCRIPTION() {
                return description;
            }

            /**
             * Sets the value of the description property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setDESCRIPTION(String value) {
                this.description = value;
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
             * Gets the value of the devicetext property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getDEVICETEXT() {
                return devicetext;
            }

            /**
             * Sets the value of the devicetext property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setDEVICETEXT(String value) {
                this.devicetext = value;
            }

            /**
             * Gets the value of the devicepending property.
             * 
             * @return possible object is {@link Short }
             * 
             */
            public Short getDEVICEPENDING() {
                return devicepending;
            }

            /**
             * Sets the value of the devicepending property.
             * 
             * @param value
             *                allowed object is {@link Short }
             * 
             */
            public void setDEVICEPENDING(Short value) {
                this.devicepending = value;
            }

            /**
             * Gets the value of the devicependingdate property.
             * 
             * @return possible object is {@link XMLGregorianCalendar }
             * 
             */
            public XMLGregorianCalendar getDEVICEPENDINGDATE() {
                return devicependingdate;
            }

            /**
             * Sets the value of the devicependingdate property.
             * 
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setDEVICEPENDINGDATE(XMLGregorianCalendar value) {
                this.devicependingdate = value;
            }

            /**
             * Gets the value of the origdevicetype property.
             * 
             * @return possible object is {@link Short }
             * 
             */
            public Short getORIGDEVICETYPE() {
                return origdevicetype;
            }

            /**
             * Sets the value of the origdevicetype property.
             * 
             * @param value
             *                allowed object is {@link Short }
             * 
             */
            public void setORIGDEVICETYPE(Short value) {
                this.origdevicetype = value;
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
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Has the same layout as KMTCLIENT: a flat list of Row elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTDEVICETYPE {

        // Stays null until getRow is called or a Row element is read.
        @XmlElement(name = "Row")
        protected List<KMTDEVICETYPE.Row> row;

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
         * Objects of the following type(s) are allowed in the list
         * {@link KMTDEVICETYPE.Row }
         * 
         * 
         */
        public List<KMTDEVICETYPE.Row> getRow() {
            // Creating the list on first use means an empty table still yields a non-null list,
            // and that list is the one JAXB marshals.
            if (row == null) {
                row = new ArrayList<KMTDEVICETYPE.Row>();
            }
            return this.row;
        }

        // These entries are field names, and they set the write order. They must match the fields
        // below exactly.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "basefamilyid",
            "name",
            "rolename",
            "version",
            "uuid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // BASE_FAMILY_ID is a primitive short, so it can never be null and is always written.
            // If the element is missing from the input, the field keeps 0.
            @XmlElement(name = "BASE_FAMILY_ID")
            protected short basefamilyid;
            @XmlElement(name = "NAME", required = true)
            protected String name;
            @XmlElement(name = "ROLE_NAME", required = true, nillable = true)
            protected String rolename;
            @XmlElement(name = "VERSION")
            protected int version;
            // UUID is a primitive short here, not a String as in the other tables. It is limited
            // to the range -32768 to 32767, and it reads as 0 when absent.
            @XmlElement(name = "UUID")
            protected short uuid;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

            /**
             * Gets the value of the basefamilyid property.
             * 
             */
            public short getBASEFAMILYID() {
                return basefamilyid;
            }

            /**
             * Sets the value of the basefamilyid property.
             * 
             */
            public void setBASEFAMILYID(short value) {
                this.basefamilyid = value;
            }

            /**
             * Gets the value of the name property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getNAME() {
                return name;
            }

            /**
             * Sets the value of the name property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setNAME(String value) {
                this.name = value;
            }

            /**
             * Gets the value of the rolename property.
             * 
             * @return possible object is {@link String }
             * 
             */
            public String getROLENAME() {
                return rolename;
            }

            /**
             * Sets the value of the rolename property.
             * 
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setROLENAME(String value) {
                this.rolename = value;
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
             * Gets the value of the uuid property.
             * 
             */
            public short getUUID() {
                return uuid;
            }

            /**
             * Sets the value of the uuid property.
             * 
             */
            public void setUUID(short value) {
                this.uuid = value;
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
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

    // Has the same layout as KMTCLIENT: a flat list of Row elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "row"
    })
    public static class KMTDEVICETYPEATTRIBUTES {

        // Stays null until getRow is called or a Row element is read.
        @XmlElement(name = "Row")
        protected List<KMTDEVICETYPEATTRIBUTES.Row> row;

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
         * Objects of the following type(s) are allowed in the list
         * {@link KMTDEVICETYPEATTRIBUTES.Row }
         * 
         * 
         */
        public List<KMTDEVICETYPEATTRIBUTES.Row> getRow() {
            // Creating the list on first use means getRow never returns null, and the list it
            // returns is the live list that gets marshalled.
            if (row == null) {
                row = new ArrayList<KMTDEVICETYPEATTRIBUTES.Row>();
            }
            return this.row;
        }

        // These entries are field names, and they set the write order. Every field below must be
        // listed.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "attrname",
            "attrvalue",
            "devicetypeid",
            "uuid",
            "lastupdatetimestamp"
        })
        public static class Row {

            // ATTR_NAME and ATTR_VALUE are required and not nillable, so both need values before
            // marshalling.
            @XmlElement(name = "ATTR_NAME", required = true)
            protected String attrname;
            @XmlElement(name = "ATTR_VALUE", required = true)
            protected String attrvalue;
            // DEVICE_TYPE_ID is a primitive short, with the same width as the UUID column of
            // KMTDEVICETYPE.Row. It is never null and reads as 0 when the element is absent.
            @XmlElement(name = "DEVICE_TYPE_ID")
            protected short devicetypeid;
            @XmlElement(name = "UUID", required = true)
            protected String uuid;
            @XmlElement(name = "LAST_UPDATE_TIMESTAMP", required = true)
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastupdatetimestamp;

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
             * @param value
             *                allowed object is {@link String }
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
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setATTRVALUE(String value) {
                this.attrvalue = value;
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
                this.devicetypeid = value;
            }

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
             * @param value
             *                allowed object is {@link String }
             * 
             */
            public void setUUID(String value) {
                this.uuid = value;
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
             * @param value
             *                allowed object is {@link XMLGregorianCalendar }
             * 
             */
            public void setLASTUPDATETIMESTAMP(XMLGregorianCalendar value) {
                this.lastupdatetimestamp = value;
            }

        }

    }

}
