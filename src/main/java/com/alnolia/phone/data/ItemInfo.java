/*
 * Plain record of an indexed item with a name, description and tag strings.
 */
package com.alnolia.phone.data;

public class ItemInfo
{
    public int index;
    public String name;
    public String desc;
    public String[] tags;
}
