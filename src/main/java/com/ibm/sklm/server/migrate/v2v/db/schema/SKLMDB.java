package com.ibm.sklm.server.migrate.v2v.db.schema;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access binds the annotated fields directly, and the getters and setters take no part in
 * binding. Their names may therefore differ from the field names without changing the XML. The
 * empty propOrder leaves the order of child elements unspecified: input may list the tables in any
 * order, and a field's position in this class does not fix where its element is written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "SKLMDB")
public class SKLMDB {

    // required = true feeds schema generation only. A plain unmarshal with no schema set does not
    // check it, so any table element missing from the input leaves its field null. The name
    // attribute, not the field name, fixes the XML tag. Changing a name stops existing documents
    // from loading into that field.
    @XmlElement(name = "KMT_BACKUP", required = true)
    protected KMTBACKUP kmtbackup;
    @XmlElement(name = "KMT_CERPOLICY_RN", required = true)
    protected KMTCERPOLICYRN kmtcerpolicyrn;
    @XmlElement(name = "KMT_CERT", required = true)
    protected KMTCERT kmtcert;
    @XmlElement(name = "KMT_CERTSTR_RN", required = true)
    protected KMTCERTSTRRN kmtcertstrrn;
    @XmlElement(name = "KMT_CLIENT", required = true)
    protected KMTCLIENT kmtclient;
    @XmlElement(name = "KMT_CLIENT_KEY_CERT_LIST", required = true)
    protected KMTCLIENTKEYCERTLIST kmtclientkeycertlist;
    @XmlElement(name = "KMT_DEVAUDIT", required = true)
    protected KMTDEVAUDIT kmtdevaudit;
    @XmlElement(name = "KMT_DEVICE", required = true)
    protected KMTDEVICE kmtdevice;
    @XmlElement(name = "KMT_DEVICE_TYPE", required = true)
    protected KMTDEVICETYPE kmtdevicetype;
    @XmlElement(name = "KMT_DEVICE_TYPE_ATTRIBUTES", required = true)
    protected KMTDEVICETYPEATTRIBUTES kmtdevicetypeattributes;
    @XmlElement(name = "KMT_GROUP", required = true)
    protected KMTGROUP kmtgroup;
    @XmlElement(name = "KMT_GROUP_MEMBERS", required = true)
    protected KMTGROUPMEMBERS kmtgroupmembers;
    @XmlElement(name = "KMT_KEY", required = true)
    protected KMTKEY kmtkey;
    @XmlElement(name = "KMT_KEYPOLICY_RN", required = true)
    protected KMTKEYPOLICYRN kmtkeypolicyrn;
    @XmlElement(name = "KMT_KEYSTR", required = true)
    protected KMTKEYSTR kmtkeystr;
    @XmlElement(name = "KMT_KEYSTR_RN", required = true)
    protected KMTKEYSTRRN kmtkeystrrn;
    @XmlElement(name = "KMT_KMIP_ATTR_ALTERNATIVE_NAME", required = true)
    protected KMTKMIPATTRALTERNATIVENAME kmtkmipattralternativename;
    @XmlElement(name = "KMT_KMIP_ATTR_APPINFO", required = true)
    protected KMTKMIPATTRAPPINFO kmtkmipattrappinfo;
    @XmlElement(name = "KMT_KMIP_ATTR_CERTISSUER", required = true)
    protected KMTKMIPATTRCERTISSUER kmtkmipattrcertissuer;
    @XmlElement(name = "KMT_KMIP_ATTR_CERTSUBJECT", required = true)
    protected KMTKMIPATTRCERTSUBJECT kmtkmipattrcertsubject;
    @XmlElement(name = "KMT_KMIP_ATTR_CRYPTOPARAMS", required = true)
    protected KMTKMIPATTRCRYPTOPARAMS kmtkmipattrcryptoparams;
    @XmlElement(name = "KMT_KMIP_ATTR_CUSTOM", required = true)
    protected KMTKMIPATTRCUSTOM kmtkmipattrcustom;
    @XmlElement(name = "KMT_KMIP_ATTR_DIGEST", required = true)
    protected KMTKMIPATTRDIGEST kmtkmipattrdigest;
    @XmlElement(name = "KMT_KMIP_ATTR_LINK", required = true)
    protected KMTKMIPATTRLINK kmtkmipattrlink;
    @XmlElement(name = "KMT_KMIP_ATTR_NAME", required = true)
    protected KMTKMIPATTRNAME kmtkmipattrname;
    @XmlElement(name = "KMT_KMIP_ATTR_OBJECTGROUP", required = true)
    protected KMTKMIPATTROBJECTGROUP kmtkmipattrobjectgroup;
    @XmlElement(name = "KMT_KMIP_GLOBAL_NAMES", required = true)
    protected KMTKMIPGLOBALNAMES kmtkmipglobalnames;
    @XmlElement(name = "KMT_KMIP_OBJECT_OPAQUE", required = true)
    protected KMTKMIPOBJECTOPAQUE kmtkmipobjectopaque;
    @XmlElement(name = "KMT_KMIP_OBJECT_SECRET_DATA", required = true)
    protected KMTKMIPOBJECTSECRETDATA kmtkmipobjectsecretdata;
    @XmlElement(name = "KMT_KMIP_OBJECT_TEMPLATE", required = true)
    protected KMTKMIPOBJECTTEMPLATE kmtkmipobjecttemplate;
    @XmlElement(name = "KMT_KMIP_OBJECT_TEMPLATE_BODY", required = true)
    protected KMTKMIPOBJECTTEMPLATEBODY kmtkmipobjecttemplatebody;
    @XmlElement(name = "KMT_OBJECT", required = true)
    protected KMTOBJECT kmtobject;
    @XmlElement(name = "KMT_OBJECT_CLIENT_RN", required = true)
    protected KMTOBJECTCLIENTRN kmtobjectclientrn;
    @XmlElement(name = "KMT_LICENSE", required = true)
    protected KMTLICENSE kmtlicense;
    @XmlElement(name = "KMT_MACHINE", required = true)
    protected KMTMACHINE kmtmachine;
    @XmlElement(name = "KMT_MACHINE_DEVICE", required = true)
    protected KMTMACHINEDEVICE kmtmachinedevice;
    @XmlElement(name = "KMT_METADATA", required = true)
    protected KMTMETADATA kmtmetadata;
    @XmlElement(name = "KMT_NOTIFICATIONS", required = true)
    protected KMTNOTIFICATIONS kmtnotifications;
    @XmlElement(name = "KMT_NOTIFICATION_POLICY", required = true)
    protected KMTNOTIFICATIONPOLICY kmtnotificationpolicy;
    @XmlElement(name = "KMT_POLICY", required = true)
    protected KMTPOLICY kmtpolicy;
    @XmlElement(name = "KMT_SCH_LMGR", required = true)
    protected KMTSCHLMGR kmtschlmgr;
    @XmlElement(name = "KMT_SCH_LMPR", required = true)
    protected KMTSCHLMPR kmtschlmpr;
    @XmlElement(name = "KMT_SCH_TASK", required = true)
    protected KMTSCHTASK kmtschtask;
    // KMTSCHTREG is declared in this class and holds REGKEY and REGVALUE rows. Only REGVALUE may
    // be written as nil.
    @XmlElement(name = "KMT_SCH_TREG", required = true)
    protected KMTSCHTREG kmtschtreg;
    @XmlElement(name = "KMT_TEMPL", required = true)
    protected KMTTEMPL kmttempl;
    @XmlElement(name = "KMT_KMIP_CLIENT_ENCRYPT_DECRYPT", required = true)
    protected KMTKMIPCLIENTENCRYPTDECRYPT kmtkmipclientencryptdecrypt;
    @XmlElement(name = "KMT_KEY_GROUPS", required = true)
    protected KMTKEYGROUPS kmtkeygroups;
    @XmlElement(name = "KMT_KEY_GROUP_MEMBERS", required = true)
    protected KMTKEYGROUPMEMBERS kmtkeygroupmembers;
    @XmlElement(name = "KMT_CFGT_INSTDETAILS", required = true)
    protected KMTCFGTINSTDETAILS kmtcfgtinstdetails;
    // KMTALIASHANDLE is declared in this class and holds rows of three strings and a long counter
    // offset. The long has no null state, as noted on its field.
    @XmlElement(name = "KMT_ALIAS_HANDLE", required = true)
    protected KMTALIASHANDLE kmtaliashandle;

    /**
     * Gets the value of the kmtbackup property.
     *
     * @return
     *     possible object is
     *     {@link KMTBACKUP }
     *
     */
    public KMTBACKUP getKMTBACKUP() {
        // Returns null when the input had no KMT_BACKUP element or the setter was last given null.
        // Every table getter in this class follows the same rule, so callers must check before
        // use.
        return kmtbackup;
    }

    /**
     * Sets the value of the kmtbackup property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTBACKUP }
     *
     */
    public void setKMTBACKUP(KMTBACKUP value) {
        // Passing null removes the table from the next marshal. The element is not nillable, so it
        // is omitted rather than written empty. The same holds for every table setter here.
        this.kmtbackup = value;
    }

    /**
     * Gets the value of the kmtcerpolicyrn property.
     *
     * @return
     *     possible object is
     *     {@link KMTCERPOLICYRN }
     *
     */
    public KMTCERPOLICYRN getKMTCERPOLICYRN() {
        return kmtcerpolicyrn;
    }

    /**
     * Sets the value of the kmtcerpolicyrn property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTCERPOLICYRN }
     *
     */
    public void setKMTCERPOLICYRN(KMTCERPOLICYRN value) {
        this.kmtcerpolicyrn = value;
    }

    /**
     * Gets the value of the kmtcert property.
     *
     * @return
     *     possible object is
     *     {@link KMTCERT }
     *
     */
    public KMTCERT getKMTCERT() {
        return kmtcert;
    }

    /**
     * Sets the value of the kmtcert property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTCERT }
     *
     */
    public void setKMTCERT(KMTCERT value) {
        this.kmtcert = value;
    }

    /**
     * Gets the value of the kmtcertstrrn property.
     *
     * @return
     *     possible object is
     *     {@link KMTCERTSTRRN }
     *
     */
    public KMTCERTSTRRN getKMTCERTSTRRN() {
        return kmtcertstrrn;
    }

    /**
     * Sets the value of the kmtcertstrrn property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTCERTSTRRN }
     *
     */
    public void setKMTCERTSTRRN(KMTCERTSTRRN value) {
        this.kmtcertstrrn = value;
    }

    /**
     * Gets the value of the kmtclient property.
     *
     * @return
     *     possible object is
     *     {@link KMTCLIENT }
     *
     */
    public KMTCLIENT getKMTCLIENT() {
        return kmtclient;
    }

    /**
     * Sets the value of the kmtclient property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTCLIENT }
     *
     */
    public void setKMTCLIENT(KMTCLIENT value) {
        this.kmtclient = value;
    }

    /**
     * Gets the value of the kmtclientkeycertlist property.
     *
     * @return
     *     possible object is
     *     {@link KMTCLIENTKEYCERTLIST }
     *
     */
    public KMTCLIENTKEYCERTLIST getKMTCLIENTKEYCERTLIST() {
        return kmtclientkeycertlist;
    }

    /**
     * Sets the value of the kmtclientkeycertlist property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTCLIENTKEYCERTLIST }
     *
     */
    public void setKMTCLIENTKEYCERTLIST(KMTCLIENTKEYCERTLIST value) {
        this.kmtclientkeycertlist = value;
    }

    /**
     * Gets the value of the kmtdevaudit property.
     *
     * @return
     *     possible object is
     *     {@link KMTDEVAUDIT }
     *
     */
    public KMTDEVAUDIT getKMTDEVAUDIT() {
        return kmtdevaudit;
    }

    /**
     * Sets the value of the kmtdevaudit property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTDEVAUDIT }
     *
     */
    public void setKMTDEVAUDIT(KMTDEVAUDIT value) {
        this.kmtdevaudit = value;
    }

    /**
     * Gets the value of the kmtdevice property.
     *
     * @return
     *     possible object is
     *     {@link KMTDEVICE }
     *
     */
    public KMTDEVICE getKMTDEVICE() {
        return kmtdevice;
    }

    /**
     * Sets the value of the kmtdevice property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTDEVICE }
     *
     */
    public void setKMTDEVICE(KMTDEVICE value) {
        this.kmtdevice = value;
    }

    /**
     * Gets the value of the kmtdevicetype property.
     *
     * @return
     *     possible object is
     *     {@link KMTDEVICETYPE }
     *
     */
    public KMTDEVICETYPE getKMTDEVICETYPE() {
        return kmtdevicetype;
    }

    /**
     * Sets the value of the kmtdevicetype property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTDEVICETYPE }
     *
     */
    public void setKMTDEVICETYPE(KMTDEVICETYPE value) {
        this.kmtdevicetype = value;
    }

    /**
     * Gets the value of the kmtdevicetypeattributes property.
     *
     * @return
     *     possible object is
     *     {@link KMTDEVICETYPEATTRIBUTES }
     *
     */
    public KMTDEVICETYPEATTRIBUTES getKMTDEVICETYPEATTRIBUTES() {
        return kmtdevicetypeattributes;
    }

    /**
     * Sets the value of the kmtdevicetypeattributes property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTDEVICETYPEATTRIBUTES }
     *
     */
    public void setKMTDEVICETYPEATTRIBUTES(KMTDEVICETYPEATTRIBUTES value) {
        this.kmtdevicetypeattributes = value;
    }

    /**
     * Gets the value of the kmtgroup property.
     *
     * @return
     *     possible object is
     *     {@link KMTGROUP }
     *
     */
    public KMTGROUP getKMTGROUP() {
        return kmtgroup;
    }

    /**
     * Sets the value of the kmtgroup property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTGROUP }
     *
     */
    public void setKMTGROUP(KMTGROUP value) {
        this.kmtgroup = value;
    }

    /**
     * Gets the value of the kmtgroupmembers property.
     *
     * @return
     *     possible object is
     *     {@link KMTGROUPMEMBERS }
     *
     */
    public KMTGROUPMEMBERS getKMTGROUPMEMBERS() {
        return kmtgroupmembers;
    }

    /**
     * Sets the value of the kmtgroupmembers property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTGROUPMEMBERS }
     *
     */
    public void setKMTGROUPMEMBERS(KMTGROUPMEMBERS value) {
        this.kmtgroupmembers = value;
    }

    /**
     * Gets the value of the kmtkey property.
     *
     * @return
     *     possible object is
     *     {@link KMTKEY }
     *
     */
    public KMTKEY getKMTKEY() {
        return kmtkey;
    }

    /**
     * Sets the value of the kmtkey property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKEY }
     *
     */
    public void setKMTKEY(KMTKEY value) {
        this.kmtkey = value;
    }

    /**
     * Gets the value of the kmtkeypolicyrn property.
     *
     * @return
     *     possible object is
     *     {@link KMTKEYPOLICYRN }
     *
     */
    public KMTKEYPOLICYRN getKMTKEYPOLICYRN() {
        return kmtkeypolicyrn;
    }

    /**
     * Sets the value of the kmtkeypolicyrn property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKEYPOLICYRN }
     *
     */
    public void setKMTKEYPOLICYRN(KMTKEYPOLICYRN value) {
        this.kmtkeypolicyrn = value;
    }

    /**
     * Gets the value of the kmtkeystr property.
     *
     * @return
     *     possible object is
     *     {@link KMTKEYSTR }
     *
     */
    public KMTKEYSTR getKMTKEYSTR() {
        return kmtkeystr;
    }

    /**
     * Sets the value of the kmtkeystr property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKEYSTR }
     *
     */
    public void setKMTKEYSTR(KMTKEYSTR value) {
        this.kmtkeystr = value;
    }

    /**
     * Gets the value of the kmtkeystrrn property.
     *
     * @return
     *     possible object is
     *     {@link KMTKEYSTRRN }
     *
     */
    public KMTKEYSTRRN getKMTKEYSTRRN() {
        return kmtkeystrrn;
    }

    /**
     * Sets the value of the kmtkeystrrn property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKEYSTRRN }
     *
     */
    public void setKMTKEYSTRRN(KMTKEYSTRRN value) {
        this.kmtkeystrrn = value;
    }

    /**
     * Gets the value of the kmtkmipattralternativename property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRALTERNATIVENAME }
     *
     */
    public KMTKMIPATTRALTERNATIVENAME getKMTKMIPATTRALTERNATIVENAME() {
        return kmtkmipattralternativename;
    }

    /**
     * Sets the value of the kmtkmipattralternativename property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRALTERNATIVENAME }
     *
     */
    public void setKMTKMIPATTRALTERNATIVENAME(KMTKMIPATTRALTERNATIVENAME value) {
        this.kmtkmipattralternativename = value;
    }

    /**
     * Gets the value of the kmtkmipattrappinfo property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRAPPINFO }
     *
     */
    public KMTKMIPATTRAPPINFO getKMTKMIPATTRAPPINFO() {
        return kmtkmipattrappinfo;
    }

    /**
     * Sets the value of the kmtkmipattrappinfo property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRAPPINFO }
     *
     */
    public void setKMTKMIPATTRAPPINFO(KMTKMIPATTRAPPINFO value) {
        this.kmtkmipattrappinfo = value;
    }

    /**
     * Gets the value of the kmtkmipattrcertissuer property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRCERTISSUER }
     *
     */
    public KMTKMIPATTRCERTISSUER getKMTKMIPATTRCERTISSUER() {
        return kmtkmipattrcertissuer;
    }

    /**
     * Sets the value of the kmtkmipattrcertissuer property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRCERTISSUER }
     *
     */
    public void setKMTKMIPATTRCERTISSUER(KMTKMIPATTRCERTISSUER value) {
        this.kmtkmipattrcertissuer = value;
    }

    /**
     * Gets the value of the kmtkmipattrcertsubject property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRCERTSUBJECT }
     *
     */
    public KMTKMIPATTRCERTSUBJECT getKMTKMIPATTRCERTSUBJECT() {
        return kmtkmipattrcertsubject;
    }

    /**
     * Sets the value of the kmtkmipattrcertsubject property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRCERTSUBJECT }
     *
     */
    public void setKMTKMIPATTRCERTSUBJECT(KMTKMIPATTRCERTSUBJECT value) {
        this.kmtkmipattrcertsubject = value;
    }

    /**
     * Gets the value of the kmtkmipattrcryptoparams property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRCRYPTOPARAMS }
     *
     */
    public KMTKMIPATTRCRYPTOPARAMS getKMTKMIPATTRCRYPTOPARAMS() {
        return kmtkmipattrcryptoparams;
    }

    /**
     * Sets the value of the kmtkmipattrcryptoparams property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRCRYPTOPARAMS }
     *
     */
    public void setKMTKMIPATTRCRYPTOPARAMS(KMTKMIPATTRCRYPTOPARAMS value) {
        this.kmtkmipattrcryptoparams = value;
    }

    /**
     * Gets the value of the kmtkmipattrcustom property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRCUSTOM }
     *
     */
    public KMTKMIPATTRCUSTOM getKMTKMIPATTRCUSTOM() {
        return kmtkmipattrcustom;
    }

    /**
     * Sets the value of the kmtkmipattrcustom property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRCUSTOM }
     *
     */
    public void setKMTKMIPATTRCUSTOM(KMTKMIPATTRCUSTOM value) {
        this.kmtkmipattrcustom = value;
    }

    /**
     * Gets the value of the kmtkmipattrdigest property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRDIGEST }
     *
     */
    public KMTKMIPATTRDIGEST getKMTKMIPATTRDIGEST() {
        return kmtkmipattrdigest;
    }

    /**
     * Sets the value of the kmtkmipattrdigest property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRDIGEST }
     *
     */
    public void setKMTKMIPATTRDIGEST(KMTKMIPATTRDIGEST value) {
        this.kmtkmipattrdigest = value;
    }

    /**
     * Gets the value of the kmtkmipattrlink property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRLINK }
     *
     */
    public KMTKMIPATTRLINK getKMTKMIPATTRLINK() {
        return kmtkmipattrlink;
    }

    /**
     * Sets the value of the kmtkmipattrlink property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRLINK }
     *
     */
    public void setKMTKMIPATTRLINK(KMTKMIPATTRLINK value) {
        this.kmtkmipattrlink = value;
    }

    /**
     * Gets the value of the kmtkmipattrname property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTRNAME }
     *
     */
    public KMTKMIPATTRNAME getKMTKMIPATTRNAME() {
        return kmtkmipattrname;
    }

    /**
     * Sets the value of the kmtkmipattrname property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTRNAME }
     *
     */
    public void setKMTKMIPATTRNAME(KMTKMIPATTRNAME value) {
        this.kmtkmipattrname = value;
    }

    /**
     * Gets the value of the kmtkmipattrobjectgroup property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPATTROBJECTGROUP }
     *
     */
    public KMTKMIPATTROBJECTGROUP getKMTKMIPATTROBJECTGROUP() {
        return kmtkmipattrobjectgroup;
    }

    /**
     * Sets the value of the kmtkmipattrobjectgroup property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPATTROBJECTGROUP }
     *
     */
    public void setKMTKMIPATTROBJECTGROUP(KMTKMIPATTROBJECTGROUP value) {
        this.kmtkmipattrobjectgroup = value;
    }

    /**
     * Gets the value of the kmtkmipglobalnames property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPGLOBALNAMES }
     *
     */
    public KMTKMIPGLOBALNAMES getKMTKMIPGLOBALNAMES() {
        return kmtkmipglobalnames;
    }

    /**
     * Sets the value of the kmtkmipglobalnames property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPGLOBALNAMES }
     *
     */
    public void setKMTKMIPGLOBALNAMES(KMTKMIPGLOBALNAMES value) {
        this.kmtkmipglobalnames = value;
    }

    /**
     * Gets the value of the kmtkmipobjectopaque property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPOBJECTOPAQUE }
     *
     */
    public KMTKMIPOBJECTOPAQUE getKMTKMIPOBJECTOPAQUE() {
        return kmtkmipobjectopaque;
    }

    /**
     * Sets the value of the kmtkmipobjectopaque property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPOBJECTOPAQUE }
     *
     */
    public void setKMTKMIPOBJECTOPAQUE(KMTKMIPOBJECTOPAQUE value) {
        this.kmtkmipobjectopaque = value;
    }

    /**
     * Gets the value of the kmtkmipobjectsecretdata property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPOBJECTSECRETDATA }
     *
     */
    public KMTKMIPOBJECTSECRETDATA getKMTKMIPOBJECTSECRETDATA() {
        return kmtkmipobjectsecretdata;
    }

    /**
     * Sets the value of the kmtkmipobjectsecretdata property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPOBJECTSECRETDATA }
     *
     */
    public void setKMTKMIPOBJECTSECRETDATA(KMTKMIPOBJECTSECRETDATA value) {
        this.kmtkmipobjectsecretdata = value;
    }

    /**
     * Gets the value of the kmtkmipobjecttemplate property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPOBJECTTEMPLATE }
     *
     */
    public KMTKMIPOBJECTTEMPLATE getKMTKMIPOBJECTTEMPLATE() {
        return kmtkmipobjecttemplate;
    }

    /**
     * Sets the value of the kmtkmipobjecttemplate property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPOBJECTTEMPLATE }
     *
     */
    public void setKMTKMIPOBJECTTEMPLATE(KMTKMIPOBJECTTEMPLATE value) {
        this.kmtkmipobjecttemplate = value;
    }

    /**
     * Gets the value of the kmtkmipobjecttemplatebody property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPOBJECTTEMPLATEBODY }
     *
     */
    public KMTKMIPOBJECTTEMPLATEBODY getKMTKMIPOBJECTTEMPLATEBODY() {
        return kmtkmipobjecttemplatebody;
    }

    /**
     * Sets the value of the kmtkmipobjecttemplatebody property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPOBJECTTEMPLATEBODY }
     *
     */
    public void setKMTKMIPOBJECTTEMPLATEBODY(KMTKMIPOBJECTTEMPLATEBODY value) {
        this.kmtkmipobjecttemplatebody = value;
    }

    /**
     * Gets the value of the kmtobject property.
     *
     * @return
     *     possible object is
     *     {@link KMTOBJECT }
     *
     */
    public KMTOBJECT getKMTOBJECT() {
        return kmtobject;
    }

    /**
     * Sets the value of the kmtobject property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTOBJECT }
     *
     */
    public void setKMTOBJECT(KMTOBJECT value) {
        this.kmtobject = value;
    }

    /**
     * Gets the value of the kmtobjectclientrn property.
     *
     * @return
     *     possible object is
     *     {@link KMTOBJECTCLIENTRN }
     *
     */
    public KMTOBJECTCLIENTRN getKMTOBJECTCLIENTRN() {
        return kmtobjectclientrn;
    }

    /**
     * Sets the value of the kmtobjectclientrn property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTOBJECTCLIENTRN }
     *
     */
    public void setKMTOBJECTCLIENTRN(KMTOBJECTCLIENTRN value) {
        this.kmtobjectclientrn = value;
    }

    /**
     * Gets the value of the kmtlicense property.
     *
     * @return
     *     possible object is
     *     {@link KMTLICENSE }
     *
     */
    public KMTLICENSE getKMTLICENSE() {
        return kmtlicense;
    }

    /**
     * Sets the value of the kmtlicense property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTLICENSE }
     *
     */
    public void setKMTLICENSE(KMTLICENSE value) {
        this.kmtlicense = value;
    }

    /**
     * Gets the value of the kmtmachine property.
     *
     * @return
     *     possible object is
     *     {@link KMTMACHINE }
     *
     */
    public KMTMACHINE getKMTMACHINE() {
        return kmtmachine;
    }

    /**
     * Sets the value of the kmtmachine property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTMACHINE }
     *
     */
    public void setKMTMACHINE(KMTMACHINE value) {
        this.kmtmachine = value;
    }

    /**
     * Gets the value of the kmtmachinedevice property.
     *
     * @return
     *     possible object is
     *     {@link KMTMACHINEDEVICE }
     *
     */
    public KMTMACHINEDEVICE getKMTMACHINEDEVICE() {
        return kmtmachinedevice;
    }

    /**
     * Sets the value of the kmtmachinedevice property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTMACHINEDEVICE }
     *
     */
    public void setKMTMACHINEDEVICE(KMTMACHINEDEVICE value) {
        this.kmtmachinedevice = value;
    }

    /**
     * Gets the value of the kmtmetadata property.
     *
     * @return
     *     possible object is
     *     {@link KMTMETADATA }
     *
     */
    public KMTMETADATA getKMTMETADATA() {
        return kmtmetadata;
    }

    /**
     * Sets the value of the kmtmetadata property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTMETADATA }
     *
     */
    public void setKMTMETADATA(KMTMETADATA value) {
        this.kmtmetadata = value;
    }

    /**
     * Gets the value of the kmtnotifications property.
     *
     * @return
     *     possible object is
     *     {@link KMTNOTIFICATIONS }
     *
     */
    public KMTNOTIFICATIONS getKMTNOTIFICATIONS() {
        return kmtnotifications;
    }

    /**
     * Sets the value of the kmtnotifications property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTNOTIFICATIONS }
     *
     */
    public void setKMTNOTIFICATIONS(KMTNOTIFICATIONS value) {
        this.kmtnotifications = value;
    }

    /**
     * Gets the value of the kmtnotificationpolicy property.
     *
     * @return
     *     possible object is
     *     {@link KMTNOTIFICATIONPOLICY }
     *
     */
    public KMTNOTIFICATIONPOLICY getKMTNOTIFICATIONPOLICY() {
        return kmtnotificationpolicy;
    }

    /**
     * Sets the value of the kmtnotificationpolicy property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTNOTIFICATIONPOLICY }
     *
     */
    public void setKMTNOTIFICATIONPOLICY(KMTNOTIFICATIONPOLICY value) {
        this.kmtnotificationpolicy = value;
    }

    /**
     * Gets the value of the kmtpolicy property.
     *
     * @return
     *     possible object is
     *     {@link KMTPOLICY }
     *
     */
    public KMTPOLICY getKMTPOLICY() {
        return kmtpolicy;
    }

    /**
     * Sets the value of the kmtpolicy property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTPOLICY }
     *
     */
    public void setKMTPOLICY(KMTPOLICY value) {
        this.kmtpolicy = value;
    }

    /**
     * Gets the value of the kmtschlmgr property.
     *
     * @return
     *     possible object is
     *     {@link KMTSCHLMGR }
     *
     */
    public KMTSCHLMGR getKMTSCHLMGR() {
        return kmtschlmgr;
    }

    /**
     * Sets the value of the kmtschlmgr property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTSCHLMGR }
     *
     */
    public void setKMTSCHLMGR(KMTSCHLMGR value) {
        this.kmtschlmgr = value;
    }

    /**
     * Gets the value of the kmtschlmpr property.
     *
     * @return
     *     possible object is
     *     {@link KMTSCHLMPR }
     *
     */
    public KMTSCHLMPR getKMTSCHLMPR() {
        return kmtschlmpr;
    }

    /**
     * Sets the value of the kmtschlmpr property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTSCHLMPR }
     *
     */
    public void setKMTSCHLMPR(KMTSCHLMPR value) {
        this.kmtschlmpr = value;
    }

    /**
     * Gets the value of the kmtschtask property.
     *
     * @return
     *     possible object is
     *     {@link KMTSCHTASK }
     *
     */
    public KMTSCHTASK getKMTSCHTASK() {
        return kmtschtask;
    }

    /**
     * Sets the value of the kmtschtask property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTSCHTASK }
     *
     */
    public void setKMTSCHTASK(KMTSCHTASK value) {
        this.kmtschtask = value;
    }

    /**
     * Gets the value of the kmtschtreg property.
     *
     * @return
     *     possible object is
     *     {@link KMTSCHTREG }
     *
     */
    public KMTSCHTREG getKMTSCHTREG() {
        // Returns the held table object itself, not a copy. Rows added through its getRow()
        // therefore land in this SKLMDB's output.
        return kmtschtreg;
    }

    /**
     * Sets the value of the kmtschtreg property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTSCHTREG }
     *
     */
    public void setKMTSCHTREG(KMTSCHTREG value) {
        // Setting a new KMTSCHTREG replaces all of its rows at once, and rows of the previous
        // object are no longer marshalled from here. Null drops the element entirely.
        this.kmtschtreg = value;
    }

    /**
     * Gets the value of the kmttempl property.
     *
     * @return
     *     possible object is
     *     {@link KMTTEMPL }
     *
     */
    public KMTTEMPL getKMTTEMPL() {
        return kmttempl;
    }

    /**
     * Sets the value of the kmttempl property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTTEMPL }
     *
     */
    public void setKMTTEMPL(KMTTEMPL value) {
        this.kmttempl = value;
    }

    /**
     * Gets the value of the kmtkmipclientencryptdecrypt property.
     *
     * @return
     *     possible object is
     *     {@link KMTKMIPCLIENTENCRYPTDECRYPT }
     *
     */
    public KMTKMIPCLIENTENCRYPTDECRYPT getKMTKMIPCLIENTENCRYPTDECRYPT() {
        return kmtkmipclientencryptdecrypt;
    }

    /**
     * Sets the value of the kmtkmipclientencryptdecrypt property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKMIPCLIENTENCRYPTDECRYPT }
     *
     */
    public void setKMTKMIPCLIENTENCRYPTDECRYPT(KMTKMIPCLIENTENCRYPTDECRYPT value) {
        this.kmtkmipclientencryptdecrypt = value;
    }

    /**
     * Gets the value of the kmtkeygroups property.
     *
     * @return
     *     possible object is
     *     {@link KMTKEYGROUPS }
     *
     */
    public KMTKEYGROUPS getKMTKEYGROUPS() {
        return kmtkeygroups;
    }

    /**
     * Sets the value of the kmtkeygroups property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKEYGROUPS }
     *
     */
    public void setKMTKEYGROUPS(KMTKEYGROUPS value) {
        this.kmtkeygroups = value;
    }

    /**
     * Gets the value of the kmtkeygroupmembers property.
     *
     * @return
     *     possible object is
     *     {@link KMTKEYGROUPMEMBERS }
     *
     */
    public KMTKEYGROUPMEMBERS getKMTKEYGROUPMEMBERS() {
        return kmtkeygroupmembers;
    }

    /**
     * Sets the value of the kmtkeygroupmembers property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTKEYGROUPMEMBERS }
     *
     */
    public void setKMTKEYGROUPMEMBERS(KMTKEYGROUPMEMBERS value) {
        this.kmtkeygroupmembers = value;
    }

    /**
     * Gets the value of the kmtcfgtinstdetails property.
     *
     * @return
     *     possible object is
     *     {@link KMTCFGTINSTDETAILS }
     *
     */
    public KMTCFGTINSTDETAILS getKMTCFGTINSTDETAILS() {
        return kmtcfgtinstdetails;
    }

    /**
     * Sets the value of the kmtcfgtinstdetails property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTCFGTINSTDETAILS }
     *
     */
    public void setKMTCFGTINSTDETAILS(KMTCFGTINSTDETAILS value) {
        this.kmtcfgtinstdetails = value;
    }

    /**
     * Gets the value of the kmtaliashandle property.
     *
     * @return
     *     possible object is
     *     {@link KMTALIASHANDLE }
     *
     */
    public KMTALIASHANDLE getKMTALIASHANDLE() {
        // Returns the held table object itself. Changes to its row list are written with this
        // SKLMDB, and the result is null when the input had no KMT_ALIAS_HANDLE element.
        return kmtaliashandle;
    }

    /**
     * Sets the value of the kmtaliashandle property.
     *
     * @param value
     *     allowed object is
     *     {@link KMTALIASHANDLE }
     *
     */
    public void setKMTALIASHANDLE(KMTALIASHANDLE value) {
        // Replacing the table object replaces every alias row at once. Null drops the
        // KMT_ALIAS_HANDLE element from output.
        this.kmtaliashandle = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="Row" maxOccurs="unbounded"&gt;
     *           &lt;complexType&gt;
     *             &lt;complexContent&gt;
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                 &lt;sequence&gt;
     *                   &lt;element name="REGKEY" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *                   &lt;element name="REGVALUE" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
     *                 &lt;/sequence&gt;
     *               &lt;/restriction&gt;
     *             &lt;/complexContent&gt;
     *           &lt;/complexType&gt;
     *         &lt;/element&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "row"
    })
    public static class KMTSCHTREG {

        // There is no required flag and the schema allows any number of Row elements. A table with
        // zero rows is valid and reads as an empty list.
        @XmlElement(name = "Row")
        protected List<Row> row;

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
         * {@link KMTSCHTREG.Row }
         *
         *
         */
        public List<Row> getRow() {
            // The field is still null on a newly constructed object. It also stays null when the
            // input table held no Row elements, because the list is only created once a Row is
            // read. Creating the list here means callers always get a list, empty for an empty
            // table, and never need a null check.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            // The list is returned live, not copied. Adding, removing or reordering entries
            // changes what is marshalled, and rows are written in list order. There is no setter,
            // so this list is the only way to fill the table.
            return this.row;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element name="REGKEY" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
         *         &lt;element name="REGVALUE" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "regkey",
                "regvalue"
        })
        public static class Row {

            // A null regkey is left out on marshal without any error, since required is not
            // enforced while writing. Such a Row would then fail validation against the schema
            // shown above, which declares REGKEY mandatory.
            @XmlElement(name = "REGKEY", required = true)
            protected String regkey;
            // Because REGVALUE is nillable, a null regvalue marshals as a REGVALUE element
            // carrying xsi:nil="true" instead of being left out, and that element unmarshals back
            // to null. Input with no REGVALUE element at all also reads as null, so a null on read
            // does not show which form the input used. Dropping nillable would make null values
            // vanish from the output.
            @XmlElement(name = "REGVALUE", required = true, nillable = true)
            protected String regvalue;

            /**
             * Gets the value of the regkey property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getREGKEY() {
                // Null when REGKEY was absent from the input or never set.
                return regkey;
            }

            /**
             * Sets the value of the regkey property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setREGKEY(String value) {
                this.regkey = value;
            }

            /**
             * Gets the value of the regvalue property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getREGVALUE() {
                // Null both for an xsi:nil REGVALUE and for a missing one. The two cases cannot be
                // told apart here.
                return regvalue;
            }

            /**
             * Sets the value of the regvalue property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setREGVALUE(String value) {
                // A null passed here is written as xsi:nil, not dropped.
                this.regvalue = value;
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="Row" maxOccurs="unbounded"&gt;
     *           &lt;complexType&gt;
     *             &lt;complexContent&gt;
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                 &lt;sequence&gt;
     *                   &lt;element name="HANDLE_ID" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *                   &lt;element name="PREFIX" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *                   &lt;element name="INSTANCE_ID" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
     *                   &lt;element name="COUNTER_OFFSET" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
     *                 &lt;/sequence&gt;
     *               &lt;/restriction&gt;
     *             &lt;/complexContent&gt;
     *           &lt;/complexType&gt;
     *         &lt;/element&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "row"
    })
    public static class KMTALIASHANDLE {

        // Row here resolves to KMTALIASHANDLE.Row, which is a different type from KMTSCHTREG.Row
        // despite the shared simple name. Moving or importing either one must keep this nested
        // reference, or the list will bind the wrong row layout.
        @XmlElement(name = "Row")
        protected List<Row> row;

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
         * {@link KMTALIASHANDLE.Row }
         *
         *
         */
        public List<Row> getRow() {
            // This is the same lazy creation as in KMTSCHTREG. A new object, or a table with no
            // rows, yields an empty list here, never null.
            if (row == null) {
                row = new ArrayList<Row>();
            }
            // The list is live, so edits show up in the next marshal in list order.
            return this.row;
        }


        /**
         * <p>Java class for anonymous complex type.
         *
         * <p>The following schema fragment specifies the expected content contained within this class.
         *
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element name="HANDLE_ID" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
         *         &lt;element name="PREFIX" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
         *         &lt;element name="INSTANCE_ID" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
         *         &lt;element name="COUNTER_OFFSET" type="{http://www.w3.org/2001/XMLSchema}long"/&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "handleid",
                "prefix",
                "instanceid",
                "counteroffset"
        })
        public static class Row {

            // HANDLE_ID, PREFIX and INSTANCE_ID are required strings, but none is checked on read
            // or write unless a schema is set. A missing element leaves null, and a null value is
            // omitted on output.
            @XmlElement(name = "HANDLE_ID", required = true)
            protected String handleid;
            @XmlElement(name = "PREFIX", required = true)
            protected String prefix;
            @XmlElement(name = "INSTANCE_ID", required = true)
            protected String instanceid;
            // COUNTER_OFFSET is a primitive long, so it can never be null. It is always written on
            // marshal. A Row read without this element keeps the default 0, which cannot be told
            // apart from a stored 0. The value covers the signed 64-bit range of xs:long. Changing
            // the type to Long would make absence visible, but every caller of the getter and
            // setter would have to change with it.
            @XmlElement(name = "COUNTER_OFFSET")
            protected long counteroffset;

            /**
             * Gets the value of the handleid property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getHANDLEID() {
                // Null when HANDLE_ID was absent from the input or never set.
                return handleid;
            }

            /**
             * Sets the value of the handleid property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setHANDLEID(String value) {
                // A null passed here makes the HANDLE_ID element disappear from the next marshal.
                this.handleid = value;
            }

            /**
             * Gets the value of the prefix property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getPREFIX() {
                return prefix;
            }

            /**
             * Sets the value of the prefix property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setPREFIX(String value) {
                this.prefix = value;
            }

            /**
             * Gets the value of the instanceid property.
             *
             * @return
             *     possible object is
             *     {@link String }
             *
             */
            public String getINSTANCEID() {
                return instanceid;
            }

            /**
             * Sets the value of the instanceid property.
             *
             * @param value
             *     allowed object is
             *     {@link String }
             *
             */
            public void setINSTANCEID(String value) {
                this.instanceid = value;
            }

            /**
             * Gets the value of the counteroffset property.
             *
             */
            public long getCOUNTEROFFSET() {
                // Returns 0 both when the element carried 0 and when it was absent from the input.
                return counteroffset;
            }

            /**
             * Sets the value of the counteroffset property.
             *
             */
            public void setCOUNTEROFFSET(long value) {
                // Any long is accepted, negative values included. No range check is made before
                // the value is written.
                this.counteroffset = value;
            }

        }

    }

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
