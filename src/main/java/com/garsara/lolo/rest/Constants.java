/*
 * Holds the default API endpoint, which the lolo.endpoint system property can override when the
 * class is loaded.
 */
package com.garsara.lolo.rest;

public class Constants {
    public static String DEFAULT_ENDPOINT = System.getProperty("lolo.endpoint", "https://www.api-host.example");

    private Constants() {
        throw new AssertionError("No instances.");
    }
}
