package com.ibm.sklm.server.migrate.v2v.db.schema;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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

}
