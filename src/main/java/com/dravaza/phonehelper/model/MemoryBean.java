/*
 * Carries a total and an available memory size in bytes along with their readable text forms. Only
 * the two byte counts have getters, so the formatted strings can be read only through toString.
 * All four fields stay at 0 or null until their setters run.
 */
package com.dravaza.phonehelper.model;

public class MemoryBean {
	/**
	 * 手机内存总容量
	 */
	private long totalMem;
	/**
	 * 手机剩余内存容量
	 */
	private long availMem;
	/**
	 * 手机内存总容量(方便用户阅读)
	 */
	private String totalMemFormat;
	/**
	 * 手机剩余内存容量(方便用户阅读)
	 */
	private String availMemFormat;
	
	public long getAvailMem() {
		return availMem;
	}
	public void setAvailMem(long availMem) {
		this.availMem = availMem;
	}
	public void setTotalMemFormat(String totalMemFormat) {
		this.totalMemFormat = totalMemFormat;
	}
	public long getTotalMem() {
		return totalMem;
	}
	public void setTotalMem(long totalMem) {
		this.totalMem = totalMem;
	}
	public void setAvailMemFormat(String availMemFormat) {
		this.availMemFormat = availMemFormat;
	}
	@Override
	public String toString() {
		return "MemoryBean{totalMem=" + totalMem + ", availMem=" + availMem + ", totalMemFormat='" + totalMemFormat
				+ "', availMemFormat='" + availMemFormat + "'}";
	}
	
	
}
