/*
 * Holds the status fields and raw body common to gateway responses; subclasses add the fields of
 * one call.
 */
package com.melvevo.employee.function.pos;

import java.io.Serializable;
import java.util.Map;

class _AlipayResponse implements Serializable {
    public String code;
    public String msg;
    public String sub_code;
    public String sub_msg;

    public String body;
    public Map<String, String> params;
}
