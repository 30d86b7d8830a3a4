package com.drarezo;

/**
 * A context that can report an exception it did not expect (crash reporting).
 */
public interface IReport {
    void reportException(Throwable e);
}
