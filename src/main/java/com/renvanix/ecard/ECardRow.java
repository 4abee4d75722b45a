/*
 * Holds the two strings that ECardAdapter shows in one row.
 */
package com.renvanix.ecard;

public class ECardRow {
    String item;
    String subitem;

    public ECardRow(String item, String subitem) {
        this.item = item;
        this.subitem = subitem;
    }
}
