/*
 * Holds the profile URLs offered for a download and maps each profile number to a display name
 * through KankanVideoQuality. Index i in getUrl, getProfileNames and indexOf always refers to the
 * same URL.
 */
package com.alnolia.ttkk.mine.download.view;

import android.content.Context;

import com.alnolia.yiplayer.KankanVideoQuality;
import com.alnolia.yiplayer.data.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality profiles a download can be made in, one per URL, with their names.
 */
public class ProfileAdapter {

    private final List<Episode.Part.URL> urls;

    public ProfileAdapter(Context context, List<Episode.Part.URL> urls) {
        // A null list becomes an empty one, so getCount is 0 and getProfileNames returns an empty
        // array.
        this.urls = urls != null ? urls : new ArrayList<Episode.Part.URL>();
    }

    public int getCount() {
        return urls.size();
    }

    public Episode.Part.URL getUrl(int index) {
        return urls.get(index);
    }

    /**
     * The name of each profile ("流畅", "标清", ...); null for a profile without a name.
     */
    public String[] getProfileNames() {
        String[] names = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            KankanVideoQuality quality = KankanVideoQuality.fromProfile(urls.get(i).profile);
            names[i] = quality != null ? quality.getProfileName() : null;
        }
        return names;
    }

    /**
     * The index of profile, or 0 when it is not offered.
     */
    public int indexOf(int profile) {
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i).profile == profile) {
                return i;
            }
        }
        // The fallback of 0 picks the first listed profile: with profiles 2 and 3, indexOf(3) is 1
        // and indexOf(5) is 0.
        return 0;
    }
}
