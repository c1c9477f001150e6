/*
 * Holds package-private state and url strings, with no accessors.
 */
package com.org.dexterlabs.helpmarry.model;

public class MyorderInfo {
    String state;
    String url;
}
