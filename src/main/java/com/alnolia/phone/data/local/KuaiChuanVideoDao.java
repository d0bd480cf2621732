/*
 * Finds, lists and deletes rows of these videos by path. find lists rows by the created_at column,
 * newest first.
 */
package com.alnolia.phone.data.local;

import java.util.List;

public class KuaiChuanVideoDao extends BaseDao<KuaiChuanVideo> {

    public KuaiChuanVideoDao() {
        super(KuaiChuanVideo.class);
    }
    
    public KuaiChuanVideo findByPath(String path) {
        return findBy("path", path);
    }
    
    public List<KuaiChuanVideo> find() {
        return super.find(null, null, null, null, "created_at DESC"); 
    }

    /**
     * Removes the rows whose path column equals the given path.
     */
    public void deleteByPath(String path){
        deleteBy("path", path);
    }
    
    public void deleteLikePath(String path){
        deleteLike("path", path);
    }
}
