/*
 * Base for slot contents: subclasses build the item, which is fetched anew on every render or slot
 * update.
 */
package com.galravia.menu.buttons;

import org.bukkit.inventory.ItemStack;

public abstract class Button {
    ButtonType buttonType;

    public abstract ItemStack getItem();

    public ButtonType getButtonType() {
        return buttonType;
    }

    public void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
    }
}
