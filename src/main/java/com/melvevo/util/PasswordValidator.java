/*
 * Checks a password against one regex. "abc123" passes, while "abcdef" lacks a digit and fails.
 */
package com.melvevo.util;

/**
 * 密码规则：6-16 位，须同时包含字母和数字
 */
public class PasswordValidator {

	public static boolean isValid(String pwd) {
		return pwd != null && pwd.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$");
	}
}
