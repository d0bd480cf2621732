/*
 * Reads and writes caption rows through BaseDao. It finds rows by filename, saves by scid, and
 * picks the selected caption of a file.
 */
package com.alnolia.phone.data.local;

import java.util.List;

public class CaptionListRecordDao extends BaseDao<CaptionListRecord> {
    public CaptionListRecordDao() {
        super(CaptionListRecord.class);
    }
    
    public List<CaptionListRecord> getVideoCaptionByName(String filename) {
        return findListBy("filename", filename);
    }

    /**
     * scid is the key that decides between insert and update. When no row has caption.scid, the
     * row is inserted and the new id is stored on caption. Otherwise update runs and the returned
     * id is whatever caption.id already held.
     */
    public long saveCaptions(CaptionListRecord caption){
        
        CaptionListRecord temp=findBy("scid",caption.scid);
        
        if(temp==null){
            caption.id=insert(caption);
        }else{
            update(caption);
        }
        
        return caption.id;
    }
    
    /**
     * Returns the first row for fileName whose isSelected equals 1, in the order findListBy yields
     * them. It returns null for a null or empty list, or when no row is selected.
     */
    public CaptionListRecord getSelectedCaption(String fileName) {
        List<CaptionListRecord> records = getVideoCaptionByName(fileName);
        if (records != null && records.size() > 0) {
            for (CaptionListRecord record : records) {
                if (record.isSelected == 1) {
                    return record;
                }
            }
            return null;
        } else {
            return null;
        }

    }

}
