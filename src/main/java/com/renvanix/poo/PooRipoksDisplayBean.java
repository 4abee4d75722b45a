/*
 * Holds one labelled row for PooRipoksDisplayAdapter.
 */
package com.renvanix.poo;

public class PooRipoksDisplayBean {

	public String routeNumber;
	public String weight;
	public String wasteType;
	public String weightingDate;
	
	/**
	 * Labels are added once here; weight "120" becomes "Waga: 120 kg", and a null argument shows
	 * as "null" after its label.
	 */
	public PooRipoksDisplayBean(String routeNumber, String weight, String wasteType, String weightingDate)
	{
		this.routeNumber = "Numer trasy: " + routeNumber;
		this.weight = "Waga: " + weight + " kg";
		this.wasteType = "Typy odpadów: " + wasteType;
		this.weightingDate = "Data wystawienia: " + weightingDate;
	}
	
}
