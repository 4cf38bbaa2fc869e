/*
 * Stores one packaging unit of a product in the local database through LitePal's DataSupport, with
 * package_product_id as its identity. Prices and counts are strings, as in the other stock beans.
 * equals and hashCode both use only package_product_id, so two objects with the same package id
 * but different prices count as one in sets and maps. toProductPkgMin4Stock copies the fields a
 * stock line needs into a new NObj_ProductPkgMin4Stock.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ObjBProductPackaging extends DataSupport implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Local row id, separate from package_product_id, which alone decides equality.
     */
    public int id = 0;
    public int atom_product_id = 0;
    /**
     * The unique column lets the table hold at most one row per package_product_id, matching
     * equals, which treats that id as identity.
     */
    @Column(unique = true)
    public int package_product_id = 0;
    public String product_name = "";
    public String product_code = "";
    public String pinyin_code = "";
    public String buying_price = "0.0";//如果有多个包装，这里是最小包装的价格
    public String last_buying_price = "0.00";//上次买进价格
    public String sale_price = "0.0";//销售价格
    public String vip_price = "0.0";
    public String sale_unit = "";
    //一个单位等于多少个最小包装
    public String atom_product_num = "0";

    //产品添加日期
    public String add_date = "";

    //包装的详细介绍
    public String product_detail = "";

    //包装的规格
    public String product_spec = "";



    /**
     * The getters and setters below read and write the public fields directly with no checks, so
     * callers may use either the fields or the methods.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAtom_product_id() {
        return atom_product_id;
    }

    public void setAtom_product_id(int atom_product_id) {
        this.atom_product_id = atom_product_id;
    }


    public int getPackage_product_id() {
        return package_product_id;
    }

    public void setPackage_product_id(int package_product_id) {
        this.package_product_id = package_product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getPinyin_code() {
        return pinyin_code;
    }

    public void setPinyin_code(String pinyin_code) {
        this.pinyin_code = pinyin_code;
    }

    public String getBuying_price() {
        return buying_price;
    }

    public void setBuying_price(String buying_price) {
        this.buying_price = buying_price;
    }

    public String getLast_buying_price() {
        return last_buying_price;
    }

    public void setLast_buying_price(String last_buying_price) {
        this.last_buying_price = last_buying_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getSale_unit() {
        return sale_unit;
    }

    public void setSale_unit(String sale_unit) {
        this.sale_unit = sale_unit;
    }

    public String getAtom_product_num() {
        return atom_product_num;
    }

    public void setAtom_product_num(String atom_product_num) {
        this.atom_product_num = atom_product_num;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public String getProduct_spec() {
        return product_spec;
    }

    public void setProduct_spec(String product_spec) {
        this.product_spec = product_spec;
    }

    /**
     * Lists every stored field; a null string prints as "null".
     */
    @Override
    public String toString() {
        return "ObjBProductPackaging{" +
                "id=" + id +
                ", atom_product_id=" + atom_product_id +
                ", package_product_id=" + package_product_id +
                ", product_name='" + product_name + '\'' +
                ", product_code='" + product_code + '\'' +
                ", pinyin_code='" + pinyin_code + '\'' +
                ", buying_price='" + buying_price + '\'' +
                ", last_buying_price='" + last_buying_price + '\'' +
                ", sale_price='" + sale_price + '\'' +
                ", vip_price='" + vip_price + '\'' +
                ", sale_unit='" + sale_unit + '\'' +
                ", atom_product_num='" + atom_product_num + '\'' +
                ", add_date='" + add_date + '\'' +
                ", product_detail='" + product_detail + '\'' +
                ", product_spec='" + product_spec + '\'' +
                '}';
    }

    /**
     * Counts objects equal when they are the same class and share package_product_id, ignoring all
     * other fields; e.g. rows with id 5 and id 9 but package_product_id 3 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals an instance of this class,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        ObjBProductPackaging that = (ObjBProductPackaging) o;
        if (package_product_id == that.package_product_id)
            return true;
        return false;
    }

    /**
     * Returning the id itself gives equal objects equal hashes, e.g. 3 for both rows in the
     * example above.
     */
    @Override
    public int hashCode() {
        // Uses package_product_id, matching equals.
        return package_product_id;
    }

    /**
     * Builds a new stock-package object from this row; shelf_dys is not copied and keeps its
     * default empty string.
     */
    public NObj_ProductPkgMin4Stock toProductPkgMin4Stock() {
        NObj_ProductPkgMin4Stock p = new NObj_ProductPkgMin4Stock();
        p.id=this.id;
        p.atom_product_id = this.atom_product_id;
        p.product_code = this.product_code;
        // Takes last_buying_price, whose default is "0.00"; buying_price is not copied.
        p.stock_price = this.last_buying_price;
        p.sale_price = this.sale_price;
        p.vip_price = this.vip_price;
        p.product_name = this.product_name;
        p.atom_product_num = this.atom_product_num;
        return p;
    }
}
