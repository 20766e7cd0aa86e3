/*
 * Status reply carrying a status string and an id.
 */
package com.garsara.lolo.bean;

public class StatusResponse {
    public String status;
    public String id;
}
