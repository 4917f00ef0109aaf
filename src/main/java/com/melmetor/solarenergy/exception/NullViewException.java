/*
 * Unchecked, so throwing code need not declare it; it carries only a message.
 */
package com.melmetor.solarenergy.exception;

/**
 * view 为null时抛出异常
 */
public class NullViewException extends RuntimeException {

    public NullViewException(String msg) {
        super(msg);
    }

}
