/*
 * Holds one stored template row: the constructor sets all four strings once and the class offers
 * only getters, so a template's name, type, application and XML text stay as built.
 */
package com.ibm.tklm.server.db.vobjects;

/**
 * A stored template (KMT_TEMPL): its name, type, application and XML text.
 */
public class TklmTemplate {

	private String templateName;
	private String templateType;
	private String applicationName;
	private String template;

	public String getTemplateName() {
		return templateName;
	}

	public String getTemplateType() {
		return templateType;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getTemplate() {
		return template;
	}

	public TklmTemplate(String templateName, String templateType, String applicationName, String template) {
		this.templateName = templateName;
		this.templateType = templateType;
		this.applicationName = applicationName;
		this.template = template;
	}
}
