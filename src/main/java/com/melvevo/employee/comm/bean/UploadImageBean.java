/*
 * Holds an uploaded image's domain and path as two separate strings.
 */
package com.melvevo.employee.comm.bean;

public class UploadImageBean {
    public String domain;
    public String url;
}
