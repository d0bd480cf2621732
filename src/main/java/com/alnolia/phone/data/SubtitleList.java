/*
 * Result of SubtitleItem entries, each holding float start and end times, start time text, prefix
 * and suffix characters, and the text.
 */
package com.alnolia.phone.data;

public class SubtitleList extends Result<SubtitleList.SubtitleItem>
{
    public static class SubtitleItem
    {
        public float startTime;
        public float endTime;
        public String startTimeText;
        public char prefix;
        public char suffix;
        public String text;
    }
}
