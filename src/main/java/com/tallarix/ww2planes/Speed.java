/*
 * Keeps a velocity as two magnitudes plus two signs, each starting at 1. A signed component is
 * direction times magnitude, as the tests' fireAt computes.
 */
package com.tallarix.ww2planes;

/**
 * Speeds are magnitudes; the directions, 1 or -1, give their signs.
 */
public class Speed {
	private int xv, yv;
	/**
	 * The toggles only negate these, so each stays 1 or -1.
	 */
	private int xDirection=1, yDirection=1;
	
	public Speed(int xv, int yv) {
		this.xv=xv;
		this.yv=yv;
	}
	
	public int getXv() {
		return xv;
	}
	
	public void setXv(int xv) {
		this.xv=xv;
	}
	
	public int getYv() {
		return yv;
	}
	
	public void setYv(int yv) {
		this.yv=yv;
	}
	
	public int getxDirection() {
		return xDirection;
	}
	
	public int getyDirection() {
		return yDirection;
	}
	
	public void toggleXDirection() {
		xDirection=-xDirection;
	}
	
	public void toggleYDirection() {
		yDirection=-yDirection;
	}
}
