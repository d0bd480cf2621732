/*
 * Result specialized to RecordItem entries, each with title, count, time, author and content text.
 */
package com.alnolia.phone.data;

public class RecordList2 extends Result<RecordList2.RecordItem>
{
    public class RecordItem
    {
        public String title;
        public int count;
        public String time;
        public String author;
        public String content;
    }
}
