package com.newland.emv.jni.type;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls; no secure element or EMV kernel is there, so nothing is found or read.
 */
public class capk {
}
