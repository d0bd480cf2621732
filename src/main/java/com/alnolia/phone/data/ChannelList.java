/*
 * Page of Program records plus a total count, where each Program carries display strings and
 * numeric metadata such as year and rating.
 */
package com.alnolia.phone.data;

public class ChannelList
{
    public static class Program
    {
        public String logo;
        public String url;
        public String name;
        public String genre;
        public int year;
        public int episodes;
        public int code;
        public int duration;
        public int size;
        public double rating;
    }

    public Program[] programs;
    public int total;
}
