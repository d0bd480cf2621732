/*
 * Holds one downloaded video part as a row. The row records its video, episode and part indexes,
 * display data, score, and whether the file is on the SD card. getIndex folds the episode and part
 * into one number that sorts in play order.
 */
package com.alnolia.phone.data.local;

import com.alnolia.phone.data.local.DbField.DataType;

public class DownloadVideoInfo extends BaseInfo {

	public DownloadVideoInfo() {
		super();
	}
    /**
     * The poster field is not set here. The boolean isSdCard becomes the int column isOnSdCard.
     */
    public DownloadVideoInfo(
            int partId, int videoId, String snap, String title, int type, int displayType, 
            int productId, int episodeIndex, int partIndex, String episodeName, int episodeSize, int partSize, 
            float score, boolean isSdCard, String label) {
        super();
        this.partId = partId;
        this.videoId = videoId;
        this.snap = snap;
        this.title = title;
        this.type = type;
        this.displayType = displayType;
        this.productId = productId;
        this.episodeIndex = episodeIndex;
        this.partIndex = partIndex;
        this.episodeName = episodeName;
        this.episodeSize = episodeSize;
        this.partSize = partSize;
        this.score = score;
        // DataType has no boolean, so the flag is stored as 1 for true and 0 for false.
        this.isOnSdCard = isSdCard ? 1 : 0;
        this.label = label;
    }
	
	@DbField(isNull = false, type = DataType.INTEGER)
	public int partId;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int videoId;
	
	@DbField(isNull = false, type = DataType.TEXT)
	public String snap;
	
	@DbField(isNull = false, type = DataType.TEXT)
	public String title;
	
	@DbField(isNull = false, type = DataType.INTEGER)
	public int type;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int displayType;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int productId;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int episodeIndex;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int partIndex;
	
	@DbField(isNull = false, type = DataType.TEXT)
	public String episodeName;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int episodeSize;
	
	@DbField(isNull = false, type = DataType.INTEGER)
	public int partSize;
	
	@DbField(isNull = false, type = DataType.REAL)
    public float score;
	
	@DbField(isNull = false, type = DataType.TEXT)
	public String poster;
	
	/**
	 * label has no DbField, so createTable gives it no column.
	 */
	public String label;
	
	@DbField(isNull = false, type = DataType.INTEGER)
    public int isOnSdCard;
	
	/**
	 * Gives 100 × episodeIndex + partIndex, so episode 3 part 2 gives 302. The order only holds
	 * while partIndex stays within 0–99, because part 100 of episode 3 would equal part 0 of
	 * episode 4.
	 */
	public int getIndex() {
	    return 100 * episodeIndex + partIndex;
	}
	
	@Override
	   public String toString(){
	       return  title+":"+partId+","+videoId+","+snap+","+poster; 
	           
	   }
}
