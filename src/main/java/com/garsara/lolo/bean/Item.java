/*
 * Abstract type with no members of its own, so it cannot be instantiated directly.
 */
package com.garsara.lolo.bean;

public abstract class Item {
}
