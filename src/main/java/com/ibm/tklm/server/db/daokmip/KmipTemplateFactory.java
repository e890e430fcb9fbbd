/*
 * Builds and registers KMIP templates. The array form sorts loose attributes onto a new template
 * by their class and hands it to the template form. That form gives a UUID where there is none,
 * inserts the template row with version 0 and the common single-valued columns, then writes the
 * multivalued attribute rows under that UUID.
 */
package com.ibm.tklm.server.db.daokmip;

import java.util.HashMap;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.kmip.attributes.AlternativeName;
import com.ibm.tklm.common.vobjects.kmip.attributes.ApplicationSpecificInformation;
import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import com.ibm.tklm.common.vobjects.kmip.attributes.Link;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectGroup;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Digest;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Parameters;
import com.ibm.tklm.common.vobjects.kmip.base.Attribute;
import com.ibm.tklm.common.vobjects.kmip.base.KMIPTemplate;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;

/**
 * Inserts new KMIP templates, at version 0, with their UUID (prefix K_TEMPLATE) made when absent.
 */
public class KmipTemplateFactory {

	private static final String CLASS_NAME = KmipTemplateFactory.class.getName();
	private static final KmipTemplateFactory INSTANCE = new KmipTemplateFactory();
	private final KMSDebug debug = KMSDebug.getInstance();

	public static KmipTemplateFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * A template holding the attributes, each under the kind it is.
	 */
	KMIPTemplate create(Attribute[] attributes) throws TklmDataStoreException {
		KMIPTemplate template = new KMIPTemplate();
		// Each attribute is matched by class in turn; a later attribute of the same kind replaces
		// an earlier one, and a class outside these is dropped. For example Name a, Custom x,
		// Custom y, Name b gives names b and customs x and y.
		for (Attribute attribute : attributes) {
			if (attribute instanceof Name) {
				template.setNames((Name) attribute);
			} else if (attribute instanceof AlternativeName) {
				template.setAlternativeNames((AlternativeName) attribute);
			} else if (attribute instanceof ApplicationSpecificInformation) {
				template.setApplicationSpecificInformation((ApplicationSpecificInformation) attribute);
			} else if (attribute instanceof ObjectGroup) {
				template.setObjectGroups((ObjectGroup) attribute);
			} else if (attribute instanceof Parameters) {
				template.setParameters((Parameters) attribute);
			} else if (attribute instanceof Digest) {
				template.setDigest((Digest) attribute);
			} else if (attribute instanceof Link) {
				template.setLink((Link) attribute);
			} else if (attribute instanceof Custom) {
				// Custom is the only kind that accumulates: the map is made on the first one, and
				// a later custom with the same name replaces the earlier one.
				if (template.getCustoms() == null) {
					template.setCustoms(new HashMap<String, Custom>());
				}
				template.getCustoms().put(((Custom) attribute).getName(), (Custom) attribute);
			}
		}
		return create(template);
	}

	KMIPTemplate create(KMIPTemplate template) throws TklmDataStoreException {
		String methodName = "create(KMIPTemplate)";
		debug.entry("klmstoreapi", CLASS_NAME, methodName, new Object[] { template });
		try {
			if (template.getUUID() == null) {
				template.setUUID(UUIDFactory.getInstance().createUUID("K_TEMPLATE"));
			}
		} catch (KLMException ex) {
			throw new TklmDataStoreException(ex.getMessage());
		}
		template.setVersion(0);
		NamedParameters np = new NamedParameters();
		np.addParam(KmipTemplateEntity.COLUMN_UUID, template.getUUID());
		np.addParam(KmipTemplateEntity.COLUMN_VERSION, 0);
		// Unlike secret data, only the UUID, the version, the owner and the dates that are set go
		// into the template row.
		KmipEntityUtils.appendCommon(np, template, "INITIAL_DATE");
		new Insert().execute(KmipTemplateEntity.TABLE_NAME, "", np);
		// Needs the UUID set above, since every attribute row is keyed by template.getUUID().
		KmipEntityUtils.createMultivaluedAttributes(template);
		debug.exit("klmstoreapi", CLASS_NAME, methodName, template.getUUID());
		return template;
	}
}
