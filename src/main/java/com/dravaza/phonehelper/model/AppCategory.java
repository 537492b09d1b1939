/*
 * Pairs a text label with a raw list of apps; both fields stay null until their setters run.
 */
package com.dravaza.phonehelper.model;

import java.util.List;

public class AppCategory {
	String label;
	List apps;
	public List getApps() {
		return apps;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setApps(List apps) {
		this.apps = apps;
	}
	public String getLabel() {
		return label;
	}
}
