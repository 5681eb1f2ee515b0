package com.briletra;

/**
 * The package-private name has no accessors, so only com.briletra classes can read it.
 */
public class LogBean {
    String logName;

}
