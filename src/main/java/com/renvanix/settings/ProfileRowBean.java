/*
 * Immutable row record holding the labels, connection type, group and sync profile, checked state
 * and id shown in the settings profile list.
 */
package com.renvanix.settings;

public class ProfileRowBean {
	
	public final String item,subItem,connectionType,groupSymbol,synchProfile;
	public final boolean checked;
	public final int id;
	
	public ProfileRowBean(boolean checked, String item, String subItem, String connectionType, int id, 
			String groupSymbol, String synchProfile){
		this.checked = checked;
		this.item = item;
		this.subItem = subItem;
		this.connectionType = connectionType;
		this.id = id;
		this.groupSymbol = groupSymbol;
		this.synchProfile = synchProfile;
	}
}
