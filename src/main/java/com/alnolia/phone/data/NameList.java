/*
 * Result specialized to NameItem entries, each holding one name string.
 */
package com.alnolia.phone.data;

public class NameList extends Result<NameList.NameItem>
{
    public class NameItem
    {
        public String name;
    }
}
