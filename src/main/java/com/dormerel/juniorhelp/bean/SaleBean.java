package com.dormerel.juniorhelp.bean;

/**
 * One item of the price list: money in yuan buys points.
 */
public class SaleBean {
    private int id;
    private String name;
    private int money;
    private int points;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
}
