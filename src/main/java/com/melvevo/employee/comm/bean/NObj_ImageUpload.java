/*
 * Response of an image upload, giving the disk, url, name and domain, plus url and domain pairs
 * for face and counterfoil. Only the counterfoil pair defaults to empty.
 */
package com.melvevo.employee.comm.bean;

/**
 * 上传图片的返回
 *
 */
public class NObj_ImageUpload {
    public String picDisk;
    public String picUrl;
    public String picName;
    public String picDomain;
    public String  face_url;
    public String face_domain;

    public  String counterfoil_url ="";
    public  String counterfoil_domain ="";


}
