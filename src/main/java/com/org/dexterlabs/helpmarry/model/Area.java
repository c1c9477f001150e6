/*
 * Model holding one name string, which stays null until setName is called.
 */
package com.org.dexterlabs.helpmarry.model;

public class Area {

    String name;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
