/*
 * Declares an empty type with no fields or methods, so its instances carry no data.
 */
package com.alnolia.ttkk.home.home.model.entity;

public class CommonMoreEntity {
}
