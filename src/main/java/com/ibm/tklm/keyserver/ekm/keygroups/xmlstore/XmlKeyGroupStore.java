/*
 * Keeps one XML document of key groups in memory, loaded from a file whose location comes from a
 * configuration URL, and writes it back with a digest of the key group names. getInstance must run
 * first: it stores the config, audit and debug objects, builds the parser and creates the single
 * instance, whose constructor loads the file. The document, parser and configuration are static,
 * so every caller shares them. applyMapping and applyMappingWithConfig set mapped names on key
 * group elements and then call save. save digests the names, stamps the root element and replaces
 * the file through a temporary copy.
 */
package com.ibm.tklm.keyserver.ekm.keygroups.xmlstore;

import com.ibm.misc.BASE64Encoder;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.api.spi.impl.Crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlKeyGroupStore {
    public static final int INITIAL_CAPACITY = 100;

    public static final int MAX_CAPACITY = 200;

    public static final float LOAD_FACTOR = 0.75f;

    private static final String charset;

    /**
     * Null until load creates or parses a document; save and both mapping methods return early
     * while it is null.
     */
    private static Document document = null;

    /**
     * Holds the last value that getFilePath read from the configuration; it is overwritten on each
     * call.
     */
    private static String configUrl;

    private static Config config;

    private static Audit audit;

    private static XmlKeyGroupStore instance = null;

    private static final String defaultUrl;

    /**
     * Names the MessageDigest algorithm that save uses; the constructor sets it from the
     * configuration or from a built-in fallback.
     */
    private String digestAlgorithm = null;

    /**
     * Created on the first save and reused by later saves.
     */
    private BASE64Encoder encoder;

    /**
     * Set by save just before writing and used by writeNode, so writeNode only works while save
     * has an open writer.
     */
    private PrintWriter writer;

    /**
     * Configuration key whose value is the store file's URL, read by getFilePath.
     */
    static final String urlConfigKey;

    private static KMSDebug debug;

    /**
     * Stays null until getInstance builds it; load and parseDocument both depend on it.
     */
    private static DocumentBuilder builder = null;

    private static DocumentBuilderFactory builderFactory;

    /**
     * Thirty strings filled by the static block at the end of the class. They serve as trace
     * names, tag and attribute names, messages and output fragments.
     */
    private static final String strings[];

    /**
     * The static block runs at class initialization, before any constructor, so strings[12] is
     * already filled when this initializer runs.
     */
    private String component = strings[12];

    /**
     * Runs only from getInstance, after config and builder are set; load and the config lookup
     * below depend on both.
     */
    private XmlKeyGroupStore() throws KLMException {

        if (document == null) {
            load(); // load the file to create a document
        }

        // A missing or empty configured algorithm falls back to strings[10], so digestAlgorithm is
        // never null after construction.
        digestAlgorithm = (String) config.get(strings[11]);
        if (digestAlgorithm == null || digestAlgorithm.isEmpty()) {
            digestAlgorithm = strings[10];
        }
    }

    /**
     * Returns the XmlKeyGroupStore singleton, creating it on first use.
     * 
     * @return instance, which is an instance of the XmlKeyGroupStore singleton
     */
    public static XmlKeyGroupStore getInstance(Config aconfig, Audit aaudit)
            throws KLMException {
        // Both arguments are required; a null for either throws before any shared state changes.
        if (aconfig == null || aaudit == null) {
            throw new KLMException(strings[25]);
        }
        // These statics are replaced on every call, even when the instance already exists, so
        // getFilePath and later saves see the latest caller's config.
        config = aconfig;
        audit = aaudit;
        debug = KMSDebug.getInstance();

        builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setNamespaceAware(true);
        try {
            // Turning off external general and parameter entities stops the parser from pulling in
            // outside content; a parser that rejects these features is used without them.
            builderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            builderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
        } catch (Exception ex) {
            // the parser does not support these features
        }
        try {
            // If the build fails, builder keeps its previous value.
            builder = builderFactory.newDocumentBuilder();
        } catch (Exception ex) {
            //ignore
        }

        // Only the first call constructs the instance; later calls return it unchanged.
        if (instance == null) {
            instance = new XmlKeyGroupStore();
        }

        return instance;
    }

    /**
     * Loads the inputStream f into the document; a failure is only traced.
     * 
     * @param f
     *            the stream to parse
     */
    private void loadStream(InputStream f) throws IllegalStateException,
            KLMException {

        try {
            // parseDocument throws rather than returning a document for an unparsable file, so a
            // parse failure leaves the previous document in place and is only traced.
            document = parseDocument(f);
        } catch (Exception e) {
            debug.trace(strings[3], component, strings[9], strings[8], e);
        }
    }

    /**
     * Loads the store file into the document, or creates an empty document
     * when there is no file to load.
     */
    public synchronized void load() throws KLMException {
        debug.entry(strings[3], component, strings[0]);
        FileInputStream f = null;
        try {
            String fPath = getFilePath();

            // The file is opened only when it exists and the path is not empty. The open runs
            // through doPrivileged so that this code's own permissions apply instead of the
            // caller's.
            if (new File(fPath).exists() && !fPath.equals("")) {
                f = (FileInputStream) AccessController
                        .doPrivileged(new FileOpenAction(this, fPath));
            }

            if (f == null) {
                // no store file to read

                debug.trace(strings[3], component, strings[0], strings[2]);
                // When the file is missing, an existing document is kept, so reloading after the
                // file is removed does not clear what is in memory.
                if (document == null) {

                    // Ensure that the document is not null
                    document = builder.newDocument();
                }
            } else {
                loadStream(f);
            }
        } catch (Exception e) {
            // Any failure, including one from getFilePath, is traced and not rethrown.
            debug.trace(strings[3], component, strings[0], strings[1], e);
        }
        debug.exit(strings[3], component, strings[0]);
    }

    /**
     * 
     * public getDocument()
     * 
     * @return document of KeyGroupStore
     * 
     */
    public Document getDocument() throws Exception {
        debug.entry(strings[3], component, strings[27]);

        // Returns the shared document, or null before any load has set it.
        if (document != null) {
            debug.exit(strings[3], component, strings[27]);
            return document;
        }

        debug.exit(strings[3], component, strings[27]);
        return null;
    }

    /**
     * The path of the file on which this XmlKeyGroupStore may act.
     * 
     * @throws Exception
     * 
     */
    public String getFilePath() throws Exception {
        debug.entry(strings[3], component, strings[24]);

        try {
            String filePath = null;

            // The configuration is read on every call, so a changed URL takes effect at the next
            // load or save.
            configUrl = (String) config.get(urlConfigKey);
            if (configUrl != null) {
                try {
                    // URL.getFile returns the path together with any query part; a malformed value
                    // is printed and treated as absent.
                    filePath = new URL(configUrl).getFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    filePath = null;
                }
            }

            if (filePath != null) {
                return filePath;
            } else {
                // A bad value in the configuration shouldn't be fatal
                return new URL(defaultUrl).getFile();
            }
        } catch (Exception e) {
            // Only a failure to parse defaultUrl reaches this catch; it is printed and rethrown to
            // the caller.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Stores a digest of the key group names in the root element and writes
     * the document to the store file. When newDocument is null the loaded
     * document is saved.
     * 
     * @param newDocument
     *            the document to save, or null
     */
    public synchronized void save(Document newDocument) throws KLMException {
        debug.entry(strings[3], component, strings[18]);
        String digest;

        try {

            NodeList keyGroupNodes = null;

            //newDocument is the document which has new key group should be in
            //it.
            if (newDocument != null) {
                keyGroupNodes = newDocument
                        .getElementsByTagName(strings[7]);

            } else {
                if (document == null) {
                    return;
                }
                keyGroupNodes = document.getElementsByTagName(strings[7]);
            }

            StringBuffer aliases = new StringBuffer();
            // Names are joined in document order with no separator. Groups named A and BC
            // therefore give the same input, ABC, as groups named AB and C, and reordering the
            // groups changes the digest.
            for (int i = 0; i < keyGroupNodes.getLength(); i++) {
                Element keyGroupElement = (Element) keyGroupNodes.item(i);
                String keyGroupName = keyGroupElement.getAttribute(strings[6]);
                aliases.append(keyGroupName);
            }

            // The joined names are encoded with the charset from the static block and then hashed
            // with digestAlgorithm.
            byte[] messageBytes = aliases.toString().getBytes(charset);
            byte[] digestedMessageBytes = digest(digestAlgorithm, messageBytes,
                    0, messageBytes.length);

            // Encode the digested message
            if (encoder == null) {
                encoder = new BASE64Encoder();
            }
            digest = encoder.encode(digestedMessageBytes);

            Element rootElement = null;

            NodeList rootElementList = null;

            if (newDocument != null) {
                rootElementList = newDocument
                        .getElementsByTagName(strings[17]);
            } else {
                rootElementList = document.getElementsByTagName(strings[17]);
            }

            // Only the first element tagged strings[17] receives the Base64 digest, as attribute
            // strings[16]; a document without such an element is still written, just without the
            // digest.
            if (rootElementList.getLength() != 0) {
                rootElement = (Element) rootElementList.item(0);
                rootElement.setAttribute(strings[16], digest);
            }

            String fPath = getFilePath();
            File configFile = new File(fPath);
            // Output goes first to a sibling file whose name adds the suffix strings[15]; the real
            // file is replaced only after writing.
            File newConfigFile = new File(fPath + strings[15]);
            if (!newConfigFile.exists()) {
                try {
                    newConfigFile.createNewFile();
                } catch (IOException io) {
                    // If creation fails and the parent directory already exists, the failure is
                    // rethrown. Otherwise the directories are created and creation is tried once
                    // more.
                    File containingDir = newConfigFile.getAbsoluteFile()
                            .getParentFile();
                    if (containingDir.exists()) {
                        throw (KLMException) new KLMException()
                                .initCause(io);
                    }
                    containingDir.mkdirs();
                    try {
                        newConfigFile.createNewFile();
                    } catch (IOException e) {
                        throw (KLMException) new KLMException()
                                .initCause(e);
                    }
                }
            }

            // FileWriter opens the temporary file for overwriting, so leftover content from an
            // earlier save is discarded.
            writer = new PrintWriter(new FileWriter(newConfigFile));

            try {
                if (newDocument != null) {
                    // The header line strings[14] comes first, then the tree under the document's
                    // first child; if that child is not an element, writeNode prints nothing for
                    // it.
                    writer.println(strings[14]);
                    Node nd = newDocument.getFirstChild();
                    if (nd != null) {
                        writeNode("", nd);
                    }
                } else { // document != null
                    writer.println(strings[14]);
                    Node nd = document.getFirstChild();
                    if (nd != null) {
                        writeNode("", nd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            writer.flush();
            writer.close();
            // The existing file is deleted first, and the temporary file then takes its path.
            if (configFile.exists()) {
                configFile.delete();
            }
            newConfigFile.renameTo(configFile);

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a KLMException raised above, is printed and replaced by a
            // KLMException with message strings[13].
            throw new KLMException(strings[13]);
        }
        debug.exit(strings[3], component, strings[18]);
    }

    private void writeNode(String indent, Node nd) {
        // Only element nodes produce output. Text, comment and other node types fall outside the
        // single case and print nothing, and neither do any of their children.
        short type = nd.getNodeType();
        switch (type) { // print out a node and its subnodes
        case Node.ELEMENT_NODE:
            // An element prints as its indented name followed, on the same line, by each attribute
            // as a space, its name, strings[28] and its value.
            writer.print(indent + "" + nd.getNodeName()); // print
            // element
            // name
            NamedNodeMap nnm = nd.getAttributes();
            int iMax = nnm.getLength();
            for (int i = 0; i < iMax; i++) {
                Node nodeA = nnm.item(i);
                writer.print(" " + nodeA.getNodeName() + strings[28]); // print in
                // attribute
                // name
                writer.print(nodeA.getNodeValue()
                        + ""); // print out attribute value in xml
            }
            writer.println("");

            // print out the child nodes, one level deeper
            for (Node childNd = nd.getFirstChild(); childNd != null; childNd = childNd
                    .getNextSibling())
                writeNode(indent + "\t", childNd);

            writer.println(indent + strings[29]
                    + nd.getNodeName() + "");
            break;
        }
    }

    /**
     * Takes over the given config and audit when not null, marks each mapped
     * key group with its mapped name and saves the document.
     */
    public void applyMappingWithConfig(Config aconfig, Audit aaudit,
            HashMap keyGroups) throws KLMException {
        // A null argument keeps the config or audit that getInstance stored.
        if (aconfig != null) {
            config = aconfig;
        }
        if (aaudit != null) {
            audit = aaudit;
        }
        // debug is fetched again before the entry trace below uses it.
        debug = KMSDebug.getInstance();

        debug.entry(strings[3], component, strings[26]);
        // With no document loaded, nothing is mapped or saved, and the method returns without its
        // exit trace.
        if (document == null) {
            return;
        }

        try {
            if (keyGroups == null) {
                // nothing to map, only save
            } else { // keyGroups != null
                try {
                    NodeList keyGroupNodes = document
                            .getElementsByTagName(strings[7]);
                    for (int i = 0; i < keyGroupNodes.getLength(); i++) {
                        Element keyGroupElement = (Element) keyGroupNodes
                                .item(i);
                        String keyGroupName = keyGroupElement
                                .getAttribute(strings[6]);
                        // Only elements whose strings[6] name is a key of the map change; map
                        // entries with no matching element are ignored. For example, the map {g1
                        // -> m1} applied to elements g1 and g2 sets attribute strings[5] to m1 on
                        // g1 only, replacing any earlier value.
                        if (keyGroups.containsKey(keyGroupName)) {
                            // A value that is not a String fails this cast and the whole call
                            // throws; attributes already set stay in memory but are not saved.
                            String mappedName = (String) keyGroups
                                    .get(keyGroupName);
                            keyGroupElement.setAttribute(strings[5],
                                    mappedName);
                        }
                    }
                } catch (Exception e) {
                    throw new KLMException(e);
                }
            }
            // The shared document is saved even when the map is null, which recomputes the digest
            // and rewrites the file.
            save((Document) null);
        } catch (Exception e) {
            // The original exception is reduced to its text in the rethrown KLMException.
            throw new KLMException(e.toString());
        }
        debug.exit(strings[3], component, strings[26]);
    }

    /**
     * public void applyMapping(HashMap) throws KLMException
     * 
     * Marks the key group in the document as being mapped to the alias in
     * keyGroups parameter for the key group matching the alias, then saves
     * the document.
     * 
     * @throws KLMException
     */
    public void applyMapping(HashMap keyGroups) throws KLMException {
        // Relies on the debug and config that an earlier getInstance stored; otherwise it does the
        // same work as applyMappingWithConfig.
        debug.entry(strings[3], component, strings[4]);
        if (document == null) {
            return;
        }

        try {
            if (keyGroups == null) {
                // nothing to map, only save
            } else { // keyGroups != null
                try {
                    NodeList keyGroupNodes = document
                            .getElementsByTagName(strings[7]);
                    for (int i = 0; i < keyGroupNodes.getLength(); i++) {
                        Element keyGroupElement = (Element) keyGroupNodes
                                .item(i);
                        String keyGroupName = keyGroupElement
                                .getAttribute(strings[6]);
                        if (keyGroups.containsKey(keyGroupName)) {
                            String mappedName = (String) keyGroups
                                    .get(keyGroupName);
                            keyGroupElement.setAttribute(strings[5],
                                    mappedName);
                        }
                    }
                } catch (Exception e) {
                    throw new KLMException(e);
                }
            }
            save((Document) null);
        } catch (Exception e) {
            throw new KLMException(e.toString());
        }
        debug.exit(strings[3], component, strings[4]);
    }

    /**
     * Computes the digest of a range of the input bytes.
     * 
     * @param provider
     *            the MessageDigest algorithm
     * @param input
     *            bytes from which the digest is generated
     * 
     * @return byte[] the digest
     * 
     * @throws KLMException
     */
    public byte[] digest(String provider, byte[] input, int offset, int length)
            throws KLMException {
        debug.entry(strings[3], component, strings[23]);
        MessageDigest digester = null;

        try {
            // The provider that Crypto reports is tried first; any failure there is traced and the
            // lookup is repeated across all installed providers.
            digester = MessageDigest.getInstance(provider,
                    Crypto.getStaticProviderName());
        } catch (Exception ex) {

            // First, log an exception.
            String msg = strings[21]
                    + ex.getMessage();
            debug.trace(strings[22], component,
                    strings[23], msg);

            // Take a second shot at finding a digester, without specifying 
            // the provider.
            try {
                digester = MessageDigest.getInstance(provider);
            } catch (NoSuchAlgorithmException e) {
                msg = strings[20]
                        + e.getMessage();
                debug.exit(strings[22], component,
                        strings[23], msg);
                // When neither lookup finds the algorithm, the first failure, not the second, is
                // wrapped and thrown.
                throw new KLMException(ex);
            }
        }

        // offset and length select the range to hash, and save passes the whole array; an
        // out-of-range pair makes update throw IllegalArgumentException.
        digester.update(input, offset, length);

        byte[] digest;

        digest = digester.digest();

        debug.exit(strings[3], component, strings[23]);
        return digest;
    }

    /**
     * Parses the stream; an empty stream gives a new empty document, and an
     * unparsable one throws, so that the loaded document is not replaced.
     */
    public static Document parseDocument(InputStream stream)
            throws SAXException, IOException, KLMException {
        Document doc = null;
        try {
            // A stream that reports no available bytes is not parsed and yields a new empty
            // document, so an empty store file loads as an empty document.
            if (stream.available() > 0) {
                doc = builder.parse(stream);
            }
        } catch (Throwable t) {
            // Any error, including SAXException and IOException from parse, is wrapped in a
            // KLMException.
            throw new KLMException(t);
        }

        if (doc == null) {
            doc = builder.newDocument();
        }
        if (doc == null) {
            throw new KLMException(strings[19]);
        }

        return doc;
    }

    static {
        // Fills charset, defaultUrl, urlConfigKey and the thirty-entry table in one loop. next
        // starts at 29, so passes 29, 30 and 31 set the three single values, and case 31 sets next
        // to -1. The default branch then fills slot 0, each case k from 0 to 27 fills slot k+1,
        // and case 28 fills slot 29 and leaves the loop.
        String decoded[] = new String[30];
        String target[] = decoded;
        int index = 0;
        String encoded = "";
        int next = 29;
        String charsetValue = null;
        String defaultUrlValue = null;
        String urlConfigKeyValue = null;
        decode: while (true) {
            int current = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // undo the XOR obfuscation of the literal
            if (length > 0) do {
                int key;
                // The mask value depends on position modulo 5, so it repeats every five
                // characters.
                switch (pos % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 19;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            } while (++pos < length);

            String value = new String(chars).intern();
            switch (current) {
            default:
                target[index] = value;
                target = decoded;
                index = 1;
                encoded = "";
                next = 0;
                break;

            case 0:
                target[index] = value;
                target = decoded;
                index = 2;
                encoded = "";
                next = 1;
                break;

            case 1:
                target[index] = value;
                target = decoded;
                index = 3;
                encoded = "";
                next = 2;
                break;

            case 2:
                target[index] = value;
                target = decoded;
                index = 4;
                encoded = "";
                next = 3;
                break;

            case 3:
                target[index] = value;
                target = decoded;
                index = 5;
                encoded = "";
                next = 4;
                break;

            case 4:
                target[index] = value;
                target = decoded;
                index = 6;
                encoded = "";
                next = 5;
                break;

            case 5:
                target[index] = value;
                target = decoded;
                index = 7;
                encoded = "";
                next = 6;
                break;

            case 6:
                target[index] = value;
                target = decoded;
                index = 8;
                encoded = "";
                next = 7;
                break;

            case 7:
                target[index] = value;
                target = decoded;
                index = 9;
                encoded = "";
                next = 8;
                break;

            case 8:
                target[index] = value;
                target = decoded;
                index = 10;
                encoded = "";
                next = 9;
                break;

            case 9:
                target[index] = value;
                target = decoded;
                index = 11;
                encoded = "";
                next = 10;
                break;

            case 10:
                target[index] = value;
                target = decoded;
                index = 12;
                encoded = "";
                next = 11;
                break;

            case 11:
                target[index] = value;
                target = decoded;
                index = 13;
                encoded = "";
                next = 12;
                break;

            case 12:
                target[index] = value;
                target = decoded;
                index = 14;
                encoded = "";
                next = 13;
                break;

            case 13:
                target[index] = value;
                target = decoded;
                index = 15;
                encoded = "";
                next = 14;
                break;

            case 14:
                target[index] = value;
                target = decoded;
                index = 16;
                encoded = "";
                next = 15;
                break;

            case 15:
                target[index] = value;
                target = decoded;
                index = 17;
                encoded = "";
                next = 16;
                break;

            case 16:
                target[index] = value;
                target = decoded;
                index = 18;
                encoded = "";
                next = 17;
                break;

            case 17:
                target[index] = value;
                target = decoded;
                index = 19;
                encoded = "";
                next = 18;
                break;

            case 18:
                target[index] = value;
                target = decoded;
                index = 20;
                encoded = "";
                next = 19;
                break;

            case 19:
                target[index] = value;
                target = decoded;
                index = 21;
                encoded = "";
                next = 20;
                break;

            case 20:
                target[index] = value;
                target = decoded;
                index = 22;
                encoded = "";
                next = 21;
                break;

            case 21:
                target[index] = value;
                target = decoded;
                index = 23;
                encoded = "";
                next = 22;
                break;

            case 22:
                target[index] = value;
                target = decoded;
                index = 24;
                encoded = "";
                next = 23;
                break;

            case 23:
                target[index] = value;
                target = decoded;
                index = 25;
                encoded = "";
                next = 24;
                break;

            case 24:
                target[index] = value;
                target = decoded;
                index = 26;
                encoded = "";
                next = 25;
                break;

            case 25:
                target[index] = value;
                target = decoded;
                index = 27;
                encoded = "";
                next = 26;
                break;

            case 26:
                target[index] = value;
                target = decoded;
                index = 28;
                encoded = "";
                next = 27;
                break;

            case 27:
                target[index] = value;
                target = decoded;
                index = 29;
                encoded = "";
                next = 28;
                break;

            case 28:
                target[index] = value;
                break decode;

            case 29:
                charsetValue = value;
                encoded = "";
                next = 30;
                break;

            case 30:
                defaultUrlValue = value;
                encoded = "";
                next = 31;
                break;

            case 31:
                urlConfigKeyValue = value;
                encoded = "";
                next = -1;
                break;
            }
        }
        // The finals are assigned once, after the loop, because a blank static final cannot be
        // assigned inside a loop body.
        charset = charsetValue;
        defaultUrl = defaultUrlValue;
        urlConfigKey = urlConfigKeyValue;
        strings = decoded;
        // document and builder are set back to null here; builder stays null until getInstance
        // builds it.
        document = null;
        builder = null;
    }
}
