/*
 * Helpers for a migration run that build certificate and key objects from templates stored in the
 * database, and that read, write, check, copy and log the files the run touches. A template row's
 * XML is parsed into a map of element IDs to values. The row's type picks a certificate, key or UI
 * template built from that map. A certificate or key is then given its activation and deactivation
 * dates and its state, counted from the moment of the call. The static fields shared across calls
 * are the append log stream (open, then write, then close), the last certificate from
 * readTemplates, and the debug tracer.
 */
package com.ibm.tklm.migration.ekm21;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.KLMTemplateException;
import com.ibm.tklm.common.exception.migration.MigrateConfigException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMCertificateTemplate;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyTemplate;
import com.ibm.tklm.common.vobjects.KLMTemplate;
import com.ibm.tklm.common.vobjects.KLMUITemplate;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.common.vobjects.kmip.enums.AlgorithmType;
import com.ibm.tklm.server.db.dao.TemplateMetaDataEntity;
import com.ibm.tklm.server.db.vobjects.TklmTemplate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MigrateUtil {

	// Text used by this class is kept XOR-encoded and decoded when the class loads.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	public static final String category = decode("");

	public static final String className = MigrateUtil.class.getName();

	public static final String EXCPT_XML_PARSE_ERROR = decode("");
	public static final String EXCPT_INVALID_XML_ELEMENT = decode("");
	public static final String EXCPT_MISSING_XML_ATTRIBUTE = decode("");
	public static final String EXCPT_INVALID_ATTRIBUTE_VALUE = decode("");
	public static final String EXCPT_NOT_IMPLEMENTED = decode("");

	/* XML parsing constants */
	private static final String NODE_TKLMTemplate = decode("");
	public static final String ATTR_TemplateName = decode("");
	private static final String NODE_ELEMENT = decode("");
	private static final String ATTR_ElementID = decode("");
	private static final String ATTR_ElementValue = decode("");
	private static final String ATTR_ACTIVATION_START_IN_DAYS = decode("");
	private static final String ATTR_EXPIRATION_DAYS = decode("");
	private static final String ATTR_COMPROMISED_DAYS = decode("");
	private static final String ATTR_RETIREMENT_NUMBER_OF_DAYS_AFTER_ACTIVATION = decode("");
	private static final String ATTR_POLICY_IDS = decode("");
	private static final String ATTR_ALGORITHM_NAME = decode("");
	private static final String ATTR_KEY_TYPE = decode("");
	private static final String ATTR_KEY_SIZE = decode("");

	public static final int READWRITE_PERMISSION = 1;
	public static final int READ_PERMISSION = 2;

	/**
	 * Logger named by one of the decoded strings, one per instance; the static methods shown never
	 * read it.
	 */
	private Logger traceLogger = Logger.getLogger(STRINGS[29]);

	/**
	 * Resource bundle that supplies the localized MigrateConfigException messages in the
	 * file-check methods.
	 */
	private static PropertyResource pr = new PropertyResource(STRINGS[37]);

	/**
	 * Shared log stream: set once by openMigrateLog, used by both write methods and closed by
	 * closeMigrateLog; while it is null, writes to the log file are skipped.
	 */
	private static BufferedWriter migrateOut = null;

	/**
	 * Holds the last certificate built by readTemplates, replaced on each call.
	 */
	static KLMCertificate klmCert = null;

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, cycling 76, 15, 44, 3,
	 * 9. The result is interned, so equal results share one pooled instance. An empty input yields
	 * an empty string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 9;
				break;
			}
			// XOR with the same key restores the input, so applying this loop twice returns the
			// original characters.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Looks up a certificate template by a fixed name, converts it and derives a certificate dated
	 * from the current time. The result is also kept in klmCert. The cast fails if the stored row
	 * is not a certificate template.
	 */
	public static KLMCertificate readTemplates() throws Exception {
		TklmTemplate certTemplate = null;

		Date initialDate = new Date();
		long now = initialDate.getTime();

		certTemplate = TemplateMetaDataEntity.getInstance().searchByName(STRINGS[7]);
		klmCert = fillInWithCertTemplate((KLMCertificateTemplate) createTemplate(certTemplate), initialDate, now);
		return klmCert;
	}

	/**
	 * Uses the same template name as readSecretKeyTemplate; the two differ only in that the
	 * secret-key variant also copies the key type.
	 */
	public static KLMKey readKeyTemplates() throws Exception {
		TklmTemplate certTemplate = null;

		Date initialDate = new Date();
		long now = initialDate.getTime();

		certTemplate = TemplateMetaDataEntity.getInstance().searchByName(STRINGS[2]);
		return fillInWithKeyTemplate((KLMKeyTemplate) createTemplate(certTemplate), initialDate, now);
	}

	public static KLMKey readSecretKeyTemplate() throws Exception {
		Date initialDate = new Date();
		long now = initialDate.getTime();

		TklmTemplate keyTemplate = TemplateMetaDataEntity.getInstance().searchByName(STRINGS[2]);
		return fillInWithSecretKeyTemplate((KLMKeyTemplate) createTemplate(keyTemplate), initialDate, now);
	}

	/**
	 * Activation is activation days after initialDate, and deactivation is activation days plus
	 * retirement days after it. For example, 5 and 30 give activation at now + 432,000,000 ms (5
	 * days), deactivation at now + 35 days, and state PREACTIVE. With 0 and 0, activation is
	 * initialDate, deactivation stays null and the state is ACTIVE.
	 */
	private static KLMCertificate fillInWithCertTemplate(KLMCertificateTemplate certTemplate, Date initialDate, long now) {

		KLMCertificate cert = new KLMCertificate();
		int numDaysFromInitialToActivation = certTemplate.getActivationDays();
		int numDaysFromInitialToRetire = (numDaysFromInitialToActivation + certTemplate.getRetirementDays());
		Date activationDate = null;
		Date retirementDate = null;

		if (numDaysFromInitialToActivation > 0) {
			// Multiplying by 1000L at the end turns the product into a long before it is added to
			// now.
			activationDate = new Date(now + (numDaysFromInitialToActivation * 24 * 60 * 60 * 1000L));
		} else
			activationDate = initialDate;

		// A non-positive total leaves retirementDate null, so the certificate gets no deactivation
		// date.
		if (numDaysFromInitialToRetire > 0) {
			retirementDate = new Date(now + (numDaysFromInitialToRetire * 24 * 60 * 60 * 1000L));

		}

		// depending on the activation date, set the certificate to pre-active or
		// active
		if (numDaysFromInitialToActivation > 0) {
			cert.setState(KeyState.PREACTIVE);

		} else {
			cert.setState(KeyState.ACTIVE);
		}
		cert.setActivationDate(activationDate);

		cert.setInitialDate(initialDate);

		cert.setDeactivationDate(retirementDate);

		final String methodName = STRINGS[17];
		// The tracer is fetched here when the static field is still null.
		if (debug == null)
			debug = KMSDebug.getInstance();
		debug.trace(STRINGS[18], CLASS, methodName, STRINGS[16] + initialDate + STRINGS[15] + activationDate + STRINGS[19] + retirementDate);
		return cert;
	}

	/**
	 * Reads the server config file named by TKLMUtil into a new Properties object, printing the
	 * path first. The values are not trimmed, unlike loadAndGetEKMProperties.
	 */
	public static Properties loadAndGetTKLMProperties() throws Exception {

		FileInputStream fis = null;

		String tklmPropertiesFileName = TKLMUtil.getConfigFile();
		System.out.println(STRINGS[11] + tklmPropertiesFileName);
		Properties p = new Properties();
		fis = new FileInputStream(tklmPropertiesFileName);
		p.load(fis);
		fis.close();

		return p;

	}

	/**
	 * Loads the given file and trims every value, but not the keys, so trailing blanks in the
	 * properties file do not reach callers.
	 */
	public static Properties loadAndGetEKMProperties(String tklmPropertiesFileName) throws Exception {

		FileInputStream fis = null;

		System.out.println(STRINGS[12] + tklmPropertiesFileName);
		Properties p = new Properties();
		fis = new FileInputStream(tklmPropertiesFileName);
		p.load(fis);
		fis.close();

		Enumeration<?> enuPropertyNames = p.propertyNames();
		String name;
		while (enuPropertyNames.hasMoreElements()) {
			name = (String) enuPropertyNames.nextElement();
			p.setProperty(name, p.getProperty(name).trim());

		}

		return p;

	}

	/**
	 * Prints the server properties between two banner lines; any failure is printed as a stack
	 * trace and not rethrown.
	 */
	public static void dumpTKLMConfig() {
		try {
			System.out.println(STRINGS[22]);
			Properties p = loadAndGetTKLMProperties();
			System.out.println(STRINGS[21] + p);
			System.out.println(STRINGS[20]);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges the given properties into the server config file through the Config helper. A null or
	 * empty argument returns before the file is touched. Existing keys are handed to config.add
	 * with the new values.
	 */
	public static void writeToTKLMConfigFile(Properties properties) throws Exception {
		if ((properties == null) || (properties.size() <= 0)) {
			return;
		}

		Config config = Config.getInstance(STRINGS[9]);
		config.init(TKLMUtil.getConfigFile());
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			config.add(key, properties.getProperty(key));
		}

		// The file is written before reload, so the reload picks up the values just added.
		config.write();
		config.reload();

		return;
	}

	/**
	 * True only when the current time lies within the certificate's validity window, ends
	 * included. A null certificate, one not yet valid, or one past notAfter gives false.
	 */
	public static boolean validateCert(X509Certificate cert) {
		if (cert == null) {
			return false;
		}

		Date today = new Date();

		Date certExped = cert.getNotAfter();

		if (cert.getNotBefore().compareTo(today) > 0) {
			return false;
		}

		if (certExped.compareTo(today) < 0) {
			return false;
		}
		return true;
	}


	/**
	 * Resolves the path inside a privileged block. An IOException there reaches the caller wrapped
	 * in a PrivilegedActionException, which is why the method throws Exception.
	 */
	static String getCanonicalPath(final File f) throws Exception {
		return (String) AccessController.doPrivileged(new PrivilegedExceptionAction() {
			@Override
			public Object run() throws IOException {
				return f.getCanonicalPath();
			}
		});
	}

	/**
	 * Opens the URL inside a privileged block. The caller owns the returned stream and must close
	 * it.
	 */
	static InputStream openStream(final URL u) throws Exception {
		return (InputStream) AccessController.doPrivileged(new PrivilegedExceptionAction() {
			@Override
			public Object run() throws IOException {
				return u.openStream();
			}
		});
	}



	/**
	 * Existence check run inside a privileged block, unwrapped to a primitive boolean.
	 */
	static boolean fileExists(final File file2) {
		boolean result = ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
			@Override
			public Object run() {
				if (file2.exists())
					return new Boolean(true);
				else
					return new Boolean(false);
			}
		})).booleanValue();
		return result;
	}

	/**
	 * Turns a stored template row into a template object. The row's type text becomes a number,
	 * and the parsed XML and row fields then go to the overload that builds the template.
	 */
	private static KLMTemplate createTemplate(TklmTemplate dbTemplate) throws Exception {

		int templateType = 0;
		String strType = dbTemplate.getTemplateType();

		// Convert template type to an int.
		// The type may be stored as a number or as a type name.
		try {
			// A numeric type such as "3" is used directly, so an unknown number like "7" reaches
			// the default branch of the switch and throws.
			templateType = Integer.parseInt(strType);
		} catch (NumberFormatException e) {
			if (STRINGS[33].equalsIgnoreCase(strType)) {
				templateType = 1;
			} else if (STRINGS[32].equalsIgnoreCase(strType)) {
				templateType = 3;
			} else {
				// Any non-numeric name that matches neither known name falls back to type 2, the
				// UI template, rather than failing.
				templateType = 2;
			}
		}

		String applicationName = dbTemplate.getApplicationName();
		String templateName = dbTemplate.getTemplateName();

		return createTemplate(parseTemplateXML(dbTemplate.getTemplate()), templateName, templateType, applicationName);
	}

	/**
	 * Returns a map holding the root's name attribute under ATTR_TemplateName plus one entry per
	 * child element, keyed by its ID attribute. The name entry is therefore one of the map's keys.
	 * When an ID repeats, the later value replaces the earlier one.
	 */
	private static Map<String, String> parseTemplateXML(String xml) throws Exception {
		// Extract Document Elements for the Template
		Document doc = createDOMDoc(xml);
		Element root = doc.getDocumentElement();
		if (root.getTagName() != NODE_TKLMTemplate) {
			throw new Exception(STRINGS[1]);
		}
		// Get the name from the TKLMTemplate tag
		String templateName = null;

		NamedNodeMap attrs = root.getAttributes();
		// A root with no attributes or no name attribute is rejected here, before any element is
		// read.
		Node nodeTemplateName = attrs == null ? null : attrs.getNamedItem(ATTR_TemplateName);
		if (nodeTemplateName == null) {
			throw new Exception(STRINGS[0]);
		}
		templateName = nodeTemplateName.getNodeValue();

		Map<String, String> elements = new HashMap<String, String>();
		elements.put(ATTR_TemplateName, templateName);
		// getElementsByTagName returns matching descendants in document order, so nested elements
		// are visited as well as direct children.
		NodeList children = root.getElementsByTagName("");

		int count = 0;
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
				// Any element node that is not the expected element name fails the whole template.
				if (NODE_ELEMENT.equals(node.getNodeName()) == false)
					throw new Exception(STRINGS[1]);
				// count is the 1-based position of the element among the accepted ones and is
				// passed along with each attribute lookup.
				count++;
				// The ID is read with the blank flag set and the value without it; the shown
				// getRequiredAttribute throws only when the attribute is missing, so an empty
				// value is stored as an empty string.
				String elementID = getRequiredAttribute(node, ATTR_ElementID, true, count, templateName);
				String elementValue = getRequiredAttribute(node, ATTR_ElementValue, false, count, templateName);

				elements.put(elementID, elementValue);
			}

		}
		return elements;
	}

	/**
	 * Dispatches on the numeric type: 1 gives a certificate template, 3 a key template and 2 a UI
	 * template. Any other value throws.
	 */
	private static KLMTemplate createTemplate(Map<String, String> elements, String templateName, int templateType, String applicationName) throws Exception {
		KLMTemplate newTemplate = null;

		switch (templateType) {
		case 1:
			newTemplate = createCertificateTemplate(elements, templateName, applicationName);
			break;

		case 3:
			newTemplate = createKeyTemplate(elements, templateName, applicationName);
			break;
		case 2:
			newTemplate = createUITemplate(elements, templateName, applicationName);
			break;

		default:
			throw new Exception(STRINGS[1]);

		}

		return newTemplate;
	}

	/**
	 * Each numeric field is read through getInteger, so a missing field becomes 0 and a malformed
	 * one throws. Policy IDs become a set without duplicates.
	 */
	private static KLMTemplate createCertificateTemplate(Map<String, String> elements, String templateName, String applicationName) throws Exception {

		int activationStartInDays = getInteger(elements, ATTR_ACTIVATION_START_IN_DAYS);
		int expirationDays = getInteger(elements, ATTR_EXPIRATION_DAYS);
		int compromisedDays = getInteger(elements, ATTR_COMPROMISED_DAYS);
		int retirementNumOfDaysAfterActivation = getInteger(elements, ATTR_RETIREMENT_NUMBER_OF_DAYS_AFTER_ACTIVATION);
		Collection<String> policyIds = getCommaSeparatedListAsSet(elements, ATTR_POLICY_IDS);

		KLMTemplate newTemplate = new KLMCertificateTemplate(activationStartInDays, expirationDays, compromisedDays, retirementNumOfDaysAfterActivation, policyIds, applicationName);

		return newTemplate;
	}

	/**
	 * Key size and the four day counts default to 0 when absent. The algorithm name and key type
	 * are stored as found, and are null when the element is missing.
	 */
	private static KLMTemplate createKeyTemplate(Map<String, String> elements, String templateName, String applicationName) throws Exception {

		int keySize = getInteger(elements, ATTR_KEY_SIZE);
		String algorithmName = elements.get(ATTR_ALGORITHM_NAME);
		String keyType = elements.get(ATTR_KEY_TYPE);

		int activationStartInDays = getInteger(elements, ATTR_ACTIVATION_START_IN_DAYS);
		int expirationDays = getInteger(elements, ATTR_EXPIRATION_DAYS);
		int compromisedDays = getInteger(elements, ATTR_COMPROMISED_DAYS);
		int retirementNumOfDaysAfterActivation = getInteger(elements, ATTR_RETIREMENT_NUMBER_OF_DAYS_AFTER_ACTIVATION);
		Collection<String> policyIds = getCommaSeparatedListAsSet(elements, ATTR_POLICY_IDS);

		KLMKeyTemplate newTemplate = new KLMKeyTemplate(keySize, algorithmName, activationStartInDays, expirationDays, compromisedDays, retirementNumOfDaysAfterActivation, policyIds,
				applicationName);

		newTemplate.setKeyType(keyType);

		return newTemplate;
	}

	/**
	 * Builds one attribute definition per base attribute ID. Every map entry, including the
	 * template-name entry added by parseTemplateXML, becomes or updates a definition.
	 */
	private static KLMTemplate createUITemplate(Map<String, String> elements, String templateName, String applicationName) throws KLMTemplateException {
		KLMUITemplate uiTemplate = new KLMUITemplate();

		uiTemplate.setName(templateName);
		uiTemplate.setApplicationName(applicationName);

		for (String elementID : elements.keySet()) {
			String elementValue = elements.get(elementID);
			String attributeID = elementID;
			String elementType = null;

			// Get and validate the type
			int idx = elementID.lastIndexOf('_');
			if (idx != -1) {
				// The suffix keeps the underscore and is uppercased, so matching against the three
				// suffix constants ignores case.
				elementType = elementID.substring(idx).toUpperCase();
				if (STRINGS[24].equals(elementType) || STRINGS[23].equals(elementType) || STRINGS[25].equals(elementType)) {
					// Only a recognized suffix is stripped. An ID with any other underscore part
					// stays whole and is treated as a default value.
					attributeID = elementID.substring(0, idx);
				} else {
					elementType = null;
				}
			}

			// Find or create a definition for this attribute.
			KLMUITemplate.AttributeDefinition attrDef = uiTemplate.getAttributeDefinition(attributeID);
			// Several elements sharing a base ID, one per suffix, fill in the same definition.
			if (attrDef == null) {
				attrDef = new KLMUITemplate.AttributeDefinition();
				attrDef.setName(attributeID);
				uiTemplate.setAttributeDefinition(attrDef);
			}

			if (STRINGS[24].equals(elementType)) {
				attrDef.setIsEnabled(Boolean.valueOf(elementValue));
			} else if (STRINGS[23].equals(elementType)) {
				attrDef.setIsVisible(Boolean.valueOf(elementValue));
			} else {
				// Both the third recognized suffix and an unsuffixed ID land here and set the
				// default value.
				attrDef.setDefault(elementValue);
			}

		}

		return uiTemplate;
	}

	/**
	 * Missing or all-blank values give 0. Non-blank text is parsed without trimming, so "12" gives
	 * 12 while " 12" throws.
	 */
	private static int getInteger(Map<String, String> elements, String key) throws Exception {
		String valueStr = elements.get(key);
		if ((valueStr == null) || (valueStr.trim().length() == 0)) {
			return 0; // Default is 0.
		}

		try {
			return new Integer(valueStr);
		} catch (NumberFormatException e) {
			throw new Exception(STRINGS[1]);
		}
	}

	/**
	 * A null or empty value gives an empty array. Otherwise the text is split on the regular
	 * expression in STRINGS[10].
	 */
	private static String[] getCommaSeparatedListAsArray(Map<String, String> elements, String key) {
		String valueStr = elements.get(key);
		if ((valueStr == null) || (valueStr.length() == 0)) {
			return new String[0]; // Default is an empty array
		}
		return valueStr.split(STRINGS[10]);
	}

	/**
	 * Returns the attribute's value, throwing only when the node lacks the attribute; a blank
	 * value is returned as is.
	 */
	private static String getRequiredAttribute(Node node, String atributeName, boolean throwExceptionOnBlank, int id, String templateName) throws Exception {
		String nodeName = node.getNodeName();
		NamedNodeMap atributes = node.getAttributes();
		Node atribute = atributes.getNamedItem(atributeName);
		String svalue = (atribute != null) ? atribute.getNodeValue() : null;

		if ((atribute == null) || (svalue == null) || (throwExceptionOnBlank && (svalue.trim().length() == 0))) {
		}

		if (svalue == null) {
			throw new Exception(STRINGS[1]);
		}

		return svalue;

	}

	/**
	 * Parses the XML text into a DOM. External general and parameter entities and external DTD
	 * loading are turned off. Any parse or setup failure is rethrown with the XML parse-error
	 * message and the original as cause.
	 */
	private static Document createDOMDoc(String xml) throws Exception {
		Document doc = null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactoryImpl.newInstance();
			// Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			doc = db.parse(is);

		} catch (Exception e) {
			Exception e2 = new Exception(EXCPT_XML_PARSE_ERROR, e);
			throw e2;
		}

		return doc;
	}

	/**
	 * The set removes repeated entries, so a list with one ID given twice yields one element.
	 */
	private static Collection<String> getCommaSeparatedListAsSet(Map<String, String> elements, String key) {

		String[] listArray = getCommaSeparatedListAsArray(elements, key);
		HashSet<String> listSet = new HashSet<String>(Arrays.asList(listArray));
		return listSet;

	}

	/**
	 * Uses the same date and state rules as fillInWithCertTemplate, and also copies the template's
	 * algorithm and key size to the key.
	 */
	private static KLMKey fillInWithKeyTemplate(KLMKeyTemplate keyTemplate, Date initialDate, long now) {

		KLMKey key = new KLMKey();
		int numDaysFromInitialToActivation = keyTemplate.getActivationDays();
		int numDaysFromInitialToDeactivation = (numDaysFromInitialToActivation + keyTemplate.getRetirementDays());
		Date activationDate = null;
		Date deactivationDate = null;

		if (numDaysFromInitialToActivation > 0) {
			activationDate = new Date(now + (numDaysFromInitialToActivation * 24 * 60 * 60 * 1000L));
		} else
			activationDate = initialDate;

		if (numDaysFromInitialToDeactivation > 0) {
			deactivationDate = new Date(now + (numDaysFromInitialToDeactivation * 24 * 60 * 60 * 1000L));
		}

		String keyType = keyTemplate.getKeyAlg();
		int keySize = keyTemplate.getKeysize();

		// depending on the activation date, set the key to pre-active or active
		if (numDaysFromInitialToActivation > 0) {
			key.setState(KeyState.PREACTIVE);

		} else {
			key.setState(KeyState.ACTIVE);
		}

		key.setActivationDate(activationDate);
		key.setAlgorithm(keyType);
		key.setInitialDate(initialDate);
		key.setLength(keySize);
		key.setDeactivationDate(deactivationDate);

		return key;
	}

	/**
	 * Matches fillInWithKeyTemplate except that it also copies the template's key type onto the
	 * key.
	 */
	private static KLMKey fillInWithSecretKeyTemplate(KLMKeyTemplate keyTemplate, Date initialDate, long now) {
		if (debug == null)
			debug = KMSDebug.getInstance();
		KLMKey key = new KLMKey();
		int numDaysFromInitialToActivation = keyTemplate.getActivationDays();
		int numDaysFromInitialToDeactivation = (numDaysFromInitialToActivation + keyTemplate.getRetirementDays());
		Date activationDate = null;
		Date deactivationDate = null;

		if (numDaysFromInitialToActivation > 0) {
			activationDate = new Date(now + (numDaysFromInitialToActivation * 24 * 60 * 60 * 1000L));
		} else
			activationDate = initialDate;

		if (numDaysFromInitialToDeactivation > 0) {
			deactivationDate = new Date(now + (numDaysFromInitialToDeactivation * 24 * 60 * 60 * 1000L));
		}

		String keyType = keyTemplate.getKeyAlg();
		int keySize = keyTemplate.getKeysize();

		// depending on the activation date, set the key to pre-active or active
		if (numDaysFromInitialToActivation > 0) {
			key.setState(KeyState.PREACTIVE);

		} else {
			key.setState(KeyState.ACTIVE);
		}

		key.setActivationDate(activationDate);
		key.setAlgorithm(keyType);
		key.setInitialDate(initialDate);
		key.setLength(keySize);
		key.setDeactivationDate(deactivationDate);
		// The key type is the only field this variant sets beyond the plain key variant.
		key.setType(keyTemplate.getKeyType());

		if (debug == null)
			debug = KMSDebug.getInstance();

		return key;
	}

	/**
	 * Copies the file byte for byte, 1024 bytes at a time, overwriting any existing backup.
	 * Returns false without touching the backup path when the source is missing.
	 */
	public static boolean backupFile(String fileName, String backupFile) throws Exception {

		File oldFile = new File(fileName);

		if (!oldFile.exists())
			return false;

		File copiedFile = new File(backupFile);

		// An empty file is created first when the backup is absent. The output stream below
		// truncates it either way.
		if (!copiedFile.exists()) {
			FileWriter writer = new FileWriter(copiedFile);
			writer.close();
		}

		FileOutputStream out = new FileOutputStream(copiedFile);

		FileInputStream in = new FileInputStream(new File(fileName));

		byte[] b = new byte[1024];
		int noOfBytes = 0;

		while ((noOfBytes = in.read(b)) != -1) {
			if (noOfBytes != -1) {
				out.write(b, 0, noOfBytes);
			}
		}

		in.close();

		out.flush();
		out.close();

		return true;

	}

	/**
	 * Copy a file.
	 * 
	 * @param srcFile
	 *            Source file.
	 * @param srcCharset
	 *            Source file character set encoding (i.e., "UTF8"). If null the
	 *            system's default encoding is used.
	 * @param destFile
	 *            Destination file.
	 * @param destCharset
	 *            Destination file character set encoding (i.e., "UTF8"). If
	 *            null the system's default encoding is used.
	 * @return True if the file was copied successfully.
	 */
	public static boolean copyFile(File srcFile, String srcCharset, File destFile, String destCharset) throws IOException {
		// Returns false, without throwing, for a null source or destination or a missing source.
		// Characters are decoded with srcCharset and re-encoded with destCharset one at a time.
		if (srcFile == null)
			return false;
		if (destFile == null)
			return false;
		if (!srcFile.exists())
			return false;

		FileInputStream srcFIS = null;
		FileOutputStream destFOS = null;

		try {
			srcFIS = new FileInputStream(srcFile);
			destFOS = new FileOutputStream(destFile);

			// wrap in java.io.buffered streams.
			BufferedInputStream bis = new BufferedInputStream(srcFIS);
			BufferedOutputStream bos = new BufferedOutputStream(destFOS);

			// Wrap in java.io.InputStreamReader and OutputStreamWriter to do
			// character set conversion.
			InputStreamReader isr = null;
			OutputStreamWriter osw = null;

			if (srcCharset == null)
				isr = new InputStreamReader(bis);
			else
				isr = new InputStreamReader(bis, srcCharset);

			if (destCharset == null)
				osw = new OutputStreamWriter(bos);
			else
				osw = new OutputStreamWriter(bos, destCharset);

			// Read in the file, one character at a time.
			int c;
			// read() returns -1 only at end of input, so every decoded character is written.
			while ((c = isr.read()) != -1) {

				// Put the char in the outfile.
				osw.write(c);
			}

			// Flush any remaining chars.
			osw.flush();

			// The writer and buffered stream are never closed, so the flush above is what pushes
			// their contents into destFOS before the finally block closes it.
			return true;
		} finally {
			try {
				if (srcFIS != null)
					srcFIS.close();
			} catch (IOException e) {
			}
			try {
				if (destFOS != null)
					destFOS.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Prints a trace message to the console and to the debug log.
	 */
	private static void trace(Level level, String msg, String details) {
		// msg is passed to the tracer in the method-name position, with details as the trace text.
		System.out.println(STRINGS[36] + msg + STRINGS[35] + details);

		if (debug == null)
			debug = KMSDebug.getInstance();

		debug.trace(STRINGS[18], CLASS, msg, details);
	}

	/*
	 * This is to check if a file exists and has read or read/write permission
	 */
	public static void checkFile(String path, String fileName, int checkType) throws MigrateConfigException {
		// Looks for fileName as given first, then under path when path is not null. The error text
		// names the file as given, not the resolved path. A checkType other than the two
		// permission constants skips the permission checks.
		final String methodName = STRINGS[4];
		if (debug == null)
			debug = KMSDebug.getInstance();
		debug.entry(category, CLASS, methodName, new Object[] { path, fileName });

		File file = new File(fileName);

		if (!file.exists()) {
			if (path != null) {
				String filePath = path + File.separator + fileName;
				file = new File(filePath);
			}

			if (!file.exists()) {
				throw new MigrateConfigException(fileName + " " + pr.getString(STRINGS[3]));
			}
		}

		if (checkType == READWRITE_PERMISSION) {
			// READWRITE_PERMISSION needs both read and write access, and fails if either is
			// missing.
			if (!file.canRead() || !file.canWrite()) {
				throw new MigrateConfigException(pr.getFormattedString(STRINGS[6], new Object[] { fileName }));
			}
		}

		if (checkType == READ_PERMISSION) {
			if (!file.canRead()) {
				throw new MigrateConfigException(pr.getFormattedString(STRINGS[6], new Object[] { fileName }));
			}
		}

	}

	/*
	 * Opens the file, looking under the given path if it is not found directly
	 */
	public static FileInputStream getInputStream(String path, String fileName) throws MigrateConfigException, Exception {
		// Resolves the file the same way as checkFile and returns an open stream that the caller
		// must close.
		final String methodName = STRINGS[4];
		debug.entry(category, CLASS, methodName, new Object[] { path, fileName });

		File file = new File(fileName);
		String fullPath = null;

		if (!file.exists()) {

			if (path != null) {
				String filePath = path + File.separator + fileName;
				file = new File(filePath);
				fullPath = filePath;
			}

			if (!file.exists()) {
				throw new MigrateConfigException(fileName + " " + pr.getString(STRINGS[3]));
			}
		} else {
			fullPath = fileName;
		}

		// fullPath is either fileName itself or path joined with fileName. The throw above
		// prevents reaching this line with a missing file.
		FileInputStream input = new FileInputStream(fullPath);
		return input;

	}

	/*
	 * Returns the path of the file, looking under the given path if it is not found directly
	 */
	public static String getFullPath(String path, String fileName) throws MigrateConfigException, Exception {
		// Same resolution as getInputStream, returning the resolved path instead of a stream and
		// tracing both the fallback and the result.
		final String methodName = STRINGS[31];
		debug.entry(category, CLASS, methodName, new Object[] { path, fileName });

		File file = new File(fileName);
		String fullPath = null;

		if (!file.exists()) {
			debug.trace(category, CLASS, methodName, STRINGS[30]);

			if (path != null) {
				String filePath = path + File.separator + fileName;
				file = new File(filePath);
				fullPath = filePath;
			}

			if (!file.exists()) {
				throw new MigrateConfigException(fileName + " " + pr.getString(STRINGS[3]));

			}
		} else {
			fullPath = fileName;
		}

		debug.exit(category, CLASS, methodName, fullPath);
		return fullPath;
	}

	/**
	 * Joins the config directory with a fixed file name. The file's existence is not checked.
	 */
	public static String getAlternateEKMPropertiesFile() throws Exception {
		return TKLMUtil.getConfigLocation() + File.separator + STRINGS[8];
	}

	/**
	 * The template name is a fixed prefix followed by the store name. The cast fails if the stored
	 * row is not a UI template.
	 */
	public static KLMUITemplate readKeyStoreTemplate(String storeName) throws Exception {
		TklmTemplate certTemplate = null;

		certTemplate = TemplateMetaDataEntity.getInstance().searchByName(STRINGS[34] + storeName);

		KLMUITemplate retval = (KLMUITemplate) createTemplate(certTemplate);

		return retval;
	}

	/**
	 * Any failure, such as a missing template or a wrong type, gives the fixed fallback name
	 * instead of an exception.
	 */
	public static String readDefaultKeyStoreName() {
		try {
			KLMUITemplate defaultTemplate = readKeyStoreTemplate(STRINGS[28]);
			return defaultTemplate.getDefault(STRINGS[27]);
		} catch (Exception e) {

			return STRINGS[26];
		}
	}

	/**
	 * Opens the log in append mode only when no stream is held, so later calls keep the first
	 * file. A failure to open leaves the field null and is printed, not thrown.
	 */
	public static void openMigrateLog(String logFile) {
		if (migrateOut == null) {
			try {
				migrateOut = new BufferedWriter(new FileWriter(logFile, true));

			} catch (IOException e) {
				System.out.println(STRINGS[5] + e.getMessage());
			}
		}
	}

	/**
	 * Always echoes to the console, then appends to the log file when one is open. The flush after
	 * each line keeps the file current if the run stops early.
	 */
	public static void writeMigrateLog(String msg) {
		System.out.println(msg);
		if (migrateOut == null) {
			return;
		}
		try {
			migrateOut.write(msg + "\n");
			migrateOut.flush();
		} catch (IOException e) {
			System.out.println(STRINGS[13] + e.getMessage());
		}
	}

	/**
	 * File-only variant: nothing reaches the console unless the write fails, and then the message
	 * itself is printed.
	 */
	public static void writeMigrateExLog(String msg) {
		if (migrateOut == null) {
			return;
		}
		try {
			migrateOut.write(msg + "\n");
			migrateOut.flush();
		} catch (IOException e) {
			System.out.println(STRINGS[13] + msg);
		}
	}

	/**
	 * Closing failures are swallowed, and a call with no open log does nothing.
	 */
	public static void closeMigrateLog() throws KLMException {

		if (migrateOut == null) {
			return;
		}
		try {
			migrateOut.close();
		} catch (IOException e) {
		}

	}

	/**
	 * Maps one fixed key type name to the KMIP Triple DES enum name. Every other value, null
	 * included, is returned unchanged.
	 */
	public static String KeyToKMIPAlgorithm(String keyType) {
		if ((keyType != null) && (keyType.equals(STRINGS[14]))) {
			return AlgorithmType.TRIPLE_DES.name();
		} else {
			return keyType;
		}
	}

	/**
	 * Static fields are initialized in textual order, so CLASS and debug are set after every field
	 * above them.
	 */
	private static final String CLASS = KeyStoreMigrate.class.getName();
	/**
	 * Methods that find this field null fetch the instance again before tracing.
	 */
	private static KMSDebug debug = KMSDebug.getInstance();

}
