package com.ibm.sklm.server.migrate.manifest.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The manifest of a backup file: what the backup is (Info).
 */
@XmlRootElement(name = "Backup")
@XmlAccessorType(XmlAccessType.FIELD)
public class Backup {

	private Info info = new Info();

	public Info getInfo() {
		return info;
	}

	/**
	 * The backup's path, description, product version, date and whether it is a replica.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Info {

		private String path;
		private String description;
		private String version;
		private long date;
		private boolean replica;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public boolean isReplica() {
			return replica;
		}

		public void setReplica(boolean replica) {
			this.replica = replica;
		}
	}
}
