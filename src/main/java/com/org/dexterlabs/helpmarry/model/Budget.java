/*
 * Mutable holder for a wedding budget: a total, one int amount per category named in the comment
 * below, a table count and a string id. Every int starts at 0 and id starts at null. The setters
 * store values as given, with no range checks. The class never sums the categories, so budget
 * holds only what a caller sets.
 */
package com.org.dexterlabs.helpmarry.model;

public class Budget {

    /**婚礼计划，酒店预定，婚纱摄影，时尚摄影，婚礼主持，蜜月旅行，婚礼数量，预算**/

    private int budget;
    private int plan;
    private int hotel;
    private int film;
    private int fashion;
    private int compere;
    private int trip;
    private int table_num;
    /**
     * The id is a String, unlike the int amounts, so it is null rather than 0 until set.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public int getHotel() {
        return hotel;
    }

    public void setHotel(int hotel) {
        this.hotel = hotel;
    }

    public int getFilm() {
        return film;
    }

    public void setFilm(int film) {
        this.film = film;
    }

    public int getFashion() {
        return fashion;
    }

    public void setFashion(int fashion) {
        this.fashion = fashion;
    }

    public int getCompere() {
        return compere;
    }

    public void setCompere(int compere) {
        this.compere = compere;
    }

    public int getTrip() {
        return trip;
    }

    public void setTrip(int trip) {
        this.trip = trip;
    }

    public int getTable_num() {
        return table_num;
    }

    public void setTable_num(int table_num) {
        this.table_num = table_num;
    }

    public int getBudget() {
        return budget;
    }

    public void setBudget(int budget) {
        this.budget = budget;
    }

}
