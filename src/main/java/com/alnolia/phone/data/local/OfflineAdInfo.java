/*
 * Holds one ad entry attached to a movie part: its links, timing, file URL, tracking fields and
 * index, each mapped to an explicitly named column. The full constructor copies every argument
 * into its field, turns a null third link into an empty string and stores the numeric area number
 * as text for the ad_areano column. equals treats two entries as the same ad when movie id, file
 * URL and part id match. OfflineAdInfoDao, by contrast, identifies rows by movie id, part id and
 * ad index.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class OfflineAdInfo extends BaseInfo {

	@DbField(type = DataType.TEXT, name = "movie_id", isNull = false)
	public String movieId;

	@DbField(type = DataType.INTEGER, name = "part_id", isNull = false)
	public int partId;
	
	@DbField(type = DataType.TEXT, name = "start_link")
	public String startLink;

	@DbField(type = DataType.TEXT, name = "end_link")
	public String endLink;

	@DbField(type = DataType.INTEGER, name = "ad_time")
	public int adTime;

	@DbField(type = DataType.TEXT, name = "file_url")
	public String fileUrl;

	@DbField(type = DataType.TEXT, name = "click_link")
	public String clickLink;

	@DbField(type = DataType.TEXT, name = "package_url")
	public String packageUrl;
	
	@DbField(type = DataType.TEXT, name = "third_link")
	public String thirdLink = "";
	
	@DbField(type = DataType.INTEGER, name = "sendType")
	public int sendType;
	
	@DbField(type = DataType.TEXT, name = "start_pv")
	public String startPv;
	
	@DbField(type = DataType.TEXT, name = "end_pv")
	public String endPv;
	
	@DbField(type = DataType.TEXT, name = "cm_dl_link")
	public String cmDlLink;
	
	
	@DbField(type = DataType.TEXT, name = "dl_link")
	public String dlLink;
	
	@DbField(type = DataType.INTEGER, name = "sdk_type")
	public int sdkType;
	
	@DbField(type = DataType.INTEGER, name = "ad_index")
	public int adIndex;
	
	@DbField(type = DataType.TEXT, name = "ad_areano")
	public String areano;
	
	public OfflineAdInfo(){}
	
	public OfflineAdInfo(String movieId, int partId, String startLInk, String endLink, int adTime,
			String fileUrl, String clickLink, String packageUrl, String thirdLink, int sendType,
			String startPv, String endPv, String cmDlLink, String dlLink, int sdkType, int adIndex, long areaNo){
		this.movieId = movieId;
		this.partId = partId;
		this.startLink = startLInk;
		this.endLink = endLink;
		this.adTime = adTime;
		this.fileUrl = fileUrl;
		this.clickLink = clickLink;
		this.packageUrl = packageUrl;
		// A null third link is stored as an empty string, matching the field's initial value.
		this.thirdLink = thirdLink != null ? thirdLink : "";
		this.sendType = sendType;
		this.startPv = startPv;
		this.endPv = endPv;
		this.cmDlLink = cmDlLink;
		this.dlLink = dlLink;
		this.sdkType = sdkType;
		this.adIndex = adIndex;
		// The area number is kept as decimal text because the column is TEXT; for example, 310
		// becomes "310".
		this.areano = Long.toString(areaNo);
	}
	
	@Override
	public boolean equals(Object o) {
		OfflineAdInfo info = (OfflineAdInfo)o;
		// adIndex and the link fields take no part in the comparison.
		return info != null && movieId.equals(info.movieId) && fileUrl.equals(info.fileUrl) && partId == info.partId;
	}
}
