/*
 * Result of SectionItem entries, each pairing a title with a Range2.
 */
package com.alnolia.phone.data;

public class SectionList extends Result<SectionList.SectionItem>
{
    public static class SectionItem
    {
        public String title;
        public Range2 range;
    }
}
