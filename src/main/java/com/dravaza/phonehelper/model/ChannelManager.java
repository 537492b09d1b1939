/*
 * Keeps the channel list in a database through ChannelDao, split into selected rows (selected=1)
 * and unselected rows (selected=0). Two static lists hold the built-in set, nine selected and
 * twenty-eight others, and both are written to the table whenever no selected row is found. The
 * single instance comes from getInstance. getSelectedChannels should run before
 * getUnselectedChannels, because only it sets hasSelection, which decides what an empty unselected
 * query returns.
 */
package com.dravaza.phonehelper.model;

import android.util.Log;

import com.dravaza.phonehelper.db.ChannelDao;
import com.dravaza.phonehelper.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 管理其栏目
 *
 */
public class ChannelManager {
	/**
	 * These lists are shared and mutable; saveSelected and saveUnselected rewrite their orderId
	 * and selected fields when they are stored.
	 */
	public static List defaultChannels = new ArrayList();//默认的栏目
	public static List otherChannels = new ArrayList();//其它的栏目

	public static ChannelManager instance = null;//单例
	private ChannelDao channelDao;
	/**
	 * Set true once getSelectedChannels finds stored selected rows, and never set back to false
	 * here.
	 */
	private boolean hasSelection=false;
	private ChannelManager(SQLHelper channelDatabaseHelper) {
		if (channelDao == null) {
			this.channelDao = new ChannelDao(channelDatabaseHelper.getContext());
		}
	}
	/**
	 * The helper passed on the first call builds the DAO; arguments on later calls are ignored.
	 */
	public static ChannelManager getInstance(SQLHelper channelDatabaseHelper) {
		if (instance == null) {
			instance = new ChannelManager(channelDatabaseHelper);
		}
		return instance;
	}
	static{
		
		// Built-in selected channels have ids 1 to 9 and the others ids 10 to 37, each list
		// numbered in its own order.
		defaultChannels.add(new ChannelItem(1, "预装", 1,1,"yuzhuang"));
		defaultChannels.add(new ChannelItem(2, "常用", 2,1,"changyong"));
		defaultChannels.add(new ChannelItem(3, "视频", 3,1,"video"));
		defaultChannels.add(new ChannelItem(4, "媒体", 4,1,"media"));
		defaultChannels.add(new ChannelItem(5, "购物", 5,1,"gouwu"));
		defaultChannels.add(new ChannelItem(6, "快递", 6,1,"kuaidi"));
		defaultChannels.add(new ChannelItem(7, "理财", 7,1,"licai"));
		defaultChannels.add(new ChannelItem(8, "娱乐", 8,1,"yule"));
		defaultChannels.add(new ChannelItem(9, "社交", 9,1,"shejiao"));
		otherChannels.add(new ChannelItem(10, "工具", 1,0,"tool"));
		otherChannels.add(new ChannelItem(11, "音乐", 2,0,"music"));
		otherChannels.add(new ChannelItem(12, "小说", 3,0,"novel"));
		otherChannels.add(new ChannelItem(13, "股票", 4,0,"gupiao"));
		otherChannels.add(new ChannelItem(14, "彩票", 5,0,"caipiao"));
		otherChannels.add(new ChannelItem(15, "女性", 6,0,"women"));
		otherChannels.add(new ChannelItem(16, "旅游", 7,0,"travel"));
		otherChannels.add(new ChannelItem(17, "健康", 8,0,"jiankang"));
		otherChannels.add(new ChannelItem(18, "美容", 9,0,"meirong"));
		otherChannels.add(new ChannelItem(19, "游戏", 10,0,"game"));
		otherChannels.add(new ChannelItem(20, "数码", 11,0,"shuma"));
		otherChannels.add(new ChannelItem(21, "聊天", 12,0,"liaotian"));
		otherChannels.add(new ChannelItem(22, "阅读", 13,0,"yuedu"));
		otherChannels.add(new ChannelItem(23, "地图", 14,0,"ditu"));
		otherChannels.add(new ChannelItem(24, "交通", 15,0,"jiaotong"));
		otherChannels.add(new ChannelItem(25, "书籍", 16,0,"shuji"));
		otherChannels.add(new ChannelItem(26, "拍照", 17,0,"paizhao"));
		otherChannels.add(new ChannelItem(27, "美化", 18,0,"meihua"));
		otherChannels.add(new ChannelItem(28, "生活", 19,0,"shenghuo"));
		otherChannels.add(new ChannelItem(29, "财经", 20,0,"caijing"));
		otherChannels.add(new ChannelItem(30, "系统", 21,0,"xitong"));
		otherChannels.add(new ChannelItem(31, "网络", 22,0,"wangluo"));
		otherChannels.add(new ChannelItem(32, "通信", 23,0,"tongxin"));
		otherChannels.add(new ChannelItem(33, "邮箱", 24,0,"youxiang"));
		otherChannels.add(new ChannelItem(34, "办公", 25,0,"bangong"));
		otherChannels.add(new ChannelItem(35, "最近", 26,0,"zuijinshiyong"));
		otherChannels.add(new ChannelItem(36, "下载", 27,0,"wodexiazai"));
		otherChannels.add(new ChannelItem(37, "其它", 28,0,"qita"));
		
	}
	/**
	 * 清除所有的栏目并保存默认栏目
	 */
	private void resetChannels(){
		// Wipes the table and writes both built-in lists back, as used when no selected row
		// exists.
		Log.d("deleteAll","deleteAll");
		deleteAll();
        saveSelected(defaultChannels);
        saveUnselected(otherChannels);
    }
	public void deleteAll() {
		channelDao.clearChannels();
    }
	/**
	 * 保存频道
	 */
	public void saveSelected(List channels) {

		
		// Each item's orderId becomes its list position from 0 and its selected flag becomes 1
		// before one row per item is inserted. Existing rows stay, so callers clear the table
		// first when replacing it; the default list of nine gets orderIds 0 to 8.
		for(int i=0;i<channels.size();i++){
			ChannelItem item=(ChannelItem) channels.get(i);
			item.setOrderId(i);
			item.setSelected(1);
			channelDao.insertChannel(item);
		}
		
	}
	
	/**
	 * 获取频道信息
	 */
	public List getSelectedChannels() { 
		// Each row is a map from column name to string value. Numbers are parsed back with
		// Integer.valueOf, so a non-numeric stored value throws NumberFormatException.
		List rows=channelDao.queryChannels("selected= ?", new String[]{"1"});
		List result =new ArrayList();
		if(rows!=null&&!rows.isEmpty()){
			int length=rows.size();
			// Set here so getUnselectedChannels can tell a state where every channel is selected
			// from a table that has never been filled.
			hasSelection=true;
			for(int i=0;i<length;i++){
				ChannelItem ci=new ChannelItem();
				ci.setId(Integer.valueOf((String)((Map)rows.get(i)).get("id")).intValue());
				ci.setName((String)((Map)rows.get(i)).get("name"));
				ci.setOrderId(Integer.valueOf((String)((Map)rows.get(i)).get("orderId")).intValue());
				ci.setSelected(Integer.valueOf((String)((Map)rows.get(i)).get("selected")));
				ci.setType((String)((Map)rows.get(i)).get("type"));
				result.add(ci);
			}
			return result;
		}else{
			// With nothing stored, the table is reset and the static defaults are returned, with
			// the orderIds of 0 to 8 that saveSelected has just set.
			this.resetChannels();
			return defaultChannels;
		}
		
	}
	
	/**
	 * 存储其它频道
	 */
	public void saveUnselected(List channels) {
		// Works like saveSelected but sets selected to 0; the 28 built-in others get orderIds 0 to
		// 27.
		for(int i=0;i<channels.size();i++){
			ChannelItem item=(ChannelItem) channels.get(i);
			item.setOrderId(i);
			item.setSelected(0);
			channelDao.insertChannel(item);
		}
	}
	
	/**
	 * 获取其他的频道
	 */
	public List getUnselectedChannels() {
		
		// Rows are read back the same way as in getSelectedChannels.
		List rows=channelDao.queryChannels("selected= ?", new String[]{"0"});
		List result =new ArrayList();
		if(rows!=null&&!rows.isEmpty()){
			int length=rows.size();
			for(int i=0;i<length;i++){
				ChannelItem ci=new ChannelItem();
				ci.setId(Integer.valueOf((String)((Map)rows.get(i)).get("id")).intValue());
				ci.setName((String)((Map)rows.get(i)).get("name"));
				ci.setOrderId(Integer.valueOf((String)((Map)rows.get(i)).get("orderId")).intValue());
				ci.setSelected(Integer.valueOf((String)((Map)rows.get(i)).get("selected")));
				ci.setType((String)((Map)rows.get(i)).get("type"));
				result.add(ci);
			}
			return result;
		}else{
			// With no stored unselected rows, the built-in others are returned unless
			// getSelectedChannels has found stored rows; in that case the empty list is returned,
			// meaning every channel is selected.
			if(!hasSelection){
				return otherChannels;
			}else{
				return result;
			}
			
		}
		
	}
}
