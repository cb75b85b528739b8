/*
 * Holds a drawer entry's icon resource id, title and selection flag, which starts false and
 * decides the row colors DrawerAdapter applies.
 */
package com.galsaza.downloadspeedbooster.drawer;

public class DrawerItem {

	public String title;

	public int iconRes;

    public boolean selected;

	public DrawerItem(int icon, String name) {
		iconRes = icon;
		title = name;
        selected=false;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
