/*
 * Groups three public, mutable String fields that the constructor sets together.
 */
package com.ixtetia.oolagongyi.comm.event;

public class TripleString {
    public String first, second, third;

    public TripleString(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
