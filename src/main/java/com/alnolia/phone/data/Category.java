/*
 * Serializable holder pairing a name with one cover group and an array of further cover groups.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class Category implements Serializable
{
    public String name;

    public ChoiceGroup cover;

    public ChoiceGroup[] covers;
}
