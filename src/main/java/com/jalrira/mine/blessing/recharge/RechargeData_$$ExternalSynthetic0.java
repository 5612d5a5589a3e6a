/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalrira.mine.blessing.recharge;

public class RechargeData_$$ExternalSynthetic0 {}
