/*
 * Gson model of an app release with its version number, notes, package size and download URL;
 * UpdateVersionData carries one under data beside what BaseData declares.
 */
package com.taltetec.smartcity.jn.common.bean;

import com.google.gson.annotations.Expose;
import com.taltetec.smartcity.jn.net.data.BaseData;

public class UpdateVersion {
	@Expose
	public String id;
	@Expose
	public String plaId;
	@Expose
	public String name;
	@Expose
	public String versionNumber;
	@Expose
	public String updateDate;
	@Expose
	public String updateInfo;
	@Expose
	public String downloadTime;
	@Expose
	public String updatePacketSize;
	@Expose
	public String downloadUrl;
	@Expose
	public String platform;

	public static class UpdateVersionData extends BaseData {
		@Expose
		public UpdateVersion data;
	}
}
