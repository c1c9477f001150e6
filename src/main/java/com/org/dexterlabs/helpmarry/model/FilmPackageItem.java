/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.org.dexterlabs.helpmarry.model;

public class FilmPackageItem {
}
