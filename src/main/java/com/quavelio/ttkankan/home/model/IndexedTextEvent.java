/*
 * Event payload pairing a text string with an integer index.
 */
package com.quavelio.ttkankan.home.model;

public class IndexedTextEvent {

	public String text;
	public int index;
}
