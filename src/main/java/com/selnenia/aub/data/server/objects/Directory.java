/*
 * Holds one directory entry as six read-only strings. No constructor or setter here fills them, so
 * they are set from outside, for example by deserialisation.
 */
package com.selnenia.aub.data.server.objects;

/**
 * One person of the directory.
 */
public class Directory {
	protected String name;
	protected String email;
	protected String alias;
	protected String department;
	protected String location;
	protected String telephone;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getAlias() {
		return alias;
	}

	public String getDepartment() {
		return department;
	}

	public String getLocation() {
		return location;
	}

	public String getTelephone() {
		return telephone;
	}
}
