// Stand-in for Baidu's location SDK (a device service that cannot be had here): a position and its
// address.
package com.baidu.location;

public class BDLocation {
    private final Address address;

    BDLocation(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }
}
