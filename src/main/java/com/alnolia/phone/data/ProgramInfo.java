/*
 * Plain record of a program's image URL, title, subtitle and link URL.
 */
package com.alnolia.phone.data;

public class ProgramInfo
{
    public String imageUrl;
    public String title;
    public String subtitle;
    public String linkUrl;
}
