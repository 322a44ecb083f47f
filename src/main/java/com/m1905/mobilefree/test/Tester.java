/*
 * Prints how many fields split yields for a pipe-delimited sample string.
 */
package com.m1905.mobilefree.test;

public class Tester {

	public static void main(String[] args) {
		String string="0||0||||||0|1293959689629|1293959693213|0";
		System.out.println(string.split("\\|").length);
	}

}
