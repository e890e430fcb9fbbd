package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.common.exception.KLMException;

import java.security.Key;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Date;

/**
 * An entry for a KeyGroup.
 */
public class KeyGroupEntry {
    /**
     * Name of the key/certificate group entry private field.
     */
    private String name;

    /**
     * Full name of the key/certificate group entry private field.
     */
    private String fullName;

    /**
     * Label of the key/certificate private field.
     */
    private String label;

    /**
     * Security Provider private field.
     */
    private Provider provider;

    /**
     * Certificate object private field.
     */
    private Certificate certificate;

    /**
     * Array of certificates private field for the group certificates.
     */
    private Certificate[] certificates;

    /**
     * Key private field.
     */
    private Key key;

    /**
     * Creation date private field for the Key/Certificate Group.
     */
    private Date creationDate;

    /**
     * Is readonly private field for the Key/Certificate Group.
     */
    private boolean readOnly;

    /**
     * Indicates whether the key/cert group is enabled.
     */
    private boolean enabled;

    /**
     * Indicates whether the key/cert group is deletable.
     */
    private boolean deletable;

    /**
     * If the group has at least a certificate.
     */
    private boolean hasCertificate;

    /**
     * If the group has at least a key.
     */
    private boolean hasKey;

    /**
     * Key/Certificate group separator character ':'.
     */
    public final static char SEPARATOR = (char) 0x003a;
    private static final String[] strings;

    static {
        String[] deobfuscated = new String[4];
        String[] table = deobfuscated;
        int index = 0;
        String value = "";
        int target = -1;
loop:   do {
            int previousTarget = target;

            char[] value2 = value.toCharArray();
            for (int i = 0; i < value2.length; i++) {
                int magic = 0;
                switch (i % 5) {
                    case 0:
                        magic = value2[i] ^ 7;
                        break;
                    case 1:
                        magic = value2[i] ^ 40;
                        break;
                    case 2:
                        magic = value2[i] ^ 54;
                        break;
                    case 3:
                        magic = value2[i] ^ 71;
                        break;
                    default:
                        magic = value2[i] ^ 90;
                        break;
                }
                value2[i] = (char) magic;
            }
            value = new String(value2).intern();
            switch (previousTarget) {
                case 0:
                    table[index] = value;
                    table = deobfuscated;
                    index = 2;
                    value = "";
                    target = 1;
                    break;
                case 1:
                    table[index] = value;
                    table = deobfuscated;
                    index = 3;
                    value = "";
                    target = 2;
                    break;
                case 2:
                    table[index] = value;
                    break loop;
                default:
                    table[index] = value;
                    table = deobfuscated;
                    index = 1;
                    value = "";
                    target = 0;
                    break;
            }
        } while (true);
        strings = deobfuscated;
    }

    /**
     * Creates key/certificate Group entry.
     *
     * @param name
     * @param fullName
     * @param readOnly
     * @throws KLMException
     */
    public KeyGroupEntry(Provider provider, Certificate certificate,
                         Certificate[] certificates, String name, boolean readOnly,
                         Key key, boolean enabled, boolean deletable,
                         Date creationDate, String fullName, String label)
            throws KLMException {
        if (name != null) {
            this.name = name;
            this.fullName = fullName;
            this.label = label;
            this.provider = provider;


            if (certificate != null || certificates != null) {
                this.hasCertificate = true;
            }

            this.certificate = certificate;
            this.certificates = certificates;


            if (key != null) {
                this.hasKey = true;
            }
            this.key = key;

            this.creationDate = creationDate;

            this.enabled = enabled;

            this.deletable = deletable;

            this.readOnly = readOnly;

        } else {
            throw new KLMException(strings[3]);
        }
    }

    /**
     * @return the security provider
     */
    public Provider getProvider() {
        return provider;
    }

    /**
     * @return the group certificate
     * @throws KLMException Could not get certificate from the group.
     */
    public Certificate getCertificate() throws KLMException {
        if (certificate != null) {
            return certificate;
        }
        throw new KLMException(strings[0]);
    }

    /**
     * @return the group certificates
     * @throws KLMException Could not get certificate from the group.
     */
    public Certificate[] getCertificates() throws KLMException {
        if (certificates != null) {
            return certificates;
        }
        throw new KLMException(strings[1]);
    }

    /**
     * @return the group name
     * @throws KLMException Could not get the group name.
     */
    public String getName() throws KLMException {
        return this.name;
    }

    /**
     * @return the group label
     * @throws KLMException Could not get the group label.
     */
    public String getLabel() throws KLMException {
        if (this.label != null) {
            return this.label;
        } else if (this.fullName != null) {
            String aliasArray[] = KeyGroupManager.parseName(this.fullName);

            if (aliasArray.length == 5) {
                return aliasArray[4];
            } else {
                return this.fullName;
            }
        }
        return null;
    }

    /**
     * @return the group full name
     * @throws KLMException Could not get the group full name.
     */
    public String getFullName() throws KLMException {
        return this.fullName;
    }

    /**
     * @return the group key
     * @throws KLMException Could not get the group key.
     */
    public Key getKey() throws KLMException {
        if (key != null) {
            return key;
        }
        throw new KLMException(strings[2]);
    }

    /**
     * @return the group creation date
     * @throws KLMException Could not get the group creation date.
     */
    public Date getCreationDate() throws KLMException {
        return creationDate;
    }


    /**
     * Indicates if the group is enabled.
     *
     * @return true if it is enabled otherwise false.
     * @throws KLMException Could not get the group enabled value.
     */
    public boolean isEnabled() throws KLMException {
        return this.enabled;
    }

    /**
     * Indicates if the group can be deleted.
     *
     * @return true if it can be deleted otherwise false.
     * @throws KLMException Could not get the group deletable value.
     */
    public boolean isDeletable() throws KLMException {
        return this.deletable;
    }


    /**
     * Indicates if it is ReadOnly.
     *
     * @return true if it is readonly otherwise false.
     * @throws KLMException Could not get the group readonly value.
     */
    public boolean isReadOnly() throws KLMException {
        return this.readOnly;
    }

    /**
     * Indicates if the group has a certificate.
     *
     * @return true if it has a certificate otherwise false.
     * @throws KLMException Could not get the certificate group value.
     */
    public boolean hasCertificate() throws KLMException {
        return this.hasCertificate;
    }

    /**
     * Indicates if the group has a key.
     *
     * @return true if it has a key otherwise false.
     * @throws KLMException Could not get the key group value.
     */
    public boolean hasKey() throws KLMException {
        return this.hasKey;
    }
}
