package com.galravia.gui;

/**
 * Only slots typed GUI are drawn.
 */
public enum SlotType {
    GUI
}
