/*
 * Plain holder for one badge's name, icon and level, filled field by field.
 */
package com.alnolia.phone.data;

/**
 * Badge shown beside a VIP user's name.
 */
public class Badge
{
    public String name;
    public String icon;
    public int level;
}
