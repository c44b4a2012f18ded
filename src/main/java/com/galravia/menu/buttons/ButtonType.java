/*
 * A single tag that a Button can carry through its type setter.
 */
package com.galravia.menu.buttons;

public enum ButtonType {
    updatable
}
