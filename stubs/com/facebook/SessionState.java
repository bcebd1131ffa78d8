/* Stand-in for the Facebook sign-in SDK: the states of a session. */
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED
}
