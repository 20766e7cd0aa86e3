package com.garsara.lolo.handler;

/**
 * Gives the device location that uploads may carry; nothing asks it for one yet.
 */
public interface LocationHandler {
}
