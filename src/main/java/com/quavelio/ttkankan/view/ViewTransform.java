/*
 * Plain mutable holder for a starting x, y and scale plus an integer index; fields left unset read
 * as zero.
 */
package com.quavelio.ttkankan.view;

public class ViewTransform {

	private float startX;
	private float startY;
	private float startScale;
	private int index;

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getStartScale() {
		return startScale;
	}

	public void setStartScale(float startScale) {
		this.startScale = startScale;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}


}
