/*
 * A checked exception whose no-argument constructor uses the message "SpaceNotEnough"; the other
 * constructors pass message and cause straight to Exception.
 */
package com.sybelio.util;

public class SpaceNotEnoughException extends Exception {

    private static final long serialVersionUID = 3408482709436342094L;

    public SpaceNotEnoughException() {
        this("SpaceNotEnough");
    }

    public SpaceNotEnoughException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public SpaceNotEnoughException(String s) {
        super(s);
    }

    public SpaceNotEnoughException(Throwable throwable) {
        super(throwable);
    }
}
