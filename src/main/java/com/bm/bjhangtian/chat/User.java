/*
 * Holds a name and a path in two public mutable fields set by the constructor.
 */
package com.bm.bjhangtian.chat;

public class User {
    public User(String name, String path) {
        this.mName = name;
        this.mPath = path;
    }

    public String mName;
    public String mPath;
}
