/*
 * Lists inventory kinds; GUI is its only constant.
 */
package com.galravia.gui;

public enum InventoryType {
    GUI
}
