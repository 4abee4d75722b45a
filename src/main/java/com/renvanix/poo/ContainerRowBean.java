/*
 * Holds one container row for PooContainerAdapter, replacing empty descriptive texts with the
 * placeholder "Brak danych".
 */
package com.renvanix.poo;

public class ContainerRowBean {

	/**
	 * Typed as Object, yet PooContainerAdapter casts it to String, so it must hold a String or
	 * null.
	 */
	public Object AnimationStatus;
	public String TextOdpady;
	public String TextKodOdpadow;
	public String TextNadanaNazwa;
	public String TextRodzajKontenera;
	public String TextOpis;
	public String TextCount;
	public String TextCapacity;
	
	public ContainerRowBean(String TextOdpady, String TextKodOdpadow, String TextNadanaNazwa, String TextRodzajKontenera, String TextOpis, String TextCount, String TextCapacity, Object AnimationStatus)	{
		// A null descriptive argument makes equals throw, and the catch then sets all five
		// descriptive fields to the placeholder, even the ones that were valid.
		try {
			this.TextOdpady = (TextOdpady.equals("")) ? "Brak danych" : TextOdpady;
			this.TextKodOdpadow = (TextKodOdpadow.equals("")) ? "Brak danych" : TextKodOdpadow;
			this.TextNadanaNazwa = (TextNadanaNazwa.equals("")) ? "Brak danych" : TextNadanaNazwa;
			this.TextRodzajKontenera = (TextRodzajKontenera.equals("")) ? "Brak danych" : TextRodzajKontenera;
			this.TextOpis = (TextOpis.equals("")) ? "Brak danych" : TextOpis;
			this.AnimationStatus = AnimationStatus;
			this.TextCount = TextCount;
			this.TextCapacity = TextCapacity;
		} catch (Exception ex) {
			this.TextOdpady = "Brak danych";
			this.TextKodOdpadow = "Brak danych";
			this.TextNadanaNazwa = "Brak danych";
			this.TextRodzajKontenera = "Brak danych";
			this.TextOpis = "Brak danych";
			this.AnimationStatus = AnimationStatus;
			this.TextCount = TextCount;
			this.TextCapacity = TextCapacity;
		}
	}
}
