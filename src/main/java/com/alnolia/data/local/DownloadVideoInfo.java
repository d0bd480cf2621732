/*
 * A download record for one video part, whose fields carry DbField annotations marking them as
 * non-null TEXT, INTEGER or REAL columns. The full constructor turns the SD-card flag into 1 or 0
 * to fit its INTEGER column. getIndex folds episode and part positions into a single number.
 */
package com.alnolia.data.local;

import com.alnolia.phone.data.local.*;

public class DownloadVideoInfo extends BaseInfo
{
  @DbField(isNull=false, type=DbField.DataType.TEXT)
  public String poster;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int partId;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int videoId;

  @DbField(isNull=false, type=DbField.DataType.TEXT)
  public String snap;

  @DbField(isNull=false, type=DbField.DataType.TEXT)
  public String title;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int type;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int displayType;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int productId;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int episodeIndex;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int partIndex;

  @DbField(isNull=false, type=DbField.DataType.TEXT)
  public String episodeName;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int episodeSize;

  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int partSize;

  @DbField(isNull=false, type=DbField.DataType.REAL)
  public float score;

  /**
   * Holds 1 or 0 rather than a boolean, matching the INTEGER column type.
   */
  @DbField(isNull=false, type=DbField.DataType.INTEGER)
  public int isOnSdCard;

  /**
   * Unlike every other field here, label has no DbField annotation.
   */
  public String label;

  public DownloadVideoInfo()
  {
  }

  /**
   * Sets every field except poster, which stays null until assigned separately.
   */
  public DownloadVideoInfo(int partId, int videoId, String snap, String title, int type, int displayType, int productId, int episodeIndex, int partIndex, String episodeName, int episodeSize, int partSize, float score, boolean isOnSdCard, String label)
  {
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
    this.isOnSdCard = (isOnSdCard ? 1 : 0);
    this.label = label;
  }

  @Override
  public String toString()
  {
    return this.title + ":" + this.partId + "," + this.videoId + "," + this.snap + "," + this.poster;
  }

  public int getIndex()
  {
    // Episode 3, part 7 gives 307; values stay distinct and ordered only while partIndex is within
    // 0 to 99.
    return this.episodeIndex * 100 + this.partIndex;
  }
}
