/*
 * Holds one channel as a Serializable value: an id, a display name, a position within its list, a
 * selected flag of 1 or 0, and a type key. The fields are public boxed Integers, so the no-arg
 * constructor leaves them null, and getId or getOrderId then throw NullPointerException when
 * unboxing. toString leaves out orderId.
 */
package com.dravaza.phonehelper.model;

import java.io.Serializable;

/**
 * 栏目实体类
 *
 */
public class ChannelItem implements Serializable {

	/**
	 *  栏目对应ID
	 */
	public Integer id;
	/**
	 *  栏目对应NAME
	 */
	public String name;
	/**
	 *  栏目在整体中的排序顺序  rank
	 */
	public Integer orderId;
	/**
	 * 栏目是否被选择，1为选择，0为未选择
	 */
	public Integer selected;
	/**
	 * 栏目对应类型标识
	 */
	public String type;
	
	public ChannelItem() {
	}
	
	public ChannelItem(int id, String name, int orderId,int selected,String type) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected=selected;
		this.type=type;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getOrderId() {
		return orderId;
	}
	public Integer getSelected() {
		return selected;
	}
	public String getType() {
		return type;
	}
	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", name=" + name + ", selected="
				+ selected + ", type=" + type + "]";
	}

	
}
