/*
 * Pairs the button drawn in a menu slot with the action run when that slot is clicked; Menu reads
 * clickAction directly when it looks up a slot's handler.
 */
package com.galravia.menu;

import com.galravia.menu.buttons.Button;

public class MenuSlot {
    Menu.ClickAction clickAction;
    Button button;
    public MenuSlot(Button button, Menu.ClickAction clickAction){
        this.clickAction = clickAction;
        this.button = button;
    }

    public Menu.ClickAction getClickAction() {
        return clickAction;
    }

    public void setClickAction(Menu.ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public Button getButton() {
        return button;
    }

    public void setButton(Button button) {
        this.button = button;
    }
}
