// Stand-in for the host framework's error nodes, which the real host program ships.
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT
}
