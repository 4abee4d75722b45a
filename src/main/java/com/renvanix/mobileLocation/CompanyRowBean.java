/*
 * Wraps a Company so that lists of them sort by company name, ignoring case.
 */
package com.renvanix.mobileLocation;

public class CompanyRowBean implements Comparable<CompanyRowBean> {

	public final Company company;

	public CompanyRowBean(Company company) {
		this.company = company;
	}

	@Override
	public int compareTo(CompanyRowBean another) {

		return this.company.name.compareToIgnoreCase(another.company.name);

	}

}
