package com.ibm.tklm.common.vobjects;

/**
 * A group of keys or certificates.
 */
public class KLMGroup {

	private String uuid;
	private String groupName;
	private int type;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * What a group holds, with the number the store keeps for it.
	 */
	public enum GROUP_TYPE {
		KEY(1), CERTIFICATE(2);

		private final int groupType;

		GROUP_TYPE(int groupType) {
			this.groupType = groupType;
		}

		public int getGroupType() {
			return groupType;
		}
	}

	/**
	 * What a member of a group is, with the number the store keeps for it.
	 */
	public enum MEMBER_TYPE {
		KEY(1), CERTIFICATE(2);

		private final int memberType;

		MEMBER_TYPE(int memberType) {
			this.memberType = memberType;
		}

		public int getMemberType() {
			return memberType;
		}
	}
}
