/*
 * Describes an available update: version id, force flag, resource address and notes, all strings
 * with plain accessors.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class UpdateInfo implements Serializable{
	 private static final long serialVersionUID = 1L;
	 private String versionID;
     /**
      * A string, not a boolean, so the meaning of its values rests with whoever sets and reads it.
      */
     private String isForceUpdate;
     private String resourceUrl;
     /**
      * Shares its name with the class but is only a text field.
      */
     private String updateInfo;
	public String getVersionID() {
		return versionID;
	}
	public void setVersionID(String versionID) {
		this.versionID = versionID;
	}
	public String getIsForceUpdate() {
		return isForceUpdate;
	}
	public void setIsForceUpdate(String isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
	public String getResourceUrl() {
		return resourceUrl;
	}
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public String getUpdateInfo() {
		return updateInfo;
	}
	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	} 
	 
}
