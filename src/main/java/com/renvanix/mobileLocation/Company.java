/*
 * Pairs a company id with its name in public, mutable fields.
 */
package com.renvanix.mobileLocation;

/**
 * Holds a firm id and its name.
 */
public class Company {
	public int id;
	public String name;

	public Company() {

	}

	public Company(int id, String name) {
		this.id = id;
		this.name = name;
	}

}
