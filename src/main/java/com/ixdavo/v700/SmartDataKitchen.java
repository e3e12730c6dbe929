/*
 * Kitchen readings and device states, held apart from the twenty data zones.
 */
package com.ixdavo.v700;

public class SmartDataKitchen {
	public int temperature;
	public int humidity;
	/**
	 * As many as the lights of a zone.
	 */
	public int devices[] = new int[8];
}
