/*
 * Plain entity for the USER table; UserDao reads and writes its three fields in the order id,
 * name, age.
 */
package com.alnolia.ttkk.db.entity;

/**
 * A user row of the local test database (table "USER"), stored through UserDao.
 */
public class User {

    /**
     * Null until the row is inserted; UserDao then stores the row id that SQLite assigned.
     */
    private Long id;
    private String name;
    private int age;

    public User() {
    }

    public User(Long id, String name, int age) {
        this.id = id;
        this.name = name;
        this.age = age;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
