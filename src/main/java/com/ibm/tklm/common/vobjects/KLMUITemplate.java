package com.ibm.tklm.common.vobjects;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template of the user interface: for each attribute, whether it is shown, whether it can be changed, and its default.
 */
public class KLMUITemplate extends KLMTemplate {

	private Map<String, AttributeDefinition> definitions = new LinkedHashMap<String, AttributeDefinition>();

	public AttributeDefinition getAttributeDefinition(String name) {
		return definitions.get(name);
	}

	public void setAttributeDefinition(AttributeDefinition definition) {
		definitions.put(definition.getName(), definition);
	}

	/**
	 * The default of the attribute; null where the template has none.
	 */
	public String getDefault(String name) {
		AttributeDefinition definition = definitions.get(name);
		return definition == null ? null : definition.getDefault();
	}

	public static class AttributeDefinition {

		private String name;
		private Boolean isEnabled;
		private Boolean isVisible;
		private String defaultValue;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Boolean getIsEnabled() {
			return isEnabled;
		}

		public void setIsEnabled(Boolean isEnabled) {
			this.isEnabled = isEnabled;
		}

		public Boolean getIsVisible() {
			return isVisible;
		}

		public void setIsVisible(Boolean isVisible) {
			this.isVisible = isVisible;
		}

		public String getDefault() {
			return defaultValue;
		}

		public void setDefault(String defaultValue) {
			this.defaultValue = defaultValue;
		}
	}
}
