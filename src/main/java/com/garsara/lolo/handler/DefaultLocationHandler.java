package com.garsara.lolo.handler;

/**
 * The location handler LoloModule provides.
 */
public class DefaultLocationHandler implements LocationHandler {
}
