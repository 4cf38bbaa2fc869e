/*
 * A distinct type with no members of its own beyond what BaseFileLoadBean provides.
 */
package com.melvevo.employee.comm.bean.business;

import com.melvevo.employee.comm.bean.BaseFileLoadBean;

public class UserPicLoadBean extends BaseFileLoadBean {

}
