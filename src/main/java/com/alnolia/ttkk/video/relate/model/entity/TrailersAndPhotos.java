package com.alnolia.ttkk.video.relate.model.entity;

import java.util.List;

public class TrailersAndPhotos {

    public List<Trailer> trailer;
    /**
     * Its total, not its content size, is added to the trailer count.
     */
    public Photo photos;

    /**
     * True when there are neither trailers nor photo entries.
     */
    public boolean isEmpty() {
        return (trailer == null || trailer.isEmpty())
                && (photos == null || photos.content == null || photos.content.isEmpty());
    }
}
